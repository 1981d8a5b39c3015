package com.altevia.karaoke.bean;

/**
 * Answer of Alipay's alipay.trade.query (code "10000" when the query went through).
 */
public class AliPayResponse {

    /**
     * The field name matches Alipay's JSON key; renaming it without a name mapping leaves it null.
     */
    private TradeQueryResponse alipay_trade_query_response;

    public TradeQueryResponse getAlipay_trade_query_response() {
        return alipay_trade_query_response;
    }

    public static class TradeQueryResponse {
        private String code;
        private String msg;
        private String trade_status;

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public String getTrade_status() {
            return trade_status;
        }
    }
}
