package com.altevia.karaoke.bean;

/**
 * Envelope of the app server's device and file answers: code 200 on success, and the data.
 */
public class ApiResponse<T> {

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
