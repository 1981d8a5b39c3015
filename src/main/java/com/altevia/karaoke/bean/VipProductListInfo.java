/*
 * Models a JSON reply listing goods and ads as public fields that are read and written directly,
 * with no methods. Account and sale details sit at the top level, beside a goods list whose
 * entries may each carry a QR code block and a bar style block, and an ad list. Every field names
 * its JSON key through @SerializedName, so Java names can change while the keys stay fixed.
 */
package com.altevia.karaoke.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VipProductListInfo {

    /**
     * Numbers use boxed Integer and Boolean, so a key missing from the JSON stays null instead of
     * 0 or false, and unboxing such a field into an int throws NullPointerException.
     */
    @SerializedName("uin")
    public Integer uin;
    @SerializedName("group_id")
    public String groupId;
    @SerializedName("cont_group_id")
    public String contGroupId;
    @SerializedName("firstopen_group_id")
    public String firstopenGroupId;
    @SerializedName("goods_list")
    public List<GoodsListInfo> goodsList;
    @SerializedName("vip_ad_list")
    public List<VipAdListInfo> vipAdList;
    @SerializedName("block_background_img")
    public String blockBackgroundImg;
    @SerializedName("block_main_tile")
    public String blockMainTile;
    @SerializedName("block_sub_title")
    public String blockSubTitle;
    @SerializedName("u_uid")
    public Integer uUid;
    @SerializedName("account_id")
    public String accountId;
    @SerializedName("account_type")
    public Integer accountType;
    /**
     * Integer ends at 2147483647, so a time value larger than that, such as one counted in
     * milliseconds, makes the parse fail.
     */
    @SerializedName("curr_time")
    public Integer currTime;
    @SerializedName("token")
    public String token;
    @SerializedName("offer_id")
    public String offerId;
    @SerializedName("mch_id")
    public String mchId;
    @SerializedName("sale_start_time")
    public Integer saleStartTime;
    @SerializedName("sale_end_time")
    public Integer saleEndTime;

    /**
     * Static nested classes, so Gson can create them without a VipProductListInfo instance.
     */
    public static class GoodsListInfo {

        @SerializedName("goods_desc")
        public String goodsDesc;
        /**
         * price and sale_price are Strings kept exactly as sent, so comparing or adding them needs
         * an explicit number parse first.
         */
        @SerializedName("price")
        public String price;
        @SerializedName("product_id")
        public String productId;
        @SerializedName("redirect_uri")
        public String redirectUri;
        @SerializedName("sale_price")
        public String salePrice;
        @SerializedName("sale_product_id")
        public String saleProductId;
        @SerializedName("goods_type")
        public Integer goodsType;
        @SerializedName("pay_url")
        public String payUrl;
        @SerializedName("is_firstopen")
        public Boolean isFirstopen;
        @SerializedName("merger_qrcode")
        public MergeQRCodeInfo mergerQrcode;
        @SerializedName("group_id")
        public String groupId;
        @SerializedName("bar_style")
        public BarStyleInfo barStyle;
        @SerializedName("continuous_month_type")
        public Integer continuousMonthType;

        public static class MergeQRCodeInfo {

            @SerializedName("code")
            public String code;
            @SerializedName("expires_in")
            public String expiresIn;
            @SerializedName("sig")
            public String sig;
            @SerializedName("cookie_sig")
            public String cookieSig;
        }

        public static class BarStyleInfo {

            @SerializedName("bar_label")
            public String barLabel;
            @SerializedName("discount_prompt")
            public String discountPrompt;
            @SerializedName("bar_comment")
            public String barComment;
            @SerializedName("unfocus_bg_img")
            public String unfocusBgImg;
            @SerializedName("focus_bg_img")
            public String focusBgImg;
        }
    }

    public static class VipAdListInfo {

        @SerializedName("focus_img")
        public String focusImg;
        @SerializedName("unfocus_img")
        public String unfocusImg;
        @SerializedName("type")
        public Integer type;
        @SerializedName("ad_id")
        public Integer adId;
    }
}
