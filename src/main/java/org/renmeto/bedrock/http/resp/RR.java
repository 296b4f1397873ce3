/*
 * Response status carried as four plain fields; Lombok generates accessors, equality, an empty
 * constructor and an all-fields constructor, and the class is Java-serializable.
 */
package org.renmeto.bedrock.http.resp;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 响应状态：是否成功、状态码、状态信息与附加消息
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class RR implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean success;    // 是否成功
    private String code;        // 状态码
    private String msg;         // 状态信息
    private String message;     // 附加消息
}
