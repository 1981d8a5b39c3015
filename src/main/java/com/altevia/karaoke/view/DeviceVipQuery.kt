/*
 * Queries the device's membership status from the server and passes the result to a
 * caller-supplied callback. When the server time arrives, onSuccess signs it the same way the
 * login flow does and builds a JSON body with the device id, MAC and a fixed department id. It
 * posts the body asynchronously. The result goes out in two ways: view.mDeviceCode gets the member
 * status, and onComplete gets the first-year package and membership expiry. If the time fetch
 * fails, the request fails or the body is null, onComplete gets nulls. An HTTP 502 also switches
 * the login view to an error layout, chosen by Constants.isMemberTimeout.
 */
package com.altevia.karaoke.view

import android.annotation.SuppressLint
import android.view.View

import com.altevia.karaoke.api.ApiService
import com.altevia.karaoke.bean.DeviceInfo
import com.altevia.karaoke.bean.interfaces.TimeResultListener
import com.altevia.karaoke.http.RequestKgBody
import com.altevia.karaoke.utils.Constants
import com.altevia.karaoke.utils.RetrofitManager
import com.altevia.karaoke.utils.ToolsHelp
import com.tools.LogTool

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * onComplete receives (firstYearPackage, membershipExpirationTime), ("-1", null) when the response
 * has no data, or (null, null) on failure paths.
 */
internal class DeviceVipQuery(
    private val sdkImei: String,
    private val mac: String,
    private val view: UserLoginView,
    private val onComplete: (String?, String?) -> Unit
) : TimeResultListener {
    @SuppressLint("SetTextI18n")
    override fun onSuccess(time: Long) {
        // Same timestamp rule as the token request: fetched time plus local milliseconds mod 1000,
        // so 5000 and 250 give 5250.
        val times = time + System.currentTimeMillis() % 1000
        val sign = ToolsHelp.generateMD5("${Constants.SYS_KEY}&$times&${Constants.SYS_SECRET}")
        // Unlike the token request, sign and timestamp travel inside the body here, and the
        // timestamp is sent as a number, not a string.
        val params = HashMap<String, Any>()
        params["deptId"] = 141
        params["deviceId"] = sdkImei
        params["isThirdPartyDevice"] = false
        params["mac"] = mac
        params["sign"] = sign!!
        params["timestamp"] = times
        LogTool.info("查询设备权益信息params----> $params")
        val requestBody = RequestKgBody.createRequestBody(params)
        val call = RetrofitManager.createServiceWithSign(ApiService::class.java)
            .postQueryDeviceInfo(requestBody)
        // The MAC is stored on the view before the request goes out, so it is set whatever the
        // outcome.
        view.deviceMac = mac
        call.enqueue(object : Callback<DeviceInfo> {
            override fun onResponse(call: Call<DeviceInfo>, response: Response<DeviceInfo?>) {
                if (response.isSuccessful) {
                    try {
                        // A successful status with an empty body is reported as (null, null).
                        if (response.body() == null) {
                            LogTool.info("数据为空----> ${response.body()}")
                            onComplete(null, null)
                            return
                        }
                        if (response.body()!!.data != null) {
                            LogTool.info("查询设备权益信息----> ${response.body()!!.data}")
                            // The view's device code takes memberStatus, which may itself be null.
                            view.mDeviceCode = response.body()!!.data?.memberStatus
                            onComplete(
                                response.body()?.data?.firstYearPackage,
                                response.body()?.data?.membershipExpirationTime
                            )
                        } else {
                            // When the body has no data, "-1" is stored as the device code and
                            // passed as the first callback value.
                            view.mDeviceCode = "-1"
                            onComplete("-1", null)
                        }
                    } catch (E: Exception) {
                        LogTool.info("请求成功错误==" + E.message)
                    }
                } else {
                    try {
                        LogTool.info("解析失败----> ${response.errorBody()!!.string()}")
                        LogTool.info("解析失败----> ${response.code()}")
                        // The callback fires with nulls before any layout change, for every
                        // unsuccessful status.
                        onComplete(null, null)
                        // Only HTTP 502 changes the UI; other error codes just log and report
                        // nulls.
                        if (response.code() == 502) {
                            // When not in the member-timeout state, it shows the QR login area
                            // with a server error message and hides the success, user and scan
                            // views.
                            if (!Constants.isMemberTimeout) {
                                view.mBinding.userLlContent.setVisibility(View.VISIBLE)
                                view.mBinding.loginTextAppName.setVisibility(View.INVISIBLE)
                                view.mBinding.loginFlQrcodeContent.setVisibility(View.VISIBLE)
                                view.mBinding.loginTextNetWorkState.setVisibility(View.VISIBLE)
                                view.mBinding.loginTextNetWorkState.setText("请求服务器异常，请稍后再试")
                                view.mBinding.loginLlSuccess.setVisibility(View.GONE)
                                view.mBinding.loginUserImgPhoto.setVisibility(View.GONE)
                                view.mBinding.loginUserTextName.setVisibility(View.GONE)
                                view.mBinding.loginQrcodeView.setVisibility(View.GONE)
                                view.mBinding.loginLlScanSuccess.setVisibility(View.GONE)
                                view.mBinding.loginTextReScanCode.setVisibility(View.GONE)
                            } else {
                                // In the member-timeout state, it shows the second user-info and
                                // pay layout instead and hides the pay-type switch, pay code,
                                // amount and countdown.
                                view.mBinding.userLlContent.setVisibility(View.GONE)
                                view.mBinding.loginLlSuccess2.setVisibility(View.VISIBLE)
                                view.mBinding.loginTextAppName.setVisibility(View.INVISIBLE)
                                view.mBinding.loginLlNetWorkState2.setVisibility(View.VISIBLE)
                                view.mBinding.loginTextNetWorkState2.setVisibility(View.VISIBLE)
                                view.mBinding.loginTextNetWorkState2.setText("请求服务器异常，请稍后再试")
                                view.mBinding.loginUserImgPhoto2.setVisibility(View.VISIBLE)
                                view.mBinding.loginUserTextName2.setVisibility(View.VISIBLE)
                                view.mBinding.loginUserRlInfoContent.setVisibility(View.VISIBLE)
                                view.mBinding.userRlPayContent.setVisibility(View.VISIBLE)
                                view.mBinding.userLlScanPay.setVisibility(View.VISIBLE)
                                view.mBinding.loginLlNetWorkState2.setVisibility(View.GONE)
                                view.mBinding.userLlHandoffPayType.setVisibility(View.GONE)
                                view.mBinding.userLlPayCodeLayout.setVisibility(View.GONE)
                                view.mBinding.userTextAmount.setVisibility(View.GONE)
                                view.mBinding.userTextPayCountdown.setVisibility(View.GONE)
                            }
                        }
                    } catch (E: Exception) {
                        LogTool.info("请求失败错误==" + E.message)
                    }
                }
            }

            // A transport failure, such as no network, reports (null, null) without touching the
            // layout.
            override fun onFailure(call: Call<DeviceInfo>, t: Throwable) {
                LogTool.info("请求失败----> ${t.message}")
                onComplete(null, null)
            }
        })
    }

    /**
     * A failed time fetch also reports (null, null), so no request is made.
     */
    override fun onFailure(msg: String) {
        LogTool.info("doQueryDeviceVip获取时间失败---->$msg")
        onComplete(null, null)
    }
}
