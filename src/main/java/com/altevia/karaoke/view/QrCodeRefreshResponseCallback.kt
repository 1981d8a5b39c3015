/*
 * Applies the result of a login QR code request to GeneralUserLoginView. On success it shows the
 * rendered code and passes qrCode and qrSig to setQRCodeRefresh. On error it either shows a server
 * error text or restores the code view. Both paths catch and log any exception, so a failure
 * partway through can leave the views partly updated.
 */
package com.altevia.karaoke.view

import android.content.Context
import android.view.View
import com.altevia.karaoke.R
import com.altevia.karaoke.bean.LoginQRCode
import com.altevia.karaoke.http.RetrofitCallback
import com.tools.LogTool

class QrCodeRefreshResponseCallback(
    private val view: GeneralUserLoginView,
    private val context: Context
) : RetrofitCallback.ResponseCallback<LoginQRCode> {
    override fun onSuccess(data: LoginQRCode) {
        try {
            view.mBinding.loginTextSystemTimeError.setVisibility(View.GONE)
            view.mBinding.loginQrcodeView.setVisibility(View.VISIBLE)
            val bitmap = view.getQrBitmap(data.codeUrl)
            val drawable = with(view) { bitmap.toDrawable(mContext) }
            // A null drawable falls back to the app icon, so the code view still shows an image.
            if (drawable == null) {
                view.mBinding.loginQrcodeView.setBackgroundResource(R.drawable.app_icon)
            } else {
                view.mBinding.loginQrcodeView.setBackground(drawable)
            }
            // Stamped before setQRCodeRefresh is called, so the creation time is already set when
            // that call runs.
            view.mQrCodeCreateTime = System.currentTimeMillis()
            view.setQRCodeRefresh(
                context,
                data.qrCode,
                data.qrSig
            )
        } catch (e: Exception) {
            LogTool.info("getQRCodes 获取二维码异常----> " + e.message)
        }
    }

    override fun onError(errorMessage: String) {
        try {
            LogTool.info("getQRCodes 请求失败----> $errorMessage")
            // Matched as a substring ignoring case, so any message containing 502 hides the code
            // and shows the server error. Every other error clears that text and shows the code
            // view again.
            if (errorMessage.contains("502", ignoreCase = true)) {
                LogTool.info("请求失败检测到502错误")
                view.mBinding.loginQrcodeView.setVisibility(View.GONE)
                view.mBinding.loginTextSystemTimeError.setVisibility(View.VISIBLE)
                view.mBinding.loginTextSystemTimeError.setText("服务器异常，请稍后再试")
            } else {
                view.mBinding.loginQrcodeView.setVisibility(View.VISIBLE)
                view.mBinding.loginTextSystemTimeError.setVisibility(View.GONE)
                view.mBinding.loginTextSystemTimeError.setText("")
            }
        } catch (e: Exception) {
            LogTool.info("getQRCodes 请求失败获取二维码异常----> " + e.message + "")
        }
    }
}
