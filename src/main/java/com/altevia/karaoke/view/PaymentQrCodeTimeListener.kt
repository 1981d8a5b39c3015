/*
 * Turns a fetched time into a signed request for a member payment code. When the time arrives,
 * onSuccess builds a parameter map from the goods entry, pay way, openId and device id. It signs
 * the map with an MD5 over the key, timestamp and secret, then enqueues the post with a
 * GeneralUserLoginViewPaymentQRCodeCallback that receives the same inputs. Both paths that stop
 * before sending reset view.isGeneratingOrder.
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

class PaymentQrCodeTimeListener(
    private val goodsInfo: GoodsInfo.DataBean,
    private val payWay: String,
    private val openId: String,
    private val sdkImei: String,
    private val view: GeneralUserLoginView,
    private val packageNo: Int
) : TimeResultListener {
    /**
     * A failed time lookup ends the attempt without any request, and clearing the flag lets the
     * view treat order generation as finished.
     */
    override fun onFailure(msg: String) {
        view.isGeneratingOrder = false
        LogTool.info("getPaymentQRCode获取时间失败---->$msg ")
    }

    override fun onSuccess(time: Long) {
        // Adds the local clock's millisecond remainder to the fetched time. For example, time 5000
        // with local millis ending in 237 gives 5237, and this same value is both signed and sent.
        val timestamp = (time + System.currentTimeMillis() % 1000)
        val sign: String = ToolsHelp.generateMD5(Constants.SYS_KEY + "&" + timestamp + "&" + Constants.SYS_SECRET)
        val map = HashMap<String?, Any?>()
        map["deptId"] = 141
        map["goodsCode"] = goodsInfo.goodsCode
        map["goodsName"] = goodsInfo.goodsName
        map["isThirdPartyDevice"] = false
        // Clears the in-progress flag and stops if no MAC is available, before any request is sent.
        val mac = KService.getMac()
        if (mac == null) {
            view.isGeneratingOrder = false
            LogTool.info("getPaymentQRCode mac unavailable")
            return
        }
        map["mac"] = mac
        map["payWay"] = payWay
        map["skuCode"] = goodsInfo.skuCode
        map["openId"] = openId
        map["totalAmount"] = goodsInfo.currentPrice
        map["deviceId"] = sdkImei
        map["sign"] = sign
        map["timestamp"] = timestamp
        LogTool.info("获取会员支付码参数params----> $map")
        RetrofitManager.createServiceWithSign(ApiService::class.java)
            .postVipPayCode(RequestKgBody.createRequestBody(map))
            .enqueue(
                GeneralUserLoginViewPaymentQRCodeCallback(
                    view,
                    goodsInfo,
                    openId,
                    sdkImei,
                    payWay,
                    packageNo
                )
            )
    }
}
