/*
 * Handles the reply to a membership payment-code request. It clears view.isGeneratingOrder on
 * every path: a response, an exception or a failure. A reply with a code and an order number is
 * either shown as an error QR for the error sentinel, or cached in view.mOrderCache under the
 * package and pay-way key, made the current order and shown as a QR code.
 */
package com.altevia.karaoke.view

import com.altevia.karaoke.bean.GoodsInfo
import com.altevia.karaoke.bean.VipPayCode
import com.tools.LogTool

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GeneralUserLoginViewPaymentQRCodeCallback(
    private val view: GeneralUserLoginView,
    private val goodsInfo: GoodsInfo.DataBean,
    private val openId: String,
    private val sdkImei: String,
    private val payWay: String,
    private val packageNo: Int
) : Callback<VipPayCode?> {
    override fun onResponse(
        call: Call<VipPayCode?>, response: Response<VipPayCode?>
    ) {
        try {
            // 处理支付码生成完成，重置生成中状态
            view.isGeneratingOrder = false
            LogTool.info("获取会员支付码请求结果：${call.request().url()}")
            if (response.isSuccessful && response.body() != null) {
                LogTool.info("支付码结果：${response.body().toString()}")
                val payCode = response.body()?.data?.code
                val orderNo = response.body()?.data?.orderNo
                
                // 验证支付码和订单号
                if (payCode.isNullOrEmpty() || orderNo.isNullOrEmpty()) {
                    LogTool.info("支付码或订单号为空")
                    // An empty code or order number returns without caching or showing anything;
                    // isGeneratingOrder was already cleared above.
                    return
                }
                
                // The error sentinel is shown but not cached, and it leaves mFirstOrderNo
                // unchanged.
                if (payCode == "sdkId-error") {
                    view.showErrorQRCode(payCode, orderNo, goodsInfo, openId, sdkImei, payWay)
                } else {
                    // 缓存新订单
                    val orderKey = view.getOrderKey(packageNo, payWay)
                    // The cache time is the moment this reply is handled, not the moment the
                    // request was sent.
                    val timestamp = System.currentTimeMillis()
                    view.mOrderCache[orderKey] = GeneralUserLoginView.CachedOrder(
                        orderNo, payCode, timestamp, goodsInfo.currentPrice, payWay, goodsInfo
                    )

                    // 设置新的订单号
                    view.mFirstOrderNo = orderNo

                    view.showQRCode(
                        payCode, orderNo, goodsInfo, openId, sdkImei, payWay
                    )
                }
            } else {
                // A non-2xx or empty reply is only logged; this method doesn't change the QR the
                // view is showing.
                LogTool.info("获取会员支付码失败: ${response.message()} | ${response.code()}")
            }
        } catch (e: Exception) {
            // 出现异常时也要重置生成中状态
            view.isGeneratingOrder = false
            LogTool.info("支付码处理出错: ${e.message}")
        }
    }

    override fun onFailure(call: Call<VipPayCode?>, t: Throwable) {
        // 请求失败时重置生成中状态
        view.isGeneratingOrder = false
        LogTool.info("获取会员支付码失败: ${t.message}")
    }
}
