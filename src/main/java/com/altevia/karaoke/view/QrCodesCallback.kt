/*
 * Applies the result of the login-QR fetch to the login panel. On success it renders codeUrl into
 * a bitmap through userLoginView.getQrBitmap and shows it, falling back to the app icon when no
 * drawable results. It then records the creation time and starts status polling through
 * setQRCodeRefresh with the returned qrCode and qrSig. On error only the QR view and the error
 * text change visibility, depending on whether the message mentions 502.
 */
package com.altevia.karaoke.view

import android.content.Context
import android.view.View

import com.altevia.karaoke.R
import com.altevia.karaoke.bean.LoginQRCode
import com.altevia.karaoke.http.RetrofitCallback
import com.tools.LogTool

/**
 * 登录二维码回调处理
 */
class QrCodesCallback(
    private val userLoginView: UserLoginView,
    private val context: Context
) : RetrofitCallback.ResponseCallback<LoginQRCode> {

    override fun onSuccess(data: LoginQRCode) {
        try {
            userLoginView.mBinding.loginTextSystemTimeError.visibility = View.GONE
            userLoginView.mBinding.loginQrcodeView.visibility = View.VISIBLE
            val bitmap = userLoginView.getQrBitmap(data.codeUrl)
            val drawable = with(userLoginView) { bitmap.toDrawable(mContext) }
            // A null drawable shows app_icon instead, so the QR view stays visible without a
            // scannable code.
            if (drawable == null) {
                userLoginView.mBinding.loginQrcodeView.setBackgroundResource(R.drawable.app_icon)
            } else {
                userLoginView.mBinding.loginQrcodeView.background = drawable
            }

            // 记录最近一次二维码生成时间
            userLoginView.mQrCodeCreateTime = System.currentTimeMillis()
            userLoginView.setQRCodeRefresh(context, data.qrCode, data.qrSig)
        } catch (e: Exception) {
            LogTool.info("getQRCodes 获取二维码异常----> ${e.message}")
        }
    }

    override fun onError(errorMessage: String) {
        try {
            LogTool.info("getQRCodes 请求失败----> $errorMessage")
            // This is a plain substring test: any message containing 502, such as one holding
            // 1502, takes the server-error branch.
            if (errorMessage.contains("502", ignoreCase = true)) {
                // 仅当错误包含 502 时，判断为服务器异常
                LogTool.info("请求失败检测到502错误")
                userLoginView.mBinding.apply {
                    loginQrcodeView.visibility = View.GONE
                    loginTextSystemTimeError.visibility = View.VISIBLE
                    loginTextSystemTimeError.text = "服务器异常，请稍后再试"
                }
            } else {
                // 其他错误时显示二维码并清空错误提示
                userLoginView.mBinding.apply {
                    // This branch requests no new code; it only shows whatever background the QR
                    // view already holds.
                    loginQrcodeView.visibility = View.VISIBLE
                    loginTextSystemTimeError.visibility = View.GONE
                    loginTextSystemTimeError.text = ""
                }
            }
        } catch (e: Exception) {
            LogTool.info("getQRCodes 请求失败获取二维码异常----> ${e.message}")
        }
    }
}
