/*
 * Runs once the server time arrives. It signs that timestamp, builds the CDK redemption body and
 * posts it through RetrofitManager's signing service. The reply goes to an ExchangeCdkCallback
 * bound to the same owner or view that was given here, so the VIP refresh reaches the screen that
 * started the redemption. Each public constructor sets exactly one of the two.
 */
package com.altevia.karaoke.view

import com.altevia.karaoke.api.ApiService
import com.altevia.karaoke.bean.interfaces.TimeResultListener
import com.altevia.karaoke.http.RequestKgBody
import com.altevia.karaoke.utils.Constants
import com.altevia.karaoke.utils.RetrofitManager
import com.altevia.karaoke.utils.ToolsHelp
import com.tools.LogTool

import java.util.HashMap

import okhttp3.RequestBody

/** 获取服务器时间后签名并提交CDK兑换请求 */
internal class ExchangeCdkTimeListener private constructor(
    private val inputContent: String,
    private val sdkImei: String,
    private val mac: String,
    private val owner: GeneralUserLoginView?,
    private val view: UserLoginView?,
    private val userOpenId: String,
    private val accessToken: String
) : TimeResultListener {
    constructor(inputContent: String, sdkImei: String, mac: String, owner: GeneralUserLoginView,
                userOpenId: String, accessToken: String) :
        this(inputContent, sdkImei, mac, owner, null, userOpenId, accessToken)

    constructor(inputContent: String, sdkImei: String, mac: String, view: UserLoginView,
                userOpenId: String, accessToken: String) :
        this(inputContent, sdkImei, mac, null, view, userOpenId, accessToken)

    override fun onSuccess(t: Long?) {
        val time = t!!
        // The MD5 input is SYS_KEY, the time and SYS_SECRET joined by "&"; for t = 12345 it is
        // SYS_KEY + "&12345&" + SYS_SECRET, and the same time is sent as timestamp.
        val toSign = Constants.SYS_KEY + "&" + time + "&" + Constants.SYS_SECRET
        val sign = ToolsHelp.generateMD5(toSign)
        val params: MutableMap<String, Any>? = HashMap()
        params?.put("cdk", inputContent)
        // deptId and isThirdPartyDevice are fixed; only cdk, deviceId, mac, sign and timestamp
        // change per call.
        params?.put("deptId", 141)
        params?.put("isThirdPartyDevice", false)
        params?.put("deviceId", sdkImei)
        params?.put("mac", mac)
        params?.put("sign", sign!!)
        params?.put("timestamp", time)
        LogTool.info("兑换CDK请求的参数----> $params")
        val body: RequestBody = RequestKgBody.createRequestBody(params)
        val apiCdk = RetrofitManager.createServiceWithSign(ApiService::class.java)
        // A null owner means the view constructor was used, so view supplies the callback.
        apiCdk.postExchangeCDK(body).enqueue(
            if (owner != null) ExchangeCdkCallback(owner, userOpenId, accessToken, sdkImei)
            else ExchangeCdkCallback(view!!, userOpenId, accessToken, sdkImei)
        )
    }

    /**
     * If the time cannot be fetched, no redemption request is sent and the user sees no message.
     */
    override fun onFailure(msg: String) {
        LogTool.info("toExchangeCDK获取时间失败---->$msg")
    }
}
