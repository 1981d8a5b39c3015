package com.lordaren.ktv.common.util

import android.content.Context
import android.os.storage.StorageManager
import android.util.Pair
import java.io.File
import java.net.Inet4Address
import java.net.NetworkInterface

/** Identity facts of this device for reports. */
object DeviceIdentity {
    /** First non-loopback IPv4 address of an interface that is up, or "" when there is none. */
    @JvmStatic
    fun getUserIp(): String {
        try {
            // A null enumeration counts as no interface at all.
            for (nif in NetworkInterface.getNetworkInterfaces() ?: return "") {
                // Down and loopback interfaces are skipped, so 127.x addresses are never returned.
                if (!nif.isUp || nif.isLoopback) continue
                for (address in nif.inetAddresses) {
                    // IPv6 addresses are skipped; the first IPv4 address in enumeration order
                    // wins.
                    if (address is Inet4Address && !address.isLoopbackAddress) return address.hostAddress ?: ""
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /** UUID of the volume that holds dir (empty for the primary one) and the space free on it. */
    @JvmStatic
    fun getSDCardId(context: Context, dir: String?): Pair<String, Long>? {
        if (dir == null) return null
        val file = File(dir)
        val storage = context.getSystemService(Context.STORAGE_SERVICE) as? StorageManager ?: return null
        // Both a missing volume and the primary volume give an empty UUID.
        val uuid = storage.getStorageVolume(file)?.uuid ?: ""
        // usableSpace is 0 when the path names no partition.
        return Pair(uuid, file.usableSpace)
    }
}
