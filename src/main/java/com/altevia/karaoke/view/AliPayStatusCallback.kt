/*
 * Turns the result of a Retrofit Alipay trade query into one call of the given (status, total)
 * callback. The trade status is passed on success and QUERY_FAILED on every other outcome,
 * including network failure, while total is passed through unchanged.
 */
package com.altevia.karaoke.view

import com.altevia.karaoke.bean.AliPayResponse
import com.tools.LogTool

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AliPayStatusCallback(
    private val callback: (String, String) -> Unit,
    private val total: String
) : Callback<AliPayResponse> {
    override fun onResponse(
        call: Call<AliPayResponse?>,
        response: Response<AliPayResponse?>
    ) {
        // A body with no alipay_trade_query_response, or code "10000" without trade_status, reports
        // QUERY_FAILED.
        if (response.isSuccessful && response.body() != null) {
            val aliPayResponse = response.body()!!
            val queryResponse =
                aliPayResponse.alipay_trade_query_response ?: run {
                    callback("QUERY_FAILED", total)
                    return
                }
            // Only code 10000 forwards trade_status; 40004 and any other code are reported the
            // same way.
            when (queryResponse.code) {
                "10000" -> callback(queryResponse.trade_status ?: "QUERY_FAILED", total) //请求成功
                "40004" -> callback("QUERY_FAILED", total) //业务失败
                else -> callback("QUERY_FAILED", total)
            }
        } else {
            callback("QUERY_FAILED", total)
        }
    }

    override fun onFailure(call: Call<AliPayResponse?>, t: Throwable) {
        LogTool.info("查询支付宝订单状态失败: ${t.message}")
        // The failure is logged and still reported, so a network error reaches the caller as
        // QUERY_FAILED.
        callback("QUERY_FAILED", total)
    }
}
