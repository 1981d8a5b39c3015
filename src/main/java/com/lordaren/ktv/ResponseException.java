/*
 * Carries a response failure's code and sub-code with its message, and overrides getMessage to
 * return a formatted summary of code, sub-code, cause and message.
 */
package com.lordaren.ktv;

/**
 * ResponseException 请求响应异常类
 */
public class ResponseException extends Exception {

    public int code;

    public int subCode;

    /**
     * Keeps the raw message, since the overridden getMessage no longer returns it.
     */
    public String msg;

    public ResponseException(int code, int subCode, String message) {
        super(message);
        this.code = code;
        this.subCode = subCode;
        msg = message;
    }

    public ResponseException(int code, int subCode, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
        this.subCode = subCode;
        msg = message;
    }

    @Override
    public String getMessage() {
        return "ResponseException{" +
                "code=" + code +
                ", subCode=" + subCode +
                ", exception='" + getCause() +
                ", msg='" + msg + '\'' +
                '}';
    }

    @Override
    public String toString() {
        // For code 1, subCode 2, no cause and message "x" this yields ResponseException{code=1,
        // subCode=2, exception=null, msg='x'}.
        return "ResponseException{" +
                "code=" + code +
                ", subCode=" + subCode +
                ", exception=" + getCause() +
                ", msg='" + msg + '\'' +
                '}';
    }
}
