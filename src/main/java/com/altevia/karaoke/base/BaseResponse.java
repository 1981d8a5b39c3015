package com.altevia.karaoke.base;

/**
 * Envelope of the app server's answers: code 200 on success, msg, and the data.
 */
public class BaseResponse<T> {

    /**
     * A code missing from the answer stays 0, so it never reads as 200.
     */
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
