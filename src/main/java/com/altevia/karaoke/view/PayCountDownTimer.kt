package com.altevia.karaoke.view

import android.os.CountDownTimer
import android.view.View

import com.altevia.karaoke.bean.PayType
import com.tools.LogTool

/** 支付二维码倒计时，期间轮询缓存订单的支付状态 */
class PayCountDownTimer(
    millisInFuture: Long,
    private val owner: GeneralUserLoginView,
    private val openId: String,
    private val sdkImei: String
) : CountDownTimer(millisInFuture, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        val remainingSeconds = millisUntilFinished / 1000
        owner.mBinding.userTextPayCountdown.text = "支付倒计时：${remainingSeconds}s"
        // 每3秒查询一次订单状态
        if (remainingSeconds % 3 == 0L) {
            for (cachedOrder in owner.mOrderCache.values) {
                // Any payWay other than "1" is queried as Alipay, so the else branch is never
                // reached.
                when (if (cachedOrder.payWay == "1") PayType.WECHAT_PAY else PayType.ALI_PAY) {
                    PayType.WECHAT_PAY -> owner.startQueryWeChatOrderStatus(
                        cachedOrder.orderNo,
                        cachedOrder.amount,
                        WeChatOrderTickCallback(owner, cachedOrder, openId, sdkImei)
                    )
                    // The Alipay query takes the amount as a string, while the WeChat query takes
                    // an Int.
                    PayType.ALI_PAY ->  owner.startQueryAliPayOrderStatus(
                        cachedOrder.orderNo,
                        cachedOrder.amount.toString(),
                        AliPayOrderTickCallback(owner, cachedOrder, openId, sdkImei)
                    )
                    else -> {}
                }
            }
        }
    }

    override fun onFinish() {
        // 停止所有查询任务定时器
        LogTool.info("倒计时结束，二维码已过期")
        // Order polling is stopped first, and the expired overlay then replaces the QR image.
        owner.stopAllOrderTasks()
        // UI更新
        owner.mBinding.userTextPayCountdown.text = "二维码已过期"
        owner.mBinding.userTextPayCountdown.visibility = View.VISIBLE
        owner.mBinding.userFlPayExpired.visibility = View.VISIBLE
        owner.mBinding.userImgPayExpired.visibility = View.VISIBLE
        owner.mBinding.userImgPayCode.visibility = View.GONE
        owner.mBinding.userPayTextRefreshCode.visibility = View.VISIBLE

        // Package and pay way are read when the overlay is clicked, so choices changed after
        // expiry apply to the new code.
        owner.mBinding.userFlPayExpired.setOnClickListener {
            owner.getPaymentQRCode(
                openId,
                sdkImei,
                if (owner.mSelectedPackage == 1) {
                    owner.mGoodsInfo1
                } else {
                    owner.mGoodsInfo2
                },
                owner.mPayWay,
                owner.mSelectedPackage
            )
            // Focus returns to the tile of the current pay way.
            if (owner.mPayWay == "1") {
                owner.mBinding.userFlWechatPayType.requestFocus()
            } else {
                owner.mBinding.userFlAliPayType.requestFocus()
            }
        }
    }
}
