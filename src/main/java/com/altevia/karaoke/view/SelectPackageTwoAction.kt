/*
 * Selects the second package on the login view and refreshes the payment QR code from mGoodsInfo2,
 * returning early if it is already selected.
 */
package com.altevia.karaoke.view

internal class SelectPackageTwoAction(
    private val view: UserLoginView,
    private val openId: String,
    private val sdkImei: String
) : () -> Unit {
    override fun invoke() {
        if (view.mSelectedPackage == 2) {
            return
        }
        view.mSelectedPackage = 2
        view.updateSelectedPackage(2)
        //显示第二套餐对应的二维码
        view.refreshPayQRCode(openId, sdkImei, view.mGoodsInfo2)
    }
}
