/*
 * Applies an already received VIP-info reply to the user panel once two date strings are passed
 * in. It always stops the loading animation. When the body's code is 0 and data exists, it caches
 * the device VIP start time, the expiry text and the status, computes a yyyy-MM-dd date and
 * triggers a device report. Constants.isMemberTimeout then picks one of two view sets. Each set
 * shows an activate button for mDeviceCode "2" and an activated or not-activated label for status
 * 1 or 0. Status 1 also starts the download cache queue, guarded by ordering mode and firstLogin.
 */
package com.altevia.karaoke.view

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

class VipInfoHandler(
    private val userLoginView: UserLoginView,
    private val response: Response<VipInfo>,
    private val openId: String,
    private val sdkImei: String
) : Function2<String?, String?, Unit> {


    /**
     * manLongVipExpireDate is only forwarded to setGoodsInfo in the member-timeout layout;
     * convertedDate only replaces the date when Constants.isManLong or isPengYin is set.
     */
    override fun invoke(manLongVipExpireDate: String?, convertedDate: String?) {
        userLoginView.stopAnimation()
        // The body must be non-null, since body()!! throws otherwise; a code other than 0, or null
        // data, changes nothing beyond the stopped animation.
        if (response.body()!!.code == 0) {
            val vipInfo = response.body()!!.data
            if (vipInfo != null) {
                // 根据配置选择VIP开始时间或到期时间
                val deviceVipTime =
                    if (userLoginView.isStartTimeFlavor) vipInfo.device_vip_start_time else vipInfo.device_vip_expire_time

                // 保存设备VIP开始时间到缓存
                SPUtils.getInstance(userLoginView.context)
                    .saveDeviceStartVipTime(vipInfo.device_vip_start_time)
                // 格式化时间
                val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                // Server times are in seconds, so multiplying by 1000 gives the milliseconds Date
                // expects; for example 86400 gives 1970-01-02 00:00 UTC, formatted in the device's
                // default time zone.
                var formattedDate = dateFormat.format(Date(deviceVipTime * 1000))

                // 格式化结束时间
                val expiredTime = Date(vipInfo.device_vip_expire_time * 1000)
                val dateFormatTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                // The stored expiry text keeps the time of day, unlike formattedDate.
                val expiredTimeStr = dateFormatTime.format(expiredTime)
                // 定制版本使用转换后的日期
                if (Constants.isManLong || userLoginView.isPengYin) {
                    SPUtils.getInstance(userLoginView.context).saveDeviceVipTime(expiredTimeStr)
                    // 使用转换后的过期时间
                    try {
                        if (!convertedDate.isNullOrEmpty()) {
                            // 解析日期时间字符串
                            val inputFormat =
                                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                            // A string that lacks the time part or has another shape throws here,
                            // is logged, and leaves the epoch-based formattedDate in place.
                            val date = inputFormat.parse(convertedDate)

                            // 格式化为日期
                            val outputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                            formattedDate = outputFormat.format(date)
                            LogTool.info("示例客户或者转换后的日期: $formattedDate")
                        }

                    } catch (e: Exception) {
                        LogTool.info("日期解析错误: ${e.message}")
                    }
                } else {
                    // 保存设备VIP结束时间到缓存
                    SPUtils.getInstance(userLoginView.context).saveDeviceVipTime(expiredTimeStr)
                }
                LogTool.info("formattedDate----> $formattedDate")

                try {
                    // 将服务器返回的日期字符串转换为Date对象
                    if (formattedDate.isNotEmpty()) {
                        val serverDate = dateFormat.parse(formattedDate)
                        if (serverDate != null) {
                            // 比较服务器返回的日期是否早于 2000年 1月 1日
                            serverDate.before(userLoginView.year2000)
                        }
                    }
                } catch (e: Exception) {
                    LogTool.info("时间比较失败" + "==${e.message}")
                }

                // 保存设备VIP状态到缓存
                val vipType = vipInfo.device_vip_status
                SPUtils.getInstance(userLoginView.context).saveDeviceVipStatus(vipType)
                LogTool.info("执行上报")
                DeviceReportTest.deviceReport(userLoginView.context, true)
                if (vipType == 1) {
                    MyApplication.getActivity()
                }

                // 如果不是付费权益超时
                if (!Constants.isMemberTimeout) {
                    userLoginView.mBinding.userLoginImgLoading.visibility = View.GONE
                    userLoginView.mBinding.loginUserTextTime.visibility = View.VISIBLE
                    // Device code "2" turns the time text into an activate button. With isManLong
                    // the popup opens at once, otherwise only on click. The status handling below
                    // still runs and, for status 0 or 1, overwrites this text and clears the
                    // background, while the click listener stays.
                    if (userLoginView.mDeviceCode == "2") {
                        userLoginView.mBinding.loginUserTextTime.visibility = View.VISIBLE
                        userLoginView.mBinding.loginUserImgVipTag.visibility = View.GONE
                        userLoginView.mBinding.loginUserTextTime.text = "激活权益"
                        userLoginView.mBinding.loginUserTextTime.background =
                            ContextCompat.getDrawable(
                                userLoginView.context,
                                R.drawable.ic_icon_btn_confirm
                            )
                        if (Constants.isManLong) {
                            ProcTopTool.showDeviceVipPopup(
                                MyApplication.getActivity(), userLoginView.deviceMac
                            )
                        }
                        userLoginView.mBinding.loginUserTextTime.setOnClickListener {
                            ProcTopTool.showDeviceVipPopup(
                                MyApplication.getActivity(), userLoginView.deviceMac
                            )
                        }
                    }

                    // Only statuses 0 and 1 are handled; any other value keeps whatever the
                    // device-code block or earlier state left on screen.
                    when (vipType) {
                        0 -> {
                            userLoginView.mBinding.loginUserTextTime.visibility = View.VISIBLE
                            userLoginView.mBinding.loginUserImgVipTag.visibility = View.GONE
                            userLoginView.mBinding.loginUserTextTime.text = "K歌权益未激活"
                            userLoginView.mBinding.loginUserTextTime.background = null
                            // Resetting firstLogin lets a later status-1 reply start the cache
                            // download again.
                            userLoginView.firstLogin = false
                        }
                        1 -> {
                            val layoutParams =
                                userLoginView.mBinding.loginUserTextTime.layoutParams

                            userLoginView.mBinding.loginUserTextTime.text = "K歌权益已激活"
                            userLoginView.mBinding.loginUserImgVipTag.visibility = View.VISIBLE
                            userLoginView.mBinding.loginUserImgVipTag.setBackgroundResource(R.drawable.ic_icon_vip)
                            userLoginView.mBinding.loginUserTextTime.background = null
                            // COMPLEX_UNIT_PX returns the value unchanged, so the label becomes
                            // exactly 190 by 55 pixels with no density scaling.
                            layoutParams.width = TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_PX,
                                190f,
                                userLoginView.mBinding.root.resources.displayMetrics
                            ).toInt()

                            layoutParams.height = TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_PX,
                                55f,
                                userLoginView.mBinding.root.resources.displayMetrics
                            ).toInt()
                            // Assigning layoutParams back makes the view request a new layout with
                            // the changed size.
                            userLoginView.mBinding.loginUserTextTime.layoutParams = layoutParams

                            // Starts the download queue only outside ordering mode, and only once
                            // until a status-0 reply resets firstLogin.
                            if (!PlayMedia.isOrderingMode.get() && !userLoginView.firstLogin) {
                                userLoginView.firstLogin = true
                                // 启动下载缓存队列任务
                                PlayMedia.startDownCacheList()
                            }
                        }
                    }
                } else {
                    // 设置商品信息
                    userLoginView.setGoodsInfo(openId, sdkImei, manLongVipExpireDate)
                    userLoginView.mBinding.userLoginImgLoading2.visibility = View.GONE
                    userLoginView.mBinding.loginUserTextRightsState2.visibility = View.VISIBLE

                    // This is the same activate-button handling as the first layout, on
                    // loginUserTextRightsState2, and it is likewise overwritten for status 0 or 1.
                    if (userLoginView.mDeviceCode == "2") {
                        userLoginView.mBinding.loginUserTextRightsState2.visibility = View.VISIBLE
                        userLoginView.mBinding.loginUserTextRightsState2.text = "激活权益"
                        userLoginView.mBinding.loginUserTextRightsState2.background =
                            ContextCompat.getDrawable(
                                userLoginView.context,
                                R.drawable.ic_icon_btn_confirm
                            )
                        if (Constants.isManLong) {
                            ProcTopTool.showDeviceVipPopup(
                                MyApplication.getActivity(), userLoginView.deviceMac
                            )
                        }
                        userLoginView.mBinding.loginUserTextRightsState2.setOnClickListener {
                            ProcTopTool.showDeviceVipPopup(
                                MyApplication.getActivity(), userLoginView.deviceMac
                            )
                        }
                    }

                    // This mirrors the first layout's status handling without the VIP tag or
                    // resize; for status 1 the background is cleared after the download check.
                    when (vipType) {
                        0 -> {
                            userLoginView.mBinding.loginUserTextRightsState2.visibility =
                                View.VISIBLE
                            userLoginView.mBinding.loginUserTextRightsState2.text = "K歌权益未激活"
                            userLoginView.mBinding.loginUserTextRightsState2.background = null
                            userLoginView.firstLogin = false
                        }
                        1 -> {
                            userLoginView.mBinding.loginUserTextRightsState2.text = "K歌权益已激活"
                            if (!PlayMedia.isOrderingMode.get() && !userLoginView.firstLogin) {
                                userLoginView.firstLogin = true
                                // 启动下载缓存队列任务
                                PlayMedia.startDownCacheList()
                            }
                            userLoginView.mBinding.loginUserTextRightsState2.background = null
                        }
                    }
                }
            }
        }
    }
}
