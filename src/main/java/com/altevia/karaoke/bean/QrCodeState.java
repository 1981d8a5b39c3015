package com.altevia.karaoke.bean;

/**
 * Answer of oauth/v2/light_qr_stat: stat 12 when the login QR was scanned, 13 when the user
 * confirmed; data is then the auth code.
 */
public class QrCodeState {

    /**
     * A missing stat reads 0, which means neither scanned nor confirmed.
     */
    private int stat;
    private String data;

    public int getStat() {
        return stat;
    }

    public String getData() {
        return data;
    }
}
