/*
 * Handles the device-membership reply. It stores the member status in view.mDeviceCode and passes
 * the first-year package and membership expiry to onComplete. Missing data, an empty body, an HTTP
 * error or a transport failure normally end in an onComplete call with "-1" or null values. An
 * HTTP 502 also rewrites the login view to show a server-error message, using one of two layouts
 * chosen by Constants.isMemberTimeout.
 */
package com.altevia.karaoke.view

import android.view.View

import com.altevia.karaoke.bean.DeviceInfo
import com.altevia.karaoke.utils.Constants
import com.tools.LogTool

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GeneralUserLoginViewDoQueryDeviceVipCallback(
    private val view: GeneralUserLoginView,
    private val onComplete: (String?, String?) -> Unit
) : Callback<DeviceInfo> {
    override fun onResponse(call: Call<DeviceInfo>, response: Response<DeviceInfo>) {
        if (response.isSuccessful) {
            try {
                val info = response.body()
                if (info != null) {
                    // A body without data is marked with "-1", both in the view code and in the
                    // first onComplete argument, unlike an absent body, which gives (null, null).
                    if (info.data != null) {
                        LogTool.info("查询设备权益信息----> ${info.data}")
                        // memberStatus is stored before onComplete runs, so the callback can read
                        // the updated view.mDeviceCode.
                        view.mDeviceCode = info.data.memberStatus
                        onComplete(
                            response.body()?.data?.firstYearPackage, response.body()?.data?.membershipExpirationTime
                        )
                    } else {
                        view.mDeviceCode = "-1"
                        onComplete("-1", null)
                    }
                } else {
                    //如果返回data的数据格式不对，data可能为null,或者其异常
                    LogTool.info("数据为空----> ${response.body()}")
                    onComplete(null, null)
                }
            } catch (e: Exception) {
                LogTool.info("请求成功错误==${e.message}")
            }
        } else {
            try {
                // When errorBody() is null, the !! throws into the catch before onComplete is
                // reached.
                LogTool.info("解析失败----> ${response.errorBody()!!.string()}")
                LogTool.info("解析失败----> ${response.code()}")
                // onComplete runs before the 502 layout changes, so the caller is notified even if
                // a view update throws.
                onComplete(null, null)
                if (response.code() == 502) {
                    // With isMemberTimeout set, the error text goes on the member panel and the
                    // pay code, amount and countdown are hidden; otherwise it goes on the QR login
                    // panel, hiding the user info, QR view and rescan prompt.
                    if (Constants.isMemberTimeout) {
                        view.mBinding.userLlContent.visibility = View.GONE
                        view.mBinding.loginLlSuccess2.visibility = View.VISIBLE
                        view.mBinding.loginTextAppName.visibility = View.INVISIBLE
                        view.mBinding.loginLlNetWorkState2.visibility = View.VISIBLE
                        view.mBinding.loginTextNetWorkState2.visibility = View.VISIBLE
                        view.mBinding.loginTextNetWorkState2.text = "请求服务器异常，请稍后再试"
                        view.mBinding.loginUserImgPhoto2.visibility = View.VISIBLE
                        view.mBinding.loginUserTextName2.visibility = View.VISIBLE
                        view.mBinding.loginUserRlInfoContent.visibility = View.VISIBLE
                        view.mBinding.userRlPayContent.visibility = View.VISIBLE
                        view.mBinding.userLlScanPay.visibility = View.VISIBLE

                        view.mBinding.loginLlNetWorkState2.visibility = View.GONE
                        view.mBinding.userLlHandoffPayType.visibility = View.GONE
                        view.mBinding.userLlPayCodeLayout.visibility = View.GONE
                        view.mBinding.userTextAmount.visibility = View.GONE
                        view.mBinding.userTextPayCountdown.visibility = View.GONE
                    } else {
                        view.mBinding.userLlContent.visibility = View.VISIBLE
                        view.mBinding.loginTextAppName.visibility = View.INVISIBLE
                        view.mBinding.loginFlQrcodeContent.visibility = View.VISIBLE

                        view.mBinding.loginTextNetWorkState.visibility = View.VISIBLE
                        view.mBinding.loginTextNetWorkState.text = "请求服务器异常，请稍后再试"
                        view.mBinding.loginLlSuccess.visibility = View.GONE
                        view.mBinding.loginUserImgPhoto.visibility = View.GONE
                        view.mBinding.loginUserTextName.visibility = View.GONE
                        view.mBinding.loginQrcodeView.visibility = View.GONE

                        view.mBinding.loginLlScanSuccess.visibility = View.GONE
                        view.mBinding.loginTextReScanCode.visibility = View.GONE
                    }
                }
            } catch (e: Exception) {
                LogTool.info("请求失败错误==${e.message}")
            }
        }
    }

    /**
     * A transport failure, such as no connection, reports (null, null), like an empty body.
     */
    override fun onFailure(call: Call<DeviceInfo>, t: Throwable) {
        LogTool.info("请求失败----> ${t.message}")
        onComplete(null, null)
    }
}
