/*
 * Handles each reply of the login-QR status poll and drives the login panel from it. Status 12
 * swaps the QR image for the scanned, awaiting-confirmation views. Status 13 hides those views,
 * stops the periodic refresh and passes the returned data to userLoginView.authCallback. Any other
 * status, a non-2xx reply or a null body leaves the UI unchanged. Exceptions inside onResponse are
 * caught and only logged, and transport failures are only logged by kind, so a failed poll neither
 * stops the refresh nor changes the view.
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

/**
 * 获取登录二维码状态回调处理类
 */
class QrCodeStateCallback(
    private val userLoginView: UserLoginView,
    private val context: Context
) : Callback<QrCodeState> {

    override fun onResponse(call: Call<QrCodeState>, response: Response<QrCodeState>) {
        try {
            LogTool.info("登录二维码原始响应: $response")
            // Non-2xx replies fall through silently; only the raw response logged above records
            // them.
            if (response.isSuccessful) {
                val qrCodeStateResults: QrCodeState? = response.body()
                qrCodeStateResults?.let {
                    when (it.stat) {
                        12 -> {
                            // 接收成功扫码，等待确认
                            userLoginView.mBinding.loginQrcodeView.visibility = View.GONE
                            userLoginView.mBinding.loginLlScanSuccess.visibility = View.VISIBLE
                            userLoginView.mBinding.loginTextDesc.visibility = View.GONE
                            userLoginView.mBinding.loginTextReScanCode.visibility = View.VISIBLE
                        }
                        13 -> {
                            // 扫码确认成功，获取用户信息
                            userLoginView.mBinding.loginLlScanSuccess.visibility = View.GONE
                            userLoginView.mBinding.loginTextReScanCode.visibility = View.GONE
                            userLoginView.mBinding.loginTextDesc.visibility = View.GONE

                            // 扫码成功，停止刷新轮询
                            userLoginView.mHandler.removeCallbacks(userLoginView.mRefreshRunnable)

                            // 认证回调
                            userLoginView.authCallback(context, it.data)
                        }
                        else -> {
                            // 其他状态暂不处理
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Anything thrown by the view updates or by authCallback ends here and is only logged,
            // so the panel may be left partly updated.
            LogTool.info("getQRCStateKG 获取二维码状态异常----> ${e.message}")
        }
    }

    override fun onFailure(call: Call<QrCodeState>, throwable: Throwable) {
        // The failure kinds differ only in the log message; every branch otherwise has the same
        // effect.
        when (throwable) {
            is UnknownHostException -> {
                LogTool.info("获取登录二维码状态失败----> DNS解析失败，可能无网络或域名错误")
            }

            is SocketTimeoutException -> {
                LogTool.info("获取登录二维码状态失败----> 请求超时")
            }

            else -> {
                LogTool.info("获取登录二维码状态失败----> ${throwable.message}")
            }
        }
    }
}
