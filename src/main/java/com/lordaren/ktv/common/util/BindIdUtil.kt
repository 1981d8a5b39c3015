package com.lordaren.ktv.common.util

/** The bind id of a cache entry's bind key, made the same way as DeviceIdUtils makes it. */
object BindIdUtil {
    /**
     * A null key is hashed as an empty string, just as DeviceIdUtils does.
     */
    @JvmStatic
    fun calcBindId(bindKey: String?): String = DeviceIdUtils.encode(bindKey)
}
