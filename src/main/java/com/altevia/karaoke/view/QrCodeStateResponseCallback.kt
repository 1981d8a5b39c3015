/*
 * Handles each poll result for the login QR code state. A successful response with a body is
 * switched on stat: 12 swaps the code for the scan-success views, 13 removes mRefreshRunnable from
 * mHandler and hands the data to authCallback, and any other stat leaves the screen unchanged.
 * Unsuccessful responses, null bodies and transport failures are only logged, and nothing here
 * issues another request. Exceptions thrown while updating views are caught and logged.
 */
package com.altevia.karaoke.view

import android.content.Context
import android.view.View
import com.altevia.karaoke.bean.QrCodeState
import com.tools.LogTool
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class QrCodeStateResponseCallback(private val view: GeneralUserLoginView, private val context: Context) :
    Callback<QrCodeState?> {
    override fun onResponse(call: Call<QrCodeState?>, response: Response<QrCodeState?>) {
        try {
            LogTool.info("登录二维码原始响应: $response")
            if (response.isSuccessful) {
                val qrCodeState = response.body()
                if (qrCodeState != null) {
                    val stat = qrCodeState.stat
                    if (stat != 12) {
                        // 13: login confirmed, stop refreshing and finish authorization
                        if (stat == 13) {
                            view.mBinding.loginLlScanSuccess.setVisibility(View.GONE)
                            view.mBinding.loginTextReScanCode.setVisibility(View.GONE)
                            view.mBinding.loginTextDesc.setVisibility(View.GONE)
                            // If mRefreshRunnable is null, the !! throws, the catch logs it, and
                            // authCallback is not reached.
                            view.mHandler.removeCallbacks(view.mRefreshRunnable!!)
                            val dataBean = qrCodeState.data
                            view.authCallback(context, dataBean)
                            return
                        }
                    } else {
                        // 12: code scanned, show the scan-success state
                        view.mBinding.loginQrcodeView.setVisibility(View.GONE)
                        view.mBinding.loginLlScanSuccess.setVisibility(View.VISIBLE)
                        view.mBinding.loginTextDesc.setVisibility(View.GONE)
                        view.mBinding.loginTextReScanCode.setVisibility(View.VISIBLE)
                        view.mBinding.ktvLogo.setVisibility(View.GONE)
                    }
                }
            }
        } catch (e: Exception) {
            LogTool.info("getQRCStateKG 获取二维码状态异常----> " + e.message)
        }
    }

    override fun onFailure(call: Call<QrCodeState?>, throwable: Throwable) {
        // Only the log text differs by cause: DNS failure, timeout, or the throwable's own
        // message.
        if (throwable is UnknownHostException) {
            LogTool.info("获取登录二维码状态失败----> DNS解析失败，可能无网络或域名错误")
        } else if (throwable is SocketTimeoutException) {
            LogTool.info("获取登录二维码状态失败----> 请求超时")
        } else {
            LogTool.info("获取登录二维码状态失败----> " + throwable.message)
        }
    }
}
