/*
 * Passes the trade_state of a Retrofit WeChat order query, together with the given total, to the
 * callback. Unlike the Alipay callback, an unsuccessful response, an empty body or a network
 * failure does not invoke it, and a failure is only logged.
 */
package com.altevia.karaoke.view

import com.altevia.karaoke.bean.WeChatPayResponse
import com.tools.LogTool

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WeChatStatusCallback(
    private val callback: (String, Int) -> Unit,
    private val total: Int
) : Callback<WeChatPayResponse> {
    override fun onResponse(
        call: Call<WeChatPayResponse?>,
        response: Response<WeChatPayResponse?>
    ) {
        if (response.isSuccessful && response.body() != null) {
            val weChatPayResponse = response.body()
            if (weChatPayResponse != null) {
                callback(weChatPayResponse.trade_state!!, total)
            }
        }
    }

    override fun onFailure(call: Call<WeChatPayResponse?>, t: Throwable) {
        LogTool.info("查询微信订单状态失败----> ${t.message}")
    }
}
