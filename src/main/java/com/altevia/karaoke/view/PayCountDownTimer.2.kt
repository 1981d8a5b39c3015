package com.altevia.karaoke.view

import android.os.CountDownTimer
import android.view.View

import com.altevia.karaoke.bean.PayType
import com.tools.LogTool

/**
 * 支付倒计时
 */
class PayCountDownTimer(
    millisInFuture: Long,
    private val view: UserLoginView,
    private val openId: String,
    private val sdkImei: String
) : CountDownTimer(
    millisInFuture,
    1000
) {
    /*每秒回调，更新倒计时显示*/
    override fun onTick(millisUntilFinished: Long) {
        // Integer division, e.g. 59999 ms gives 59 s, so the label rounds down.
        val second = millisUntilFinished / 1000
        view.mBinding.userTextPayCountdown.setText("支付倒计时：${second}s")
        // Every cached order is queried on ticks where the second is a multiple of 3; with
        // one-second ticks that is about every 3 s.
        if (second % 3 == 0L) {// 每3秒查询一次订单状态
            for (entry in view.mOrderCache) {
                val cachedOrder = entry.value
                // Any pay way other than "1" is treated as Alipay.
                val payType =
                    if (cachedOrder.payWay == "1") PayType.WECHAT_PAY else PayType.ALI_PAY
                when (payType) {
                    PayType.WECHAT_PAY -> {
                        view.startQueryWeChatOrderStatus(
                            cachedOrder.orderNo,
                            cachedOrder.amount,
                            WeChatOrderStatusHandler(view, cachedOrder, openId, sdkImei)
                        )
                    }

                    PayType.ALI_PAY -> {
                        view.startQueryAliPayOrderStatus(
                            cachedOrder.orderNo,
                            cachedOrder.amount.toString(),
                            AliPayOrderStatusHandler(view, cachedOrder, openId, sdkImei)
                        )
                    }

                    else -> {}
                }
            }
        }
    }

    /*定时器结束后回调*/
    override fun onFinish() {
        LogTool.info("倒计时结束，二维码已过期")
        // Order polling is stopped before the expired state is shown, so no late result acts on a
        // dead QR code.
        view.stopAllOrderTasks()
        view.mBinding.userTextPayCountdown.setText("二维码已过期")
        view.mBinding.userTextPayCountdown.visibility = View.VISIBLE
        view.mBinding.userFlPayExpired.visibility = View.VISIBLE
        view.mBinding.userImgPayExpired.visibility = View.VISIBLE
        view.mBinding.userImgPayCode.visibility = View.GONE
        view.mBinding.userPayTextRefreshCode.visibility = View.VISIBLE
        // 二维码过期时，让用户按键触发重新获取二维码
        view.mBinding.userFlPayExpired?.apply {
            // The listener is set on each finish; it requests a new code for the package and pay
            // way selected now.
            setOnClickListener {
                //重新刷新二维码
                view.getPaymentQRCode(
                    openId,
                    sdkImei,
                    if (view.mSelectedPackage == 1) view.mGoodsInfo1 else view.mGoodsInfo2,
                    view.mPayWay,
                    view.mSelectedPackage
                )
                // Focus goes back to the active pay-type button so that remote-key navigation
                // continues from it.
                if (view.mPayWay == "1") {
                    view.mBinding.userFlWechatPayType.requestFocus()
                } else {
                    view.mBinding.userFlAliPayType.requestFocus()
                }
            }
        }
    }
}
