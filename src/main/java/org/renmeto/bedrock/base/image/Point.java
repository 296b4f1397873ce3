/*
 * An integer pixel position; Lombok generates accessors, equality and the (x, y) constructor.
 */
package org.renmeto.bedrock.base.image;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class Point {
    private int x;    // 横坐标
    private int y;    // 纵坐标
}
