/*
 * Holds the current user's profile and VIP state in a BetterLiveData and saves a JSON snapshot of
 * it through StorageValue. requestUserInfo starts from a placeholder for anonymous or hidden
 * accounts, or from the server profile, and hands it to getVipInfo, which fills in VIP end times
 * and statuses from a second request. Only when the VIP or device-VIP status differs from the held
 * user does onUserInfoChanged save the snapshot, set mLastUpdateTime and post the user.
 * refreshUserInfoIfNeeded throttles on mLastUpdateTime, and isVip and isVipSafely compare
 * vipEndTime with TimeManager's clock.
 */
package com.lordaren.ktv.plugin.module.user

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.LiveData
import com.google.gson.Gson
import com.lordaren.ktv.common.util.BetterLiveData
import com.lordaren.ktv.common.util.TimeManager
import com.lordaren.ktv.log.KtvLog
import com.lordaren.ktv.network.KtvRetrofitService
import com.lordaren.ktv.network.api.UserApi
import com.lordaren.ktv.network.api.bean.UserInfoResp
import com.lordaren.ktv.network.api.bean.UserVipInfo
import com.lordaren.ktv.network.core.SDKToken
import com.lordaren.ktv.network.core.TmeCall
import com.lordaren.ktv.network.core.TmeCallback
import com.lordaren.ktv.storage.StorageValue
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class KUserImpl : IKUser {
    /**
     * hashCode makes each instance's log lines distinguishable.
     */
    private val TAG: String = "IKUserImpl-${hashCode()}"
    private val CONFIG_NAME = "user_info"
    private val KEY_STORE_INFO = "key_user_info"
    private val KEY_LAST_VIP_EXPIRE_TIME = "key_last_vip_expire_time"
    private val sFormatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
    private val ONE_DAY_MS = (24 * 60 * 60 * 1000)
    private val mUserInfo = BetterLiveData<UserInfo?>()
    private val UPDATE_INTERVAL = 10 * 1000L
    private var mLastUpdateTime: Long = 0
    /**
     * Returns -1 until saveUserInfo sees a positive vipEndTime; a zero end time never overwrites a
     * stored one.
     */
    val mExpireTimePref = StorageValue(CONFIG_NAME, KEY_LAST_VIP_EXPIRE_TIME, -1L)

    override fun refreshUserInfoIfNeeded() {
        if (mUserInfo.value == null) {
            requestUserInfo(null)
            return
        }
        // Both values come from currentTimeMillis, so this gap is the elapsed time since the last
        // saved update.
        val interval = TimeManager.currentTimeMillis - mLastUpdateTime
        // Example: last save at 100,000 and now 105,000 gives 5,000 < 10,000, so no request is
        // sent; from 110,000 on, a request is sent.
        if (interval < UPDATE_INTERVAL) {
            return
        }
        requestUserInfo(null)
    }

    override fun getLastVipExpireTime(): Long {
        return mExpireTimePref.get()
    }

    /**
     * Empty storage and any read or JSON parse failure both yield null; nothing here changes
     * mUserInfo.
     */
    override fun readLocalStoreInfo(): UserStoreInfo? {
        return try {
            val json = (StorageValue(CONFIG_NAME, KEY_STORE_INFO, "") as StorageValue<String>).get()
            val storeInfo =
                if (TextUtils.isEmpty(json)) null else Gson().fromJson(json, UserStoreInfo::class.java)
            KtvLog.logInfo(TAG, "readLocalStoreInfo $storeInfo")
            if (storeInfo?.updateTime != null && storeInfo.updateTime > 0) {
                KtvLog.logInfo(
                    TAG,
                    "readLocalStoreInfo updateTime: ${sFormatter.format(Date(storeInfo.updateTime))}"
                )
            }
            storeInfo
        } catch (e: Exception) {
            KtvLog.logWarn(TAG, "readLocalStoreInfo error: $e")
            null
        }
    }

    /**
     * The same LiveData is returned either way; when it is empty a request is started, and
     * observers receive the result once getVipInfo posts one.
     */
    override fun getUserInfo(): LiveData<UserInfo?> {
        if (mUserInfo.value == null) {
            requestUserInfo(null)
            return mUserInfo
        }
        return mUserInfo
    }

    override fun requestUserInfo(callback: TmeCallback<Any>?) {
        KtvLog.logInfo(TAG, "requestUserInfo")
        // Placeholder users skip the profile request and carry only userType (3 for anonymous, 2
        // for hidden); callback is not invoked on these paths.
        if (SDKToken.isAnonymouslyLogin.get()) {
            val userInfo = UserInfo()
            userInfo.userType = 3
            getVipInfo(userInfo, null)
            return
        }
        if (SDKToken.isHiddenAccount.get()) {
            val userInfo = UserInfo()
            userInfo.userType = 2
            getVipInfo(userInfo, null)
            return
        }
        val targetCall = KtvRetrofitService
            .get()
            .getService(
                UserApi::class.java
            ).getUserInfo(640L)
        targetCall.enqueue(object : TmeCallback<UserInfoResp?>() {
            override fun onSuccess(call: TmeCall<*>, resp: UserInfoResp?) {
                applyUserInfo(call, resp)
            }

            // callback gets the profile response as soon as the VIP request is enqueued, before
            // any VIP data arrives.
            private fun applyUserInfo(call: TmeCall<*>, resp: UserInfoResp?) {
                val userInfo = toUserInfo(resp)
                getVipInfo(userInfo, null)
                callback?.dispatchSuccess(call, resp)
            }

            override fun onFail(call: TmeCall<*>, t: Throwable) {
                KtvLog.logWarn(TAG, "requestUserInfo onFail: $t")
                callback?.dispatchFail(call, t)
            }
        })
    }

    /**
     * Copies only id, nickname and avatar; the VIP fields are left for getVipInfo to fill.
     */
    private fun toUserInfo(r: UserInfoResp?): UserInfo? {
        if (r == null) {
            return null
        }
        val userInfo = UserInfo()
        userInfo.uid = r.userId
        userInfo.kgNickName = r.userNick
        userInfo.headUrl = r.userAvatar
        return userInfo
    }

    override fun getVipInfo(
        userInfo: UserInfo?,
        callback: TmeCallback<Any?>?
    ) {
        val targetCall = KtvRetrofitService
            .get().getService(UserApi::class.java).getVipInfo()
        targetCall.enqueue(object : TmeCallback<UserVipInfo?>() {

            override fun onSuccess(call: TmeCall<*>?, info: UserVipInfo?) {
                applyVipInfo(call, info)
            }

            fun applyVipInfo(call: TmeCall<*>?, info: UserVipInfo?) {
                KtvLog.logDebug(
                    TAG,
                    "getVipInfo expireTime: ${info?.expireTime}, deviceVipExpireTime: ${info?.deviceVipExpireTime}, status: ${info?.status}"
                )
                // With no held user both old values are -1, so the first response always counts as
                // a change and is saved and posted.
                val oldIsVip = mUserInfo.value?.let { it.vipStatus } ?: -1
                val oldDeviceVip = mUserInfo.value?.let { it.deviceVipStatus } ?: -1
                // The end time prefers expireTime, falls back to hwVipExpireTime, and is 0 when
                // both are missing; the status below follows the same order.
                userInfo?.userVipEndTime = if (info?.expireTime == null) {
                    if (info?.hwVipExpireTime == null) 0L else info.hwVipExpireTime
                } else {
                    info.expireTime
                }
                userInfo?.deviceVipEndTime = if (info?.deviceVipExpireTime == null) {
                    0L
                } else {
                    info.deviceVipExpireTime
                }
                mIsVipStatus =
                    if (info?.status == null) {
                        if (info?.hwVipStatus == null) 0 else info.hwVipStatus
                    } else {
                        info.status
                    }
                // Device VIP is active while its expiry lies after the server's current time
                val deviceVipExpireTime = info?.deviceVipExpireTime ?: 0
                val curTime = info?.curTime ?: 0
                // Example: an expiry of 2,000 and a curTime of 1,500 give 1; a missing expiry
                // becomes 0 and gives 0 for any non-negative curTime.
                mDeviceVipStatus = if (deviceVipExpireTime > curTime) 1 else 0
                // Only a raw status of 1 marks the user as VIP; any other value, such as 2, stores
                // 0.
                userInfo?.vipStatus = if (mIsVipStatus == 1) {
                    1
                } else {
                    0
                }
                userInfo?.deviceVipStatus = if (mDeviceVipStatus == 1) {
                    1
                } else {
                    0
                }
                val isChanged = oldIsVip != mIsVipStatus || oldDeviceVip != mDeviceVipStatus

                if (isChanged) {
                    onUserInfoChanged(userInfo)
                }
                callback?.dispatchSuccess(call, info)
            }

            override fun onFail(call: TmeCall<*>?, t: Throwable?) {
                Log.w(TAG, "onFail $t")
                callback?.dispatchFail(call, t)
            }
        })
    }

    /**
     * Last raw VIP status and derived device flag from getVipInfo; both are 0 until a response
     * arrives.
     */
    private var mIsVipStatus: Int = 0
    private var mDeviceVipStatus = 0
    /**
     * Saving first means mLastUpdateTime is already current before observers are notified.
     */
    private fun onUserInfoChanged(newUserInfo: UserInfo?) {
        mLastUpdateTime = saveUserInfo(newUserInfo)
        mUserInfo.postValue(newUserInfo)
    }

    private fun saveUserInfo(newUserInfo: UserInfo?): Long {
        val updateTime: Long = TimeManager.currentTimeMillis
        try {
            val storeInfo = UserStoreInfo()
            storeInfo.userInfo = newUserInfo
            storeInfo.updateTime = updateTime
            storeInfo.timeDiffMs = TimeManager.getServerTimeDiff()
            val jsonString: String = Gson().toJson(storeInfo)
            val value = StorageValue(
                CONFIG_NAME,
                KEY_STORE_INFO, ""
            )
            value.set(jsonString)
            if ((newUserInfo?.vipEndTime ?: 0) > 0) {
                mExpireTimePref.set(newUserInfo?.vipEndTime ?: 0)
            }
            KtvLog.logInfo(
                TAG,
                "onUserInfoChanged $storeInfo, updateTime: ${
                    sFormatter.format(
                        Date(
                            storeInfo.updateTime
                        )
                    )
                }, lastVipExpireTime: ${mExpireTimePref.get()}"
            )
        } catch (e: Exception) {
            KtvLog.logWarn(TAG, "onUserInfoChanged error: $e")
        }
        // The time is returned even if storing failed, so the refresh throttle still advances.
        return updateTime
    }

    /**
     * The check is inclusive: now equal to vipEndTime still counts as VIP. With no held user the
     * end time is 0, so any positive clock value gives false.
     */
    override fun isVip(): Boolean {
        val now: Long = TimeManager.currentTimeMillis
        val vipEndTime = mUserInfo.value?.let { it.vipEndTime } ?: 0
        return now <= vipEndTime
    }

    /**
     * Allows one day of grace: an end time 12 hours in the past still returns true, because now
     * minus 86,400,000 ms is earlier than it.
     */
    override fun isVipSafely(): Boolean {
        val now: Long = TimeManager.currentTimeMillis - ONE_DAY_MS
        val vipEndTime = mUserInfo.value?.let { it.vipEndTime } ?: 0
        return now <= vipEndTime
    }

    /**
     * Only the in-memory user is cleared; the stored snapshot and the expire-time preference
     * remain, and the next getUserInfo or refresh sends a new request.
     */
    override fun clearUserInfo() {
        KtvLog.logDebug(TAG, "clearUserInfo")
        mUserInfo.value = null
    }
}
