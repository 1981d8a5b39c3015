/*
 * Callable that sets the owner's pay way to "1", redraws the pay-type UI and requests a new QR
 * code for the selected package (mGoodsInfo1 for package 1, otherwise mGoodsInfo2); it does
 * nothing if "1" is already chosen.
 */
package com.altevia.karaoke.view

/** 切换为支付方式1并刷新支付二维码 */
internal class SelectPayWay1Action(
    private val owner: GeneralUserLoginView,
    private val openId: String,
    private val sdkImei: String
) : () -> Unit {
    override fun invoke() {
        if (owner.mPayWay != "1") {
            owner.mPayWay = "1"
            owner.updatePayTypeUI(owner.mPayWay)
            val goodsInfo = if (owner.mSelectedPackage == 1) owner.mGoodsInfo1 else owner.mGoodsInfo2
            owner.refreshPayQRCode(openId, sdkImei, goodsInfo)
        }
    }
}
