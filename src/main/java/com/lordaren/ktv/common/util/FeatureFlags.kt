/*
 * Gathers boolean switches built from channel checks and login constants, and reads or writes
 * strings in the "host_config" MMKV store. Every value is computed on each read, so it follows
 * later changes in those sources; when KvStorage returns no store, getString yields null and
 * putString does nothing.
 */
package com.lordaren.ktv.common.util

import com.tencent.mmkv.MMKV
import com.lordaren.ktv.storage.KvStorage

/**
 * 功能开关与渠道标志集中点。
 */
object FeatureFlags {
    fun getString(key: String?, defaultValue: String? = null): String? {
        val mmkv: MMKV? = KvStorage.getMmkv("host_config")
        return mmkv?.getString(key, defaultValue)
    }

    fun putString(key: String?, value: String?) {
        val mmkv: MMKV? = KvStorage.getMmkv("host_config")
        mmkv?.putString(key, value)
    }

    const val ENABLE_FIRE_EYE = true

    val isForceAuth: Boolean get() = LoginFlags.FORCE_AUTH

    /**
     * True as soon as any of the six channel checks reports a restriction; the later checks are
     * then not evaluated.
     */
    val isAnyRestricted: Boolean
        get() = ChannelUtils.isHostRestricted() ||
            ChannelUtils.isRegionRestricted() ||
            ChannelUtils.isPlatformRestricted() ||
            ChannelUtils.isVendorRestricted() ||
            ChannelUtils.isTestChannel() ||
            ChannelUtils.isRestrictedChannel()

    val isAccountLoginEnabled: Boolean
        get() {
            // Forced QR-code login overrides every channel condition; hidden or test channels come
            // next, and only after both does the hidden-account constant decide.
            if (LoginFlags.IS_FORCE_QRCODE_LOGIN) return false
            return if (ChannelUtils.isHiddenChannel() || ChannelUtils.isTestChannel()) {
                false
            } else {
                !LoginFlags.IS_HIDDEN_ACCOUNT_LOGIN
            }
        }
    val isOfflinePlayEnabled: Boolean get() = LoginFlags.ENABLE_OFFLINE_PLAY
    val isIgnoreExoVersionCheck: Boolean get() = LoginFlags.IGNORE_EXO_VERSION_CHECK

    val isNotRestricted: Boolean get() = !ChannelUtils.isRestrictedChannel()
    val isSpecialDevice: Boolean get() = ChannelUtils.isSpecialChannel()
    val isLimitedDevice: Boolean
        get() = ChannelUtils.isSpecialChannel() ||
            ChannelUtils.isHostRestricted() ||
            ChannelUtils.isVendorRestricted() ||
            ChannelUtils.isTestChannel()
}
