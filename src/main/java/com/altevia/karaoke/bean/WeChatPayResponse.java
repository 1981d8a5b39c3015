package com.altevia.karaoke.bean;

/**
 * Answer of WeChat Pay v3's order query by out-trade-no.
 */
public class WeChatPayResponse {

    /**
     * The names keep the snake_case JSON keys so the fields map straight from the query answer.
     */
    private String out_trade_no;
    private String trade_state;

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getTrade_state() {
        return trade_state;
    }
}
