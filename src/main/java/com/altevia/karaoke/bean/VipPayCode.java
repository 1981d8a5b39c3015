package com.altevia.karaoke.bean;

/**
 * Answer of pay/getVipPayCode: data.code is the content of the pay QR, data.orderNo the order.
 */
public class VipPayCode {

    /**
     * Status of the call; data.code is the QR text, a string, not this number.
     */
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Null when the call carries no data.
     */
    public static class DataBean {
        private String code;
        private String orderNo;

        public String getCode() {
            return code;
        }

        public String getOrderNo() {
            return orderNo;
        }
    }
}
