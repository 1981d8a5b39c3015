/*
 * Counts down a payment QR code's lifetime in seconds. On each tick where the remaining seconds
 * divide by 3, it polls every cached order on the screen that owns it. The public constructors set
 * exactly one of owner or view; the overridden onTick and onFinish serve owner directly and hand
 * view to private overloads. When the count ends, polling stops, the code is hidden and the
 * expired overlay appears, and clicking that overlay requests a new code.
 */
package com.altevia.karaoke.view

import android.os.CountDownTimer
import android.view.View

import com.altevia.karaoke.bean.PayType
import com.tools.LogTool

/** 支付二维码倒计时，期间轮询缓存订单的支付状态 */
class PayCountDownTimer private constructor(
    millisInFuture: Long,
    private val owner: GeneralUserLoginView?,
    private val view: UserLoginView?,
    private val openId: String,
    private val sdkImei: String
) : CountDownTimer(millisInFuture, 1000) {
    constructor(millisInFuture: Long, owner: GeneralUserLoginView, openId: String, sdkImei: String) :
        this(millisInFuture, owner, null, openId, sdkImei)

    constructor(millisInFuture: Long, view: UserLoginView, openId: String, sdkImei: String) :
        this(millisInFuture, null, view, openId, sdkImei)

    override fun onTick(millisUntilFinished: Long) {
        val owner = owner ?: return onTick(view!!, millisUntilFinished)
        // Integer division truncates, so 5999 ms shows as 5s and 3000 ms shows as 3s, which
        // triggers a poll.
        val remainingSeconds = millisUntilFinished / 1000
        owner.mBinding.userTextPayCountdown.text = "支付倒计时：${remainingSeconds}s"
        // 每3秒查询一次订单状态
        if (remainingSeconds % 3 == 0L) {
            for (cachedOrder in owner.mOrderCache.values) {
                // payWay "1" maps to WeChat and any other value to Alipay, so the else branch is
                // never reached.
                when (if (cachedOrder.payWay == "1") PayType.WECHAT_PAY else PayType.ALI_PAY) {
                    PayType.WECHAT_PAY -> owner.startQueryWeChatOrderStatus(
                        cachedOrder.orderNo,
                        cachedOrder.amount,
                        WeChatOrderTickCallback(owner, cachedOrder, openId, sdkImei)
                    )
                    // The Alipay query takes the amount as a string, so it is converted here,
                    // while WeChat gets the number unchanged.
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
        val owner = owner ?: return onFinish(view!!)
        // 停止所有查询任务定时器
        LogTool.info("倒计时结束，二维码已过期")
        // Order tasks are stopped before the UI switches to the expired state.
        owner.stopAllOrderTasks()
        // UI更新
        owner.mBinding.userTextPayCountdown.text = "二维码已过期"
        owner.mBinding.userTextPayCountdown.visibility = View.VISIBLE
        owner.mBinding.userFlPayExpired.visibility = View.VISIBLE
        owner.mBinding.userImgPayExpired.visibility = View.VISIBLE
        owner.mBinding.userImgPayCode.visibility = View.GONE
        owner.mBinding.userPayTextRefreshCode.visibility = View.VISIBLE

        // The listener reads mSelectedPackage and mPayWay at click time, so a package or pay way
        // changed after expiry is used for the new code.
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
            // Focus returns to the pay-type button that matches mPayWay: WeChat for "1", Alipay
            // for anything else.
            if (owner.mPayWay == "1") {
                owner.mBinding.userFlWechatPayType.requestFocus()
            } else {
                owner.mBinding.userFlAliPayType.requestFocus()
            }
        }
    }

    /*每秒回调，更新倒计时显示*/
    private fun onTick(view: UserLoginView, millisUntilFinished: Long) {
        val second = millisUntilFinished / 1000
        view.mBinding.userTextPayCountdown.setText("支付倒计时：${second}s")
        // Same three-second poll as the owner path, but results go to WeChatOrderStatusHandler and
        // AliPayOrderStatusHandler, which are bound to the UserLoginView.
        if (second % 3 == 0L) {// 每3秒查询一次订单状态
            for (entry in view.mOrderCache) {
                val cachedOrder = entry.value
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
    private fun onFinish(view: UserLoginView) {
        LogTool.info("倒计时结束，二维码已过期")
        view.stopAllOrderTasks()
        view.mBinding.userTextPayCountdown.setText("二维码已过期")
        view.mBinding.userTextPayCountdown.visibility = View.VISIBLE
        view.mBinding.userFlPayExpired.visibility = View.VISIBLE
        view.mBinding.userImgPayExpired.visibility = View.VISIBLE
        view.mBinding.userImgPayCode.visibility = View.GONE
        view.mBinding.userPayTextRefreshCode.visibility = View.VISIBLE
        // 二维码过期时，让用户按键触发重新获取二维码
        view.mBinding.userFlPayExpired?.apply {
            // Same refresh-on-click as the owner path, reading package and pay way when clicked.
            setOnClickListener {
                //重新刷新二维码
                view.getPaymentQRCode(
                    openId,
                    sdkImei,
                    if (view.mSelectedPackage == 1) view.mGoodsInfo1 else view.mGoodsInfo2,
                    view.mPayWay,
                    view.mSelectedPackage
                )
                if (view.mPayWay == "1") {
                    view.mBinding.userFlWechatPayType.requestFocus()
                } else {
                    view.mBinding.userFlAliPayType.requestFocus()
                }
            }
        }
    }
}
