/*
 * Adapts a WeChat query result of state and amount into a call to
 * GeneralUserLoginView.handleWeChatResult, adding the cached order's orderNo and the openId and
 * sdkImei captured at construction.
 */
package com.altevia.karaoke.view

/** 将缓存订单的微信查询结果交给视图处理 */
internal class WeChatOrderTickCallback(
    private val owner: GeneralUserLoginView,
    private val cachedOrder: GeneralUserLoginView.CachedOrder,
    private val openId: String,
    private val sdkImei: String
) : (String, Int) -> Unit {
    override fun invoke(tradeState: String, amount: Int) {
        owner.handleWeChatResult(
            tradeState,
            amount,
            cachedOrder.orderNo,
            openId,
            sdkImei
        )
    }
}
