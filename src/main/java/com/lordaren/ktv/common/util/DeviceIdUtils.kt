package com.lordaren.ktv.common.util

/** The id a cached file is bound to: the MD5 of the device id, so the id itself is not stored. */
object DeviceIdUtils {
    @JvmStatic
    fun encode(deviceId: String?): String = Md5Util.md5(deviceId ?: "")

    /**
     * An IMEI goes through the same MD5 as any other device id.
     */
    @JvmStatic
    fun toBindDeviceId(imei: String?): String = encode(imei)
}
