package com.altevia.karaoke.bean;

/**
 * Answer of kg/getStatus: data is a JSON text holding an InnerData.
 */
public class ResponseWrapper {

    private int code;
    /**
     * This is a string, not an object: parse it a second time into InnerData to read stat and the
     * auth code.
     */
    private String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    /** The login QR state: stat 13 when confirmed, data the auth code. */
    public static class InnerData {
        private int stat;
        private String data;

        public int getStat() {
            return stat;
        }

        public String getData() {
            return data;
        }
    }
}
