/*
 * Adapts a WeChat status callback for the login view by forwarding the status and integer total
 * with the cached order number, openId and sdkImei.
 */
package com.altevia.karaoke.view

internal class WeChatOrderStatusHandler(
    private val view: UserLoginView,
    private val cachedOrder: UserLoginView.CachedOrder,
    private val openId: String,
    private val sdkImei: String
) : (String, Int) -> Unit {
    override fun invoke(status: String, total: Int) {
        view.handleWeChatResult(status, total, cachedOrder.orderNo, openId, sdkImei)
    }
}
