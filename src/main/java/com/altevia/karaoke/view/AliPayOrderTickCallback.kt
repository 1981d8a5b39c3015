/*
 * Adapts an Alipay query result of status and total into a call to
 * GeneralUserLoginView.handleAliPayResult, adding the cached order's orderNo and the openId and
 * sdkImei captured at construction.
 */
package com.altevia.karaoke.view

/** 将缓存订单的支付宝查询结果交给视图处理 */
internal class AliPayOrderTickCallback(
    private val owner: GeneralUserLoginView,
    private val cachedOrder: GeneralUserLoginView.CachedOrder,
    private val openId: String,
    private val sdkImei: String
) : (String, String) -> Unit {
    override fun invoke(tradeStatus: String, total: String) {
        owner.handleAliPayResult(
            tradeStatus,
            total,
            cachedOrder.orderNo,
            openId,
            sdkImei
        )
    }
}
