/*
 * Runs when package 1 is chosen. If that package is not already selected, it sets mSelectedPackage
 * to 1, updates the selection UI and at once requests a new payment QR code for mGoodsInfo1 with
 * the stored openId and device id.
 */
package com.altevia.karaoke.view

class SelectPackageAction(
    private val userLoginView: UserLoginView,
    private val openId: String,
    private val sdkImei: String
) : Function0<Unit> {

    override fun invoke() {
        // 避免重复切换
        if (userLoginView.mSelectedPackage == 1) return

        userLoginView.mSelectedPackage = 1
        userLoginView.updateSelectedPackage(1)

        // 切换套餐后立即刷新二维码
        userLoginView.refreshPayQRCode(
            openId,
            sdkImei,
            userLoginView.mGoodsInfo1
        )
    }

}
