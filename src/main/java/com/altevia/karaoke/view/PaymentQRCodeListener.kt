/*
 * Receives a server time and turns it into one signed payment-code request for a single goods
 * package, then hands the asynchronous reply to PaymentQrCodeCallback with the same goods, openId,
 * device id, payWay and packageNo. The timestamp sent is the supplied time plus the local clock's
 * millisecond-within-second, and the MD5 sign is built from that exact value, so the "sign" and
 * "timestamp" entries must come from the same currentTime. The time-failure path and the
 * missing-mac path both clear userLoginView.isGeneratingOrder; the request path does not clear it
 * here.
 */
package com.altevia.karaoke.view

import com.altevia.karaoke.api.ApiService
import com.altevia.karaoke.bean.GoodsInfo
import com.altevia.karaoke.bean.interfaces.TimeResultListener
import com.altevia.karaoke.http.RequestKgBody
import com.altevia.karaoke.service.KService
import com.altevia.karaoke.utils.Constants
import com.altevia.karaoke.utils.RetrofitManager
import com.altevia.karaoke.utils.ToolsHelp
import com.tools.LogTool

/**
 * 获取时间回调处理类
 */
class PaymentQRCodeListener(
    private val goodsInfo: GoodsInfo.DataBean,
    private val payWay: String,
    private val openId: String,
    private val sdkImei: String,
    private val userLoginView: UserLoginView,
    private val packageNo: Int
) : TimeResultListener {

    override fun onSuccess(time: Long) {
        // Only the 0–999 ms part of the local clock is added, for example time 5000 with a local
        // clock ending in 456 ms gives currentTime 5456.
        val millis = System.currentTimeMillis() % 1000
        val currentTime = time + millis

        // 生成签名
        val signStr = "${Constants.SYS_KEY}&${currentTime}&${Constants.SYS_SECRET}"
        // The sign covers exactly the currentTime later stored as "timestamp", so changing one
        // without the other makes them disagree.
        val sign = ToolsHelp.generateMD5(signStr)

        val map: MutableMap<String, Any> = HashMap()
        map["deptId"] = 141
        map["goodsCode"] = goodsInfo.goodsCode
        map["goodsName"] = goodsInfo.goodsName
        map["isThirdPartyDevice"] = false
        // Clears the in-progress flag and stops if KService.mac is still null, before any request
        // is sent.
        val mac = KService.mac
        if (mac == null) {
            userLoginView.isGeneratingOrder = false
            LogTool.info("getPaymentQRCode mac unavailable")
            return
        }
        map["mac"] = mac
        map["payWay"] = payWay
        map["skuCode"] = goodsInfo.skuCode
        map["openId"] = openId
        // 使用套餐价格
        map["totalAmount"] = goodsInfo.currentPrice
        map["deviceId"] = sdkImei
        map["sign"] = sign!!
        map["timestamp"] = currentTime

        LogTool.info("获取会员支付码参数params----> $map")
        val requestKGBody = RequestKgBody.createRequestBody(map)
        val apiService = RetrofitManager.createServiceWithSign(ApiService::class.java)
        apiService.postVipPayCode(requestKGBody)
            .enqueue(
                PaymentQrCodeCallback(
                    userLoginView,
                    goodsInfo,
                    openId,
                    sdkImei,
                    payWay,
                    packageNo
                )
            )

    }

    override fun onFailure(msg: String) {
        // 确保重置标志位
        userLoginView.isGeneratingOrder = false
        LogTool.info("getPaymentQRCode获取时间失败---->$msg ")
    }
}
