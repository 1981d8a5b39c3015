package com.lordaren.ktv.common.util

import com.lordaren.ktv.config2.SdkConfig

/**
 * Channel rules of the SDK, decided by the host id (see AppConfig's host profiles): "dev" is the
 * test channel, "demo" the local one, every other host an external vendor.
 */
object ChannelUtils {
    fun getChannel(): String = SdkConfig.get().hostId

    fun isDebug(): Boolean = SdkConfig.get().isDebuggable

    /**
     * Test, local and external are exclusive: external is anything neither test nor local.
     */
    fun isTestChannel(): Boolean = AppConfig.isHostProfileC()

    fun isLocalChannel(): Boolean = AppConfig.isHostProfileD()

    fun isExternalChannel(): Boolean = !isTestChannel() && !isLocalChannel()

    /**
     * With IS_HIDDEN_ACCOUNT_LOGIN true in this build, this is the same as isExternalChannel.
     */
    fun isHiddenChannel(): Boolean = LoginFlags.IS_HIDDEN_ACCOUNT_LOGIN && isExternalChannel()

    fun isTclChannel(): Boolean = AppConfig.isHostProfileH()

    fun isYinChuangChannel(): Boolean = AppConfig.isHostProfileJ()

    /** Hosts with their own audio hardware path. */
    fun isSpecialChannel(): Boolean = AppConfig.isHostProfileB() || AppConfig.isHostProfileE()

    fun isHostRestricted(): Boolean = AppConfig.isHostProfileM() || AppConfig.isHostProfileN()

    fun isRegionRestricted(): Boolean = SdkConfig.get().isWeSingMode

    fun isPlatformRestricted(): Boolean = AppConfig.isKtvSdkHost()

    fun isVendorRestricted(): Boolean = AppConfig.isHostProfileI()

    /**
     * Host, region or platform restriction turns off server config and playback time below; vendor
     * restriction alone does not.
     */
    fun isRestrictedChannel(): Boolean = isHostRestricted() || isRegionRestricted() || isPlatformRestricted()

    /**
     * While IS_FORCE_QRCODE_LOGIN is false, only the local channel uses QR-code login.
     */
    fun isQrcodeLoginChannel(): Boolean = LoginFlags.IS_FORCE_QRCODE_LOGIN || isLocalChannel()

    fun isAccountLoginChannel(): Boolean = isTestChannel()

    /**
     * This covers both the local channel and the test channel.
     */
    fun isOverTimeCheckedChannel(): Boolean = isQrcodeLoginChannel() || isAccountLoginChannel()

    fun isOverTimeCheckedDevice(): Boolean = isSpecialChannel()

    fun isQrCodeEnabled(): Boolean = isQrcodeLoginChannel()

    fun isQrCodeForced(): Boolean = LoginFlags.IS_FORCE_QRCODE_LOGIN

    fun isServerConfigEnabled(): Boolean = !isRestrictedChannel()

    fun isSupportPlaybackTime(): Boolean = !isRestrictedChannel()

    fun isSequentialWrite(): Boolean = isSpecialChannel()

    fun isWideToleranceMode(): Boolean = isYinChuangChannel()

    fun isAudioReadWaitChannel(): Boolean = isTclChannel() || isYinChuangChannel()

    fun isBackupPlayerOffChannel(): Boolean = isSpecialChannel()

    fun isBackupPlayerBlockedChannel(): Boolean = isHostRestricted()

    fun isBackupPlayerUnsupportedChannel(): Boolean = isVendorRestricted()

    fun shouldSkipLyricFont(): Boolean = isSpecialChannel()

    fun shouldUseFangzhengFont(): Boolean = isYinChuangChannel()
}
