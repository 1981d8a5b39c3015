/*
 * Queries the device's membership status once a time value arrives. It signs a timestamp the same
 * way as the token request, posts the device id, mac, fixed flags, sign and timestamp through the
 * signed service, and passes the reply to GeneralUserLoginViewDoQueryDeviceVipCallback with the
 * same onComplete. When the time lookup fails, onComplete receives (null, null), so the caller
 * still hears back on that path.
 */
package com.altevia.karaoke.view

import com.altevia.karaoke.api.ApiService
import com.altevia.karaoke.bean.DeviceInfo
import com.altevia.karaoke.bean.interfaces.TimeResultListener
import com.altevia.karaoke.http.RequestKgBody
import com.altevia.karaoke.utils.Constants
import com.altevia.karaoke.utils.RetrofitManager
import com.altevia.karaoke.utils.ToolsHelp
import com.tools.LogTool

import java.util.HashMap

import retrofit2.Call

/**
 * 查询设备权益信息
 */
class GeneralUserLoginViewDoQueryDeviceVip(
    private val sdkImei: String,
    private val mac: String,
    private val view: GeneralUserLoginView,
    private val onComplete: (String?, String?) -> Unit
) : TimeResultListener {
    override fun onFailure(msg: String) {
        LogTool.info("doQueryDeviceVip获取时间失败---->$msg")
        onComplete(null, null)
    }

    override fun onSuccess(time: Long) {
        val timestamp = (time + System.currentTimeMillis() % 1000)
        val sign = ToolsHelp.generateMD5(Constants.SYS_KEY + "&" + timestamp + "&" + Constants.SYS_SECRET)

        val params: MutableMap<String, Any> = HashMap()

        params["deptId"] = 141
        params["deviceId"] = sdkImei
        params["isThirdPartyDevice"] = false
        params["mac"] = mac
        // sign!! throws if generateMD5 returns null, which ends onSuccess before any request is
        // sent or onComplete is called.
        params["sign"] = sign!!
        params["timestamp"] = timestamp

        LogTool.info("查询设备权益信息params----> $params")
        // 创建 request body
        val requestBody = RequestKgBody.createRequestBody(params)
        // 进行请求
        val requestCall: Call<DeviceInfo> =
            RetrofitManager.createServiceWithSign(ApiService::class.java).postQueryDeviceInfo(
                requestBody
            )
        // deviceMac is set before the reply arrives, so the view holds the mac even if the query
        // later fails.
        view.deviceMac = mac
        // 请求结果监听
        requestCall.enqueue(GeneralUserLoginViewDoQueryDeviceVipCallback(view, onComplete))
    }
}
