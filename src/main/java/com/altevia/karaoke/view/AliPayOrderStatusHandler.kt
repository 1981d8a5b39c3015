/*
 * Adapts an Alipay status callback for the login view by forwarding the status and total with the
 * cached order number, openId and sdkImei.
 */
package com.altevia.karaoke.view

internal class AliPayOrderStatusHandler(
    private val view: UserLoginView,
    private val cachedOrder: UserLoginView.CachedOrder,
    private val openId: String,
    private val sdkImei: String
) : (String, String) -> Unit {
    override fun invoke(status: String, total: String) {
        view.handleAliPayResult(status, total, cachedOrder.orderNo, openId, sdkImei)
    }
}
