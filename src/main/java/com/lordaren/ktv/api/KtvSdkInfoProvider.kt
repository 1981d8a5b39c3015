/*
 * Supplies the SDK's identity and environment values to the config layer by implementing
 * SdkInfoProvider. Each value is read from a shared singleton: device ids from OstarStorage, login
 * ids from KtvLoginService, app id and version parts from SdkConfig, and mode flags from
 * LogDefaults and GlobalConfig. Most getters read their source again on every call. Only the QUA
 * string is built once and cached in a field, so later changes to mode, version or channel do not
 * reach it.
 */
package com.lordaren.ktv.api

import com.lordaren.ktv.LogDefaults
import com.lordaren.ktv.common.device.DeviceInfoInitializer
import com.lordaren.ktv.common.util.GlobalConfig
import com.lordaren.ktv.common.util.KServiceManager
import com.lordaren.ktv.config2.SdkConfig
import com.lordaren.ktv.config2.SdkInfoProvider
import com.lordaren.ktv.login.api.KtvLoginService
import com.lordaren.ktv.reporter.ostar.OstarStorage
import com.lordaren.ktv.wesing.lang.IKWeSingLocale
import privinix.support.player.KtvPlayerConfig

class KtvSdkInfoProvider : SdkInfoProvider {
    private val KTV_SDK_QUA_PREFIX_CN = ""
    private val KTV_SDK_QUA_PREFIX_WESING = "V1_ATV_WESING"
    private var qua: String? = null

    override fun getVersionName(): String {
       return ""
    }

    /**
     * With new device ids on, a saved device id that passes OstarStorage.isValidId is used, and
     * otherwise a non-null saved Ostar36. With them off, only Ostar36 is consulted. In every case
     * the fixed default stays when nothing is found.
     */
    override fun getImei(): String {
        val useNewDeviceId = KtvPlayerConfig.getInstance().isUseNewDeviceId
        var imei = "111111"
        if (useNewDeviceId) {
            if (OstarStorage.isValidId(OstarStorage.savedDeviceId)) {
                imei = OstarStorage.savedDeviceId ?: imei
            } else {
                OstarStorage.savedOstar36?.also { imei = it }
            }
        } else {
            OstarStorage.savedOstar36?.also { imei = it }
        }
        return imei
    }

    override fun getUid(): String {
        return KtvLoginService.getLoginOpenId()
    }

    override fun getChannelId(): String {
        val tempChannelId = SdkConfig.getInstance().appId
        // A configured id that is not one of the known app ids is not reported
        if (tempChannelId != "" && !LogDefaults.APP_ID_LIST.contains(tempChannelId)) {
            return ""
        }
        return tempChannelId
    }

    override fun getReportChannelId(): String {
        return ""
    }

    override fun getReportVersionName(): String {
        // versionName here resolves to getVersionName(), so both getters report the same value.
        return versionName
    }

    override fun getReportPlatformId(): String {
        return "181"
    }

    override fun isProductEnv(): Boolean {
        return GlobalConfig.productEnv
    }

    override fun getQua(): String {
        // The QUA is built only while the cache is null or empty. The prefix follows isWeSingMode
        // and the parts are joined with underscores: in WeSing mode, with versionBase 3.2,
        // buildNumber 100 and channel id A, the result is V1_ATV_WESING_3.2_100_A.
        if (qua.isNullOrEmpty()) {
            qua = if (isWeSingMode) {
                "${KTV_SDK_QUA_PREFIX_WESING}_${SdkConfig.getInstance().versionBase}_${SdkConfig.getInstance().buildNumber}_${channelId}"
            } else {
                "${KTV_SDK_QUA_PREFIX_CN}_${SdkConfig.getInstance().versionBase}_${SdkConfig.getInstance().buildNumber}_${channelId}"
            }
        }
        return qua ?: ""
    }

    override fun getOpenId(): String {
        return KtvLoginService.getLoginOpenId()
    }

    override fun getSdkFlavor(): String {
        return "weichang"
    }

    override fun getHostId(): String {
        return "weichang"
    }

    override fun getSdkPlatform(): String {
        return ""
    }

    override fun getFixedModel(): String {
        return DeviceInfoInitializer.sFixedModel ?: ""
    }

    override fun getFixedManufacturer(): String {
        return DeviceInfoInitializer.sFixedManufacturer ?: ""
    }

    fun getExtraInfo(): Map<String, String> {
        return emptyMap()
    }

    override fun isWeSingMode(): Boolean {
       return LogDefaults.IS_WE_SING_MODE
    }

    override fun getWeSingLanguage(): String {
        // Returns an empty string when no IKWeSingLocale service is registered.
        return KServiceManager.getService<IKWeSingLocale>(IKWeSingLocale::class.java)
            ?.getLanguageFromLocale(SdkConfig.getApplication())
            ?: ""
    }

    override fun getSdkDeviceId(): String {
        // Unlike getImei, this neither checks isValidId nor falls back to Ostar36.
        return  OstarStorage.savedDeviceId ?: "111111"
    }
}
