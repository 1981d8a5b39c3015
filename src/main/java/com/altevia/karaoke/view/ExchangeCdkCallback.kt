/*
 * Handles the server reply to a CDK redemption request. Each public constructor sets exactly one
 * of owner or view. On body code 200 it shows a success toast and asks that object to reload VIP
 * info with the stored open id, token and sdkImei.
 */
package com.altevia.karaoke.view

import com.altevia.karaoke.app.MyApplication
import com.altevia.karaoke.bean.ExchangeCDK
import com.altevia.karaoke.utils.ToastUtils
import com.tools.LogTool

import retrofit2.Call
import retrofit2.Response

/** 兑换CDK请求回调，成功后刷新会员信息 */
internal class ExchangeCdkCallback private constructor(
    private val owner: GeneralUserLoginView?,
    private val view: UserLoginView?,
    private val userOpenId: String,
    private val accessToken: String,
    private val sdkImei: String
) : retrofit2.Callback<ExchangeCDK> {
    constructor(owner: GeneralUserLoginView, userOpenId: String, accessToken: String, sdkImei: String) :
        this(owner, null, userOpenId, accessToken, sdkImei)

    constructor(view: UserLoginView, userOpenId: String, accessToken: String, sdkImei: String) :
        this(null, view, userOpenId, accessToken, sdkImei)

    override fun onResponse(call: Call<ExchangeCDK>, response: Response<ExchangeCDK>) {
        LogTool.info("兑换CDK请求----> " + call.request().url())
        if (response.isSuccessful) {
            val cdk = response.body()
            // A successful HTTP response with a null body does nothing, not even a log line.
            if (cdk != null) {
                if(cdk.code == 200){
                    ToastUtils.show(MyApplication.getActivity(), "兑换成功")
                    // 兑换成功更新vip信息
                    owner?.getVipInfo(userOpenId, accessToken, sdkImei)
                    view?.getVipInfo(userOpenId, accessToken, sdkImei)
                }else{
                    // Any other body code shows the server's msg as the toast text, and VIP info
                    // is not reloaded.
                    ToastUtils.show(MyApplication.getActivity(), cdk.msg)
                }
            }
        }else{
            LogTool.info("请求失败----> " + response.code())
        }
    }
    /**
     * A transport failure is only logged, and the user sees no toast.
     */
    override fun onFailure(call: Call<ExchangeCDK>, t: Throwable) {
        LogTool.info("请求失败----> " + t.message)
    }
}
