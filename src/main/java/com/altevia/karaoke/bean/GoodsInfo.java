package com.altevia.karaoke.bean;

import java.util.List;

/**
 * The VIP packages for sale (karaokeGoodsList*.json); currentPrice in fen.
 */
public class GoodsInfo {

    private int code;
    /**
     * Null when the JSON has no data key; check it before iterating.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String goodsCode;
        private String goodsName;
        private String skuCode;
        private String skuName;
        private String description;
        /**
         * Fen are hundredths of a yuan: 1990 is 19.90. The int keeps the price exact, so divide by
         * 100 only for display.
         */
        private int currentPrice;

        public String getGoodsCode() {
            return goodsCode;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getSkuCode() {
            return skuCode;
        }

        public String getSkuName() {
            return skuName;
        }

        public String getDescription() {
            return description;
        }

        public int getCurrentPrice() {
            return currentPrice;
        }
    }
}
