package com.altevia.karaoke.view

import com.altevia.karaoke.api.ApiService
import com.altevia.karaoke.bean.interfaces.TimeResultListener
import com.altevia.karaoke.http.RequestKgBody
import com.altevia.karaoke.utils.Constants
import com.altevia.karaoke.utils.RetrofitManager
import com.altevia.karaoke.utils.ToolsHelp
import com.tools.LogTool

import kotlin.jvm.internal.Ref

class ExchangeCdkTimeListener(
    private val inputContent: String,
    private val sdkImei: String,
    private val mac: Ref.ObjectRef<String?>,
    private val view: UserLoginView,
    private val userOpenId: String,
    private val accessToken: String
) : TimeResultListener {
    override fun onSuccess(time: Long) {
        // Signature is MD5 of "key&time&secret", using the same time sent as timestamp; these two
        // must match.
        val generateMD5 =
            ToolsHelp.generateMD5(Constants.SYS_KEY + "&" + time + "&" + Constants.SYS_SECRET)
        val params: MutableMap<String, Any> = HashMap()
        params["cdk"] = inputContent
        // Fixed department id sent with every exchange.
        params["deptId"] = 141
        params["isThirdPartyDevice"] = false
        params["deviceId"] = sdkImei
        // The MAC must be filled in before this callback runs, or this line throws.
        params["mac"] = mac.element!!
        params["sign"] = generateMD5!!
        params["timestamp"] = time
        LogTool.info("兑换CDK请求的参数----> $params")
        val requestBody = RequestKgBody.createRequestBody(params)
        val apiService =
            RetrofitManager.createServiceWithSign(ApiService::class.java)
        val call =
            apiService.postExchangeCDK(requestBody)
        call.enqueue(
            ExchangeCdkCallback(
                view,
                userOpenId,
                accessToken,
                sdkImei
            )
        )
    }

    /**
     * 获取时间失败回调
     *
     * @param msg 错误消息。
     */
    override fun onFailure(msg: String) {
        // Without a time no sign can be made, so the exchange is dropped after logging.
        LogTool.info("toExchangeCDK获取时间失败---->$msg")
    }
}
