/*
 * Handles the response to a VIP payment-code request for one package and pay method. On each
 * return path it clears view.isGeneratingOrder. A response with both a pay code and an order
 * number is cached in view.mOrderCache under the key from getOrderKey(packageNo, payWay). It also
 * becomes mFirstOrderNo and is shown as a QR code. The code "sdkId-error" goes to showErrorQRCode
 * without caching. Missing values or an unsuccessful status are only logged.
 */
package com.altevia.karaoke.view

import com.altevia.karaoke.bean.GoodsInfo
import com.altevia.karaoke.bean.VipPayCode
import com.tools.LogTool

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PaymentQrCodeCallback(
    private val view: UserLoginView,
    private val goodsInfo: GoodsInfo.DataBean,
    private val openId: String,
    private val sdkImei: String,
    private val payWay: String,
    private val packageNo: Int
) : Callback<VipPayCode> {
    override fun onResponse(call: Call<VipPayCode>, response: Response<VipPayCode?>) {
        try{
            // The flag is cleared first so the early returns below still leave it reset.
            view.isGeneratingOrder = false
            LogTool.info("获取会员支付码请求结果：${call.request().url()}")
            if (response.isSuccessful && response.body() != null) {
                LogTool.info("支付码结果：${response.body()}")
                val code = response.body()?.data?.code
                val orderNo = response.body()?.data?.orderNo

                // A null or empty code or order number ends handling, with no QR code shown and
                // nothing cached.
                if (code.isNullOrEmpty() || orderNo.isNullOrEmpty()) {
                    LogTool.info("支付码或订单号为空")
                    return
                }

                // This error code is shown through showErrorQRCode and is not cached or recorded
                // as the first order.
                if (code == "sdkId-error") {
                    view.showErrorQRCode(code, orderNo, goodsInfo, openId, sdkImei,payWay)
                    return
                }

                val orderKey = view.getOrderKey(packageNo, payWay)
                // The cache entry stamps the current time and uses the package's currentPrice as
                // the amount, replacing any earlier entry with the same package and pay-way key.
                view.mOrderCache[orderKey] = UserLoginView.CachedOrder(
                    orderNo = orderNo,
                    payCode = code,
                    createTime = System.currentTimeMillis(),
                    amount = goodsInfo.currentPrice,
                    payWay = payWay,
                    goodsInfo = goodsInfo
                )
                view.mFirstOrderNo = orderNo
                view.showQRCode(code, orderNo, goodsInfo, openId, sdkImei,payWay)
            } else {
                LogTool.info("获取会员支付码失败: ${response.message()} | ${response.code()}")
            }
        }catch (E:Exception){
            view.isGeneratingOrder = false
            LogTool.info("支付码处理出错: ${E.message}")
        }
    }

    /**
     * A network failure only resets the flag and logs, with no QR code shown.
     */
    override fun onFailure(call: Call<VipPayCode>, t: Throwable) {
        view.isGeneratingOrder = false
        LogTool.info("获取会员支付码失败: ${t.message}")
    }
}
