/*
 * Passes the trade_state of a successful WeChat order-query reply, together with the total given
 * at construction, to the stored callback.
 */
package com.altevia.karaoke.view

import com.altevia.karaoke.bean.WeChatPayResponse
import com.tools.LogTool

import retrofit2.Call
import retrofit2.Response

/** 微信订单状态查询回调 */
class WeChatQueryCallback(
    private val callback: (String, Int) -> Unit,
    private val total: Int
) : retrofit2.Callback<WeChatPayResponse> {

    override fun onResponse(call: Call<WeChatPayResponse>, response: Response<WeChatPayResponse>) {
        // An unsuccessful HTTP response or a null body calls nothing back, unlike the Alipay
        // query, so the caller gets no answer until its next query.
        if (response.isSuccessful && response.body() != null) {
            response.body()?.let {
                // 查询成功
                val status = it.trade_state
                callback.invoke(status!!, total)
            }
        }
    }

    /**
     * 查询失败，仅记录日志
     */

    override fun onFailure(call: Call<WeChatPayResponse>, t: Throwable) {
        LogTool.info("查询微信订单状态失败----> " + t.message)
    }
}
