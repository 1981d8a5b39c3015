/*
 * Applies a device VIP info response to GeneralUserLoginView when invoked with a VIP info string
 * and a server VIP time string. It always stops the loading animation first, and does everything
 * else only if the body has code 0 and non-null data. In that case it stores start time, expiry
 * and status in SPUtils, reports the device, notifies userLayoutClickInterface, and fills one of
 * two text layouts chosen by Constants.isMemberTimeout. Status 1 starts the cache download once
 * per activation, tracked by view.firstLogin.
 */
package com.altevia.karaoke.view

import android.content.Context
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import com.altevia.karaoke.R
import com.altevia.karaoke.app.MyApplication
import com.altevia.karaoke.bean.DeviceReportTest
import com.altevia.karaoke.bean.PlayMedia
import com.altevia.karaoke.bean.ProcTopTool
import com.altevia.karaoke.bean.VipInfo
import com.altevia.karaoke.utils.Constants
import com.altevia.karaoke.utils.SPUtils
import com.tools.LogTool
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import retrofit2.Response

class VipInfoResponseAction(
    private val view: GeneralUserLoginView,
    private val response: Response<VipInfo?>,
    private val openId: String,
    private val sdkImei: String
) : Function2<String?, String?, Unit> {
    override fun invoke(vipInfo: String?, deviceVipTime: String?) {
        view.stopAnimation()
        // Any other code, or null data, leaves the view with only the animation stopped. A null
        // body would throw here.
        if (response.body()!!.code == 0 && response.body()!!.data != null) {
            // Both times are read as seconds and multiplied by 1000 below to build a Date, so 1
            // becomes 1000 ms.
            val deviceVipStartTime = response.body()!!.data!!.device_vip_start_time.toLong()
            val deviceVipExpireTime = response.body()!!.data!!.device_vip_expire_time.toLong()
            val deviceVipStatus = response.body()!!.data!!.device_vip_status
            // isStartTimeFlavor decides whether the shown date comes from the start time or the
            // expiry; the expireTime string always uses the expiry.
            val updateExpiry: Long =
                if (view.isStartTimeFlavor)
                    deviceVipStartTime
                else
                    deviceVipExpireTime
            SPUtils.getInstance(view.context).saveDeviceStartVipTime(deviceVipStartTime)
            var formattedDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(updateExpiry * 1000))
            val expireTime = SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault()
            ).format(Date(deviceVipExpireTime * 1000))
            // For these builds the stored VIP time is the raw deviceVipTime string, and the shown
            // date is re-derived from it: a value in the pattern yyyy-MM-dd HH:mm:ss is cut to its
            // yyyy-MM-dd part. A null, empty or unparsable value keeps the date built from
            // updateExpiry.
            if (Constants.isManLong || view.isPengYin) {
                SPUtils.getInstance(view.context).saveDeviceVipTime(deviceVipTime)
                if (deviceVipTime != null && deviceVipTime != "") {
                    try {
                        val serverDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(deviceVipTime)
                        formattedDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(serverDate)
                        LogTool.info("曼龙或者转换后的日期: $formattedDate")
                    } catch (e: Exception) {
                        LogTool.info("日期解析错误: " + e.message)
                    }
                }
            } else {
                // Other builds store the expiry formatted with date and time instead of the server
                // string.
                SPUtils.getInstance(view.context).saveDeviceVipTime(expireTime)
            }
            LogTool.info("formattedDate----> $formattedDate")
            try {
                if (formattedDate!!.length >0) {
                    val calculatedEndDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(formattedDate)
                    val boolean: Boolean = calculatedEndDate?.before(view.year2000) == true }
            } catch (e: Exception) {
                LogTool.info("时间比较失败==" + e.message)
            }
            // These steps run for every status value, before the layout branch below.
            view.userLayoutClickInterface?.onVipStatus(deviceVipStatus)
            SPUtils.getInstance(view.context).saveDeviceVipStatus(deviceVipStatus)
            LogTool.info("执行上报")
            DeviceReportTest.deviceReport(view.context, true)
            if (deviceVipStatus == 1) {
                MyApplication.getActivity()
            }
            // isMemberTimeout picks the layout: false fills loginUserTextTime, while true fills
            // loginUserTextRightsState2 and also calls setGoodsInfo with vipInfo.
            if (!Constants.isMemberTimeout) {
                view.mBinding.userLoginImgLoading.setVisibility(View.GONE)
                view.mBinding.loginUserTextTime.setVisibility(View.VISIBLE)
                // For device code 2 this sets a button style and a popup click. A status of 0 or 1
                // below then replaces the text and clears the background, while the click listener
                // stays.
                if (view.mDeviceCode == "2") {
                    view.mBinding.loginUserTextTime.setVisibility(View.VISIBLE)
                    view.mBinding.loginUserImgVipTag.setVisibility(View.GONE)
                    view.mBinding.loginUserTextTime.setText("激活权益")
                    view.mBinding.loginUserTextTime.setBackground(
                        ContextCompat.getDrawable(
                            view.context,
                            R.drawable.ic_icon_btn_confirm
                        )
                    )
                    view.mBinding.loginUserTextTime.setOnClickListener {
                        ProcTopTool.showDeviceVipPopup(
                            MyApplication.getActivity() as Context,
                            view.deviceMac
                        )
                    }
                }
                // Statuses other than 0 and 1 leave the texts as set above.
                when (deviceVipStatus) {
                    0 -> {
                        view.mBinding.loginUserTextTime.setVisibility(View.VISIBLE)
                        view.mBinding.loginUserImgVipTag.setVisibility(View.GONE)
                        view.mBinding.loginUserTextTime.setText("K歌权益未激活")
                        view.mBinding.loginUserTextTime.setBackground(null)
                        // Resetting firstLogin lets a later status 1 start the cache download
                        // again.
                        view.firstLogin = false
                    }
                    1 -> {
                        val params =
                            view.mBinding.loginUserTextTime.getLayoutParams()
                        view.mBinding.loginUserTextTime.setText("K歌权益已激活")
                        view.mBinding.loginUserImgVipTag.setVisibility(View.VISIBLE)
                        view.mBinding.loginUserImgVipTag.setBackgroundResource(R.drawable.ic_icon_vip)
                        view.mBinding.loginUserTextTime.setBackground(null)
                        // Sizes are given in px, so applyDimension with COMPLEX_UNIT_PX returns
                        // them unchanged: 190 by 55 pixels, whatever the screen density.
                        val widthInPx = 190f
                        val heightInPx = 55f
                        params.width =
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_PX,
                                widthInPx,
                                view.mBinding.getRoot().getResources().getDisplayMetrics()
                            ).toInt()
                        params.height =
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_PX, heightInPx,
                                view.mBinding.getRoot().getResources().getDisplayMetrics()
                            ).toInt()
                        view.mBinding.loginUserTextTime.setLayoutParams(params)
                        // The download starts only when not in ordering mode, and only on the
                        // first status 1 since the flag was last cleared; repeated status 1
                        // responses skip it.
                        if (!PlayMedia.isOrderingMode.get() && !view.firstLogin) {
                            view.firstLogin = true
                            PlayMedia.startDownCacheList()
                        }
                    }
                }
            } else {
                // Only this layout receives vipInfo, which is passed to setGoodsInfo together with
                // openId and sdkImei.
                view.setGoodsInfo(openId, sdkImei, vipInfo)
                view.mBinding.userLoginImgLoading2.setVisibility(View.GONE)
                view.mBinding.loginUserTextRightsState2.setVisibility(View.VISIBLE)
                if (view.mDeviceCode == "2") {
                    view.mBinding.loginUserTextRightsState2.setVisibility(View.VISIBLE)
                    view.mBinding.loginUserTextRightsState2.setText("激活权益")
                    view.mBinding.loginUserTextRightsState2.setBackground(
                        ContextCompat.getDrawable(
                            view.context,
                            R.drawable.ic_icon_btn_confirm
                        )
                    )
                    view.mBinding.loginUserTextRightsState2.setOnClickListener {
                        ProcTopTool.showDeviceVipPopup(
                            MyApplication.getActivity() as Context,
                            view.deviceMac
                        )
                    }
                }
                // Same status handling as the other layout, but without the size change or the VIP
                // tag image.
                when (deviceVipStatus) {
                    0 -> {
                        view.mBinding.loginUserTextRightsState2.setVisibility(View.VISIBLE)
                        view.mBinding.loginUserTextRightsState2.setText("K歌权益未激活")
                        view.mBinding.loginUserTextRightsState2.setBackground(null)
                        view.firstLogin = false
                    }
                    1 -> {
                        view.mBinding.loginUserTextRightsState2.setText("K歌权益已激活")
                        if (!PlayMedia.isOrderingMode.get() && !view.firstLogin) {
                            view.firstLogin = true
                            PlayMedia.startDownCacheList()
                        }
                        view.mBinding.loginUserTextRightsState2.setBackground(null)
                    }
                }
            }
        }
    }
}
