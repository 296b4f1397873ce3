/*
 * Lists the fixed status codes and Chinese messages that the response builders in R attach to
 * replies, with each constant keeping its code and message in final fields.
 */
package org.renmeto.bedrock.http.resp;

public enum RS implements S {

    /**
     * OK's code "0" differs from SUCCESS's "1000"; R.ok uses OK and R.fail uses FAIL.
     */
    OK("0","成功"),

    SUCCESS("1000", "请求成功"),

    FAIL("1001", "请求失败"),

    ERROR("1002", "内部错误"),

    ARGUMENT_ABSENCE("1003", "参数缺失"),

    ARGUMENT_ILLEGAL("1004", "参数错误"),

    DATA_DUPLICATE("1005","数据重复"),

    NO_PERMISSION("1006", "没有权限"),

    GET_LOCK_ERROR("1007", "获取分布式锁失败");

    private final String code;

    private final String msg;

    @Override
    public String getCode() {
        return this.code;
    }

    @Override
    public String getMsg() {
        return this.msg;
    }

    RS(String code , String msg) {
        this.code = code;
        this.msg = msg;
    }
}
