package com.altevia.karaoke.view

import android.content.Context

import com.altevia.karaoke.app.MyApplication
import com.altevia.karaoke.bean.ExchangeCDK
import com.altevia.karaoke.utils.ToastUtils
import com.tools.LogTool

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ExchangeCdkCallback(
    private val view: UserLoginView,
    private val userOpenId: String,
    private val accessToken: String,
    private val sdkImei: String
) : Callback<ExchangeCDK?> {

    override fun onResponse(call: Call<ExchangeCDK?>, response: Response<ExchangeCDK?>) {
        LogTool.info("兑换CDK请求----> ${call.request().url}")
        // A non-2xx reply and a null body give the user no toast; only the log records them.
        if (response.isSuccessful) {
            val cdk = response.body()
            if (cdk != null) {
                if (cdk.code == 200) {
                    // Assumes MyApplication.getActivity() is not null; the cast fails otherwise.
                    ToastUtils.show(MyApplication.getActivity() as Context, "兑换成功")
                    // VIP info is refreshed only on code 200.
                    view.getVipInfo(userOpenId, accessToken, sdkImei)// 兑换成功更新vip信息
                } else {
                    // Any other code shows the server's message.
                    ToastUtils.show(MyApplication.getActivity() as Context, cdk.msg)
                }
            }
        } else {
            LogTool.info("请求失败----> ${response.code()}")
        }
    }

    override fun onFailure(call: Call<ExchangeCDK?>, t: Throwable) {
        LogTool.info("请求失败----> ${t.message}")
    }
}
