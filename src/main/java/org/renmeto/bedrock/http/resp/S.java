/*
 * Defines the code-and-message pair that R's build methods read from a status.
 */
package org.renmeto.bedrock.http.resp;

public interface S {

    String getCode();

    String getMsg();
}
