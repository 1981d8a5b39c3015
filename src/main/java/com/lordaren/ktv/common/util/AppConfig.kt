/*
 * Answers which host, platform or channel the SDK runs under. Each method reads SdkConfig.get()
 * afresh and compares its hostId, sdkPlatform or sdkChannelId with fixed strings. The comparisons
 * are exact and case-sensitive, so an id that differs only in case matches none of them. hostId()
 * returns the raw value for callers that need other ids.
 */
package com.lordaren.ktv.common.util

import com.lordaren.ktv.config2.SdkConfig

object AppConfig {
    @JvmField
    val ChannelUtils = com.lordaren.ktv.common.util.ChannelUtils

    fun isKtvSdkHost(): Boolean {
        return SdkConfig.get().sdkPlatform == "KTV_SDK"
    }

    fun isHostProfileB(): Boolean {
        return SdkConfig.get().hostId == "zeya"
    }

    fun isHostProfileC(): Boolean {
        return SdkConfig.get().hostId == "dev"
    }

    // 运行在的Demo主机上
    fun isHostProfileD(): Boolean {
        return SdkConfig.get().hostId == "demo"
    }

    fun isHostProfileE(): Boolean {
        return SdkConfig.get().hostId == "desai"
    }

    fun isAppIdPrimary(): Boolean {
        return SdkConfig.get().sdkChannelId == "100093"
    }

    fun isHostProfileG(): Boolean {
        return SdkConfig.get().hostId == "weichang"

    }

    fun isHostProfileH(): Boolean {
        return SdkConfig.get().hostId == "tcl"
    }

    fun isHostProfileI(): Boolean {
        return SdkConfig.get().hostId == "haixin"
    }

    fun isHostProfileJ(): Boolean {
        // True for any one of three host ids; SdkConfig.get() is called again for each comparison.
        return (SdkConfig.get().hostId == "yinchuang"
                || SdkConfig.get().hostId == "yinchuang216"
                || SdkConfig.get().hostId == "Happysing"
                )
    }

    fun isAppIdSecondary(): Boolean {
        return SdkConfig.get().sdkChannelId == "100102"

    }

    fun hostId(): String {
        return SdkConfig.get().hostId
    }

    fun isHostProfileM(): Boolean {
        return SdkConfig.get().hostId == "kukai"
    }

    fun isHostProfileN(): Boolean {
        return SdkConfig.get().hostId == "shiyi"
    }

    fun isAppIdTertiary(): Boolean {
        return SdkConfig.get().sdkChannelId == "100134"
    }

    fun isAppIdQuaternary(): Boolean {
        return SdkConfig.get().sdkChannelId == "100080"
    }

}
