package com.lordaren.ktv.common.util

/**
 * Build-time login and playback switches of this SDK build. flags packs them into one number for
 * reports (bit 0 FORCE_AUTH, 1 IS_FORCE_QRCODE_LOGIN, 2 IS_HIDDEN_ACCOUNT_LOGIN,
 * 3 ENABLE_OFFLINE_PLAY, 4 IGNORE_EXO_VERSION_CHECK, 5 ENABLE_AUTO_REFRESH_TOKEN).
 */
object LoginFlags {
    @JvmField val FORCE_AUTH = false
    // The host implements its own sign-in and hands the SDK a code (hidden account login).
    @JvmField val IS_FORCE_QRCODE_LOGIN = false
    @JvmField val IS_HIDDEN_ACCOUNT_LOGIN = true
    @JvmField val ENABLE_OFFLINE_PLAY = true
    @JvmField val IGNORE_EXO_VERSION_CHECK = false
    @JvmField val ENABLE_AUTO_REFRESH_TOKEN = true

    /**
     * List order is the bit order, so moving an entry changes the reported number. With the values
     * above, bits 2, 3 and 5 are set: 4 + 8 + 32 = 44.
     */
    @JvmField val flags: Int? = listOf(
        FORCE_AUTH, IS_FORCE_QRCODE_LOGIN, IS_HIDDEN_ACCOUNT_LOGIN,
        ENABLE_OFFLINE_PLAY, IGNORE_EXO_VERSION_CHECK, ENABLE_AUTO_REFRESH_TOKEN
    ).foldIndexed(0) { i, acc, on -> if (on) acc or (1 shl i) else acc }
}
