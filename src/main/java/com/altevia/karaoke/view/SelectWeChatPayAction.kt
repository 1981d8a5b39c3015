/*
 * Switches the login view to pay way "1" and regenerates the QR code for the selected package,
 * with no effect if that way is already active.
 */
package com.altevia.karaoke.view

import com.altevia.karaoke.bean.GoodsInfo

internal class SelectWeChatPayAction(
    private val view: UserLoginView,
    private val openId: String,
    private val sdkImei: String
) :
    () -> Unit {
    override fun invoke() {
        if (view.mPayWay != "1") {
            view.mPayWay = "1"
            view.updatePayTypeUI(view.mPayWay)
            // Package 1 uses mGoodsInfo1; any other value uses mGoodsInfo2.
            val bean: GoodsInfo.DataBean? =
                if (view.mSelectedPackage == 1) view.mGoodsInfo1 else view.mGoodsInfo2
            view.refreshPayQRCode(openId, sdkImei, bean)
        }
    }
}
