/*
 * Turns a server time into one signed login-QR status query for the given code and sig, and sends
 * it through the KG signing client with QrCodeStateCallback handling the reply. Only one such
 * query is tracked in userLoginView.mLastQrCodeStateCall; an earlier call that is still queued is
 * cancelled before the new one replaces it.
 */
package com.altevia.karaoke.view

import android.content.Context

import com.altevia.karaoke.api.ApiService
import com.altevia.karaoke.bean.interfaces.TimeResultListener
import com.altevia.karaoke.http.RequestKgBody
import com.altevia.karaoke.utils.Constants
import com.altevia.karaoke.utils.RetrofitManager
import com.altevia.karaoke.utils.ToolsHelp
import com.tools.LogTool

/**
 * 获取时间回调处理类
 */
class QrCodeStateListener(
    private val qrCode: String,
    private val qrSig: String,
    private val userLoginView: UserLoginView,
    private val context: Context
) : TimeResultListener {

    override fun onSuccess(time: Long) {
        // Integer division turns milliseconds into whole seconds, for example 1700000000999
        // becomes 1700000000; the same value goes into the sign string and "ts".
        val currentTime = time / 1000

        // 生成签名
        val signStr = "KG_YOUR_APP_ID_${currentTime}_${Constants.KTV_SDK_APP_KEY}"
        val sign = ToolsHelp.generateMD5(signStr)

        val params = hashMapOf<String, Any?>().apply {
            put("code", qrCode)
            put("sig", qrSig)
            put("appid", "YOUR_APP_ID")
            put("sign", sign!!)
            put("ts", currentTime)
        }
        LogTool.info("登录二维码请求参数" + "==>${params}")

        val requestKgBody = RequestKgBody.createRequestBody(params)
        val apiService = RetrofitManager.createServiceWithSignKG(ApiService::class.java)

        // 新请求前取消上一个尚未执行的请求
        val lastCall = userLoginView.mLastQrCodeStateCall
        // A call that has already run or was already cancelled is left alone; only one that has
        // not started is cancelled.
        if (lastCall != null && !lastCall.isCanceled && !lastCall.isExecuted) {
            lastCall.cancel()
        }

        // The new call is stored before enqueue so the next poll can find it and cancel it.
        userLoginView.mLastQrCodeStateCall = apiService.postQrCodeState(requestKgBody)
        userLoginView.mLastQrCodeStateCall!!.enqueue(QrCodeStateCallback(userLoginView, context))
    }

    override fun onFailure(msg: String) {
        // No request is sent and the view is not changed when the time cannot be obtained.
        LogTool.info("getQRCStateKG获取时间失败----> $msg")
    }
}
