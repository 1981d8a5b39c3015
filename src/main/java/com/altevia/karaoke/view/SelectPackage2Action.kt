/*
 * Callable that switches the owner to package 2, updates the selection UI and regenerates the QR
 * code from mGoodsInfo2; picking the package already selected does nothing.
 */
package com.altevia.karaoke.view

/** 选择套餐2并刷新支付二维码 */
internal class SelectPackage2Action(
    private val owner: GeneralUserLoginView,
    private val openId: String,
    private val sdkImei: String
) : () -> Unit {
    override fun invoke() {
        if (owner.mSelectedPackage != 2) {
            owner.mSelectedPackage = 2
            owner.updateSelectedPackage(2)
            owner.refreshPayQRCode(openId, sdkImei, owner.mGoodsInfo2)
        }
    }
}
