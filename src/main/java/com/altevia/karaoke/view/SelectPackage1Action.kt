/*
 * Callable that switches the owner to package 1, updates the selection UI and regenerates the QR
 * code from mGoodsInfo1; picking the package already selected does nothing.
 */
package com.altevia.karaoke.view

/** 选择套餐1并刷新支付二维码 */
internal class SelectPackage1Action(
    private val owner: GeneralUserLoginView,
    private val openId: String,
    private val sdkImei: String
) : () -> Unit {
    override fun invoke() {
        if (owner.mSelectedPackage != 1) {
            owner.mSelectedPackage = 1
            owner.updateSelectedPackage(1)
            owner.refreshPayQRCode(openId, sdkImei, owner.mGoodsInfo1)
        }
    }
}
