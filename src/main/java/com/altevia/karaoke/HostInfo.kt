/*
 * Fixed identity values that HostApp.initKG hands to the SDK through KtvInitParams.
 * initOptionalServices also reads the uid from here for push.
 */
package com.altevia.karaoke

import com.lordaren.ktv.api.KAppInfoAdapter

/**
 * desc   : 车载K歌上层App应用提供的信息
 */
class HostInfo : KAppInfoAdapter() {
    override fun getAppKey(): String {
        //对应App应用市场提供的AppId和AppKey
        return ""
    }

    override fun getAppId(): String {
        //对应App应用市场提供的AppId和AppKey
        return "YOUR_APP_ID"
    }

    override fun getChannelId(): String {
        return "weichang"
    }

    override fun getPlatformId(): String {
        return "52"
    }

    override fun getQua(): String? {
        return null
    }

    /**
     * A null uid here means push is initialized with a null user id.
     */
    override fun getUid(): String? {
        return null
    }

    override fun getExtraInfo(): Map<String, String> {
        return emptyMap()
    }

    override fun isDevMode(): Boolean {
        // 仅用于测试调试
        return false
    }

    /**
     * Returns a constant string rather than a device identifier.
     */
    override fun getImei(): String {
       return "test"
    }
}
