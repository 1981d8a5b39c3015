package com.altevia.karaoke.bean;

/**
 * Answer of device/report (code 200 when it was taken).
 */
public class DeviceReport {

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
