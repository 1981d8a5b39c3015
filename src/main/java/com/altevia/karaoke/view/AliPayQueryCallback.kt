/*
 * Turns a Retrofit Alipay trade-query reply into one callback that carries a status string and the
 * total given at construction. Only a successful response whose alipay_trade_query_response has
 * code "10000" forwards its trade_status.
 */
package com.altevia.karaoke.view

import com.altevia.karaoke.bean.AliPayResponse
import com.tools.LogTool

import retrofit2.Call
import retrofit2.Response

/** 支付宝订单状态查询回调 */
class AliPayQueryCallback(
    private val callback: (String, String) -> Unit,
    private val total: String
) : retrofit2.Callback<AliPayResponse> {

    override fun onResponse(call: Call<AliPayResponse>, response: Response<AliPayResponse>) {
        if (response.isSuccessful && response.body() != null) {
            val responseBody = response.body()!!
            // A successful body without alipay_trade_query_response invokes nothing at all.
            responseBody?.alipay_trade_query_response?.let {
                // "40004" and every other code map to QUERY_FAILED, so callers cannot tell them
                // apart.
                when (it.code) {
                    "10000" -> {
                        val status = it.trade_status
                        callback.invoke(status!!, total)

                    }

                    "40004" -> {
                        callback.invoke("QUERY_FAILED", total)
                    }

                    else -> {
                        callback.invoke("QUERY_FAILED", total)

                    }
                }
            }
        } else {
            callback.invoke("QUERY_FAILED", total)
        }
    }

    /**
     * A network or conversion failure is logged and then reported as QUERY_FAILED, so the poller
     * still gets one answer.
     */
    override fun onFailure(call: Call<AliPayResponse>, t: Throwable) {
        LogTool.info("查询支付宝订单状态失败: ${t.message}")
        callback.invoke("QUERY_FAILED", total)
    }
}
