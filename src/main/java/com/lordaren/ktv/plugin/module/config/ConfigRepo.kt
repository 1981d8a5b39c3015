/*
 * Fetches a server-side key-value configuration, keeps it in an in-memory map for lookups, and
 * persists it through GlobalConfig. It also keeps a separate map that callers fill locally.
 * updateConfig sends a request carrying the OS SDK level and the SDK device fields. The success
 * handler runs on TaskDispatcher, merges each returned entry into mConfigMap, sets up lyric
 * templates once key_sdk_default_res is present, stamps the update time and stores the map.
 * mIsRunning and mLastUpdateGlobalConfigTime gate unforced calls, while failed requests retry with
 * force so the gate does not stop them.
 */
package com.lordaren.ktv.plugin.module.config

import android.os.Build
import android.os.SystemClock
import com.lordaren.ktv.common.util.GlobalConfig
import com.lordaren.ktv.config.LyricTemplateManager
import com.lordaren.ktv.config2.SdkConfig
import com.lordaren.ktv.log.KtvLog
import com.lordaren.ktv.network.KtvRetrofitService
import com.lordaren.ktv.network.api.GlobalConfigApi
import com.lordaren.ktv.network.api.bean.GlobalConfigInfo
import com.lordaren.ktv.network.core.TmeCall
import com.lordaren.ktv.network.core.TmeCallback
import com.lordaren.ktv.thread.TaskDispatcher
import java.util.concurrent.ConcurrentHashMap

object ConfigRepo {
    private const val TAG = "ConfigRepo"

    @Volatile
    internal var mIsRunning = false
    /**
     * Unforced updates are refused within 10,000 ms of uptime after the last handled response.
     */
    private const val UPDATE_GLOBAL_CONFIG_INTERVAL = 10 * 1000L
    /**
     * Uptime in ms from SystemClock.uptimeMillis; 0 means no response has been handled yet, which
     * disables the interval check.
     */
    internal var mLastUpdateGlobalConfigTime = 0L

    /**
     * Entries are added or overwritten but never removed, so keys from earlier responses remain
     * after later ones.
     */
    internal val mConfigMap =
        ConcurrentHashMap<String, String>()

    fun updateConfig(forceUpdate: Boolean = false) {
        updateConfig(1, forceUpdate)
    }

    /**
     * retryTime counts attempts from 1: a failure at 1, 2 or 3 sends the next attempt and a
     * failure at 4 stops, so at most four requests go out.
     */
    internal fun updateConfig(retryTime: Int, force: Boolean = false) {
        if (!shouldUpdateConfig() && !force) {
            KtvLog.logInfo(TAG, "updateConfig ignored, lastUpdateTime: $mLastUpdateGlobalConfigTime")
            return
        }
        KtvLog.logInfo(TAG, "updateConfig retryTime: $retryTime")
        // Set before the request so overlapping unforced calls are refused by shouldUpdateConfig;
        // it is cleared on success or once the last retry has failed.
        mIsRunning = true
        val targetCall = KtvRetrofitService
            .get().getService(GlobalConfigApi::class.java).getGlobalConfig(
                Build.VERSION.SDK_INT.toString(),
                SdkConfig.instance.versionBase,
                SdkConfig.instance.hostChannelId,
                SdkConfig.instance.fixedModel,
                SdkConfig.instance.fixedManufacturer
            )
        targetCall.enqueue(object : TmeCallback<GlobalConfigInfo?>() {
            override fun onSuccess(call: TmeCall<*>?, rsp: GlobalConfigInfo?) {
                TaskDispatcher.post({
                    try {
                        val paramMap = rsp?.mapParams ?: return@post
                        val entrySet: Set<Map.Entry<String, GlobalConfigInfo.Property?>> =
                            paramMap.entries
                        for ((key, value) in entrySet) {
                            KtvLog.logInfo(
                                TAG,
                                "configKey " + key + " -> " + value?.value
                            )
                            if (key != null) {
                                mConfigMap[key] = value!!.value
                            }
                            if (mConfigMap.containsKey("key_sdk_default_res")) {
                                LyricTemplateManager.getInstance().init(mConfigMap)
                            }
                        }
                    } catch (e: Exception) {
                        KtvLog.logWarn(TAG, "updateConfig fillData error: $e")
                    }
                    mLastUpdateGlobalConfigTime = SystemClock.uptimeMillis()
                    try {
                        GlobalConfig.storeAllConfig(mConfigMap as Map<String, String>)
                    } catch (e: Exception) {
                        KtvLog.logWarn(TAG, "updateConfig fillData error: $e")
                    }
                    KtvLog.logDebug(
                        TAG,
                        "updateConfig: onCompletion\uFF0CmConfigMap=" + mConfigMap.size
                    )
                    mIsRunning = false
                }, 128)
            }

            override fun onFail(call: TmeCall<*>?, t: Throwable) {
                KtvLog.logWarn(TAG, "updateConfig fillData error($retryTime): $t")
                // Retry a limited number of times, bypassing the throttle
                if (retryTime > 3) {
                    mIsRunning = false
                    return
                }
                updateConfig(retryTime + 1, true)
            }
        })
    }

    /**
     * Returns only server-provided values; a null key, or a key absent from every merged response,
     * yields null.
     */
    fun getConfig(key: String?): String? {
        if (key == null) {
            return null
        }
        return mConfigMap[key]
    }

    /**
     * Example: last response at uptime 50,000 and now 55,000 gives 5,000 < 10,000, so false; at
     * 61,000 the result depends only on mIsRunning. An uninitialized GlobalConfig bypasses both
     * checks.
     */
    private fun shouldUpdateConfig(): Boolean {
        if (GlobalConfig.isInitialized.not()) {
            return true
        }
        if (mLastUpdateGlobalConfigTime > 0 &&
            (SystemClock.uptimeMillis() - mLastUpdateGlobalConfigTime) < UPDATE_GLOBAL_CONFIG_INTERVAL
        ) {
            return false
        }
        return mIsRunning.not()
    }

    /**
     * Kept apart from mConfigMap: getConfig never reads it and server responses never touch it.
     */
    private val mLocalConfig = ConcurrentHashMap<String, String>()
    /**
     * Null or empty keys are dropped silently, and an existing key is overwritten.
     */
    fun putLocalConfig(key: String?, value: String) {
        if (key.isNullOrEmpty()) {
            return
        }
        mLocalConfig[key] = value
    }

    fun getLocalConfig(key: String?): String? {
        if (key.isNullOrEmpty()) {
            return null
        }
        return mLocalConfig[key]
    }
}
