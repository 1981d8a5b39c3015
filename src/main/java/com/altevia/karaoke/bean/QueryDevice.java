package com.altevia.karaoke.bean;

/**
 * Answer of cdk/queryDevice.
 */
public class QueryDevice {

    /**
     * A primitive int, so a missing code reads 0, not 200.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
