package com.altevia.karaoke.bean;

/**
 * Answer of cdk/exchangeMember (code 200 when the code was redeemed).
 */
public class ExchangeCDK {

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
