/*
 * Builds the signed state query for a login QR code once the time is known, and keeps only the
 * newest call in view.mLastQrCodeStateCall. The response goes to QrCodeStateResponseCallback. A
 * failed time lookup is only logged, so no query is sent.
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

class QrCodeStateTimeListener(
    private val qrCode: String,
    private val qrSig: String,
    private val view: GeneralUserLoginView,
    private val context: Context
) : TimeResultListener {
    override fun onFailure(msg: String) {
        LogTool.info("getQRCStateKG获取时间失败----> $msg")
    }

    override fun onSuccess(time: Long) {
        // Converts milliseconds to whole seconds, so 1234567 becomes 1234. The same value goes
        // into the sign and is sent as ts.
        val timestamp = (time / 1000)
        val sign: String =
            ToolsHelp.generateMD5("KG_" + "YOUR_APP_ID" + "_" + timestamp + "_" + Constants.KTV_SDK_APP_KEY)
        val map = HashMap<String?, Any?>()
        map["code"] = qrCode
        map["sig"] = qrSig
        map["appid"] = "YOUR_APP_ID"
        map["sign"] = sign
        map["ts"] = timestamp
        LogTool.info("登录二维码请求参数==>$map")
        val apiService = RetrofitManager.createServiceWithSignKG(ApiService::class.java)
        // Cancel a pending state request before issuing a new one
        if (view.mLastQrCodeStateCall != null && !view.mLastQrCodeStateCall!!.isCanceled() && !view.mLastQrCodeStateCall!!.isExecuted()) {
            view.mLastQrCodeStateCall!!.cancel()
        }
        view.mLastQrCodeStateCall = apiService.postQrCodeState(RequestKgBody.createRequestBody(map))
        view.mLastQrCodeStateCall!!.enqueue(QrCodeStateResponseCallback(view, context))
    }
}
