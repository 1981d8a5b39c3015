/*
 * Picks a hardware address string that identifies the device. It prefers the wired eth0 address,
 * which it reads from /sys/class/net on Android 10 and later or finds by scanning the network
 * interfaces. If that fails, it falls back to a wlan0 address, which it looks up only before
 * Android 10. It returns an empty string when no candidate passes isValidMacAddress. A separate
 * path, getEthernetMac, looks up eth0 and then wlan0 by name and falls back to the device serial
 * number when neither gives a hardware address. Nothing is shared between calls, and both byte
 * formatters produce uppercase colon-separated hex pairs.
 */
package com.altevia.karaoke.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Build
import com.tools.LogTool
import java.io.File
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Collections
import java.util.Locale

/**
 *获取设备唯一特征码工具
 * */
object MacAddressUtil {

    /**
     * Returns the wired address when it is valid, otherwise the wireless one when valid, otherwise
     * an empty string, so the result is never null despite the nullable return type.
     */
    fun getPreferredMacAddress(context: Context): String? {
        // 尝试获取有线网的MAC
        var result = ""
        val wiredMac = getEthernetMacAddress()
        LogTool.info("有线网的mac地址==$wiredMac")
        if (isValidMacAddress(wiredMac)) {
            result = wiredMac
        } else {
            // 如果有线获取失败（比如没连接），再尝试无线网的MAC
            val wifiMac = getWifiMacAddress(context)
            LogTool.info("无线网的mac地址==$wifiMac")
            // The not-null assertion holds because isValidMacAddress returns false for null or
            // blank input.
            result = if (isValidMacAddress(wifiMac)) wifiMac!! else ""
        }
        return result


    }

    /**
     * On Android 9 and later, Build.getSerial throws a SecurityException when the caller lacks the
     * required permission; that exception, like any other here, is caught and yields null.
     */
    fun getSerialNumber(): String? {
        var serial: String? = null
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                serial = android.os.Build.getSerial()
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                serial = android.os.Build.SERIAL
            } else {
                val c = Class.forName("android.os.SystemProperties")
                val get = c.getMethod("get", String::class.java)
                // SystemProperties.get is static, so the class object is passed only to fill the
                // receiver argument of invoke.
                serial = get.invoke(c, "ro.serialno") as String
            }
        } catch (e: Exception) {
            e.printStackTrace()
            serial = null
        }
        return serial
    }

    /**
     * 获取有线网的mac地址
     */
    fun getEthernetMac(): String? {
        // The lookup order is eth0, then wlan0, then the serial number. Only SocketException is
        // caught, and in that case the result stays null.
        var macSerial: String? = null
        try {
            var networkInterface = NetworkInterface.getByName("eth0")
            if (networkInterface == null) {
                networkInterface = NetworkInterface.getByName("wlan0")
            }
            if (networkInterface == null) {
                macSerial = getSerialNumber()
            } else {
                val byMacAddress = networkInterface.hardwareAddress
                if (byMacAddress == null) {
                    macSerial = getSerialNumber()
                } else {
                    macSerial = byteHexString(byMacAddress)
                }
            }
        } catch (ex: SocketException) {
            ex.printStackTrace()
        }
        return macSerial
    }

    /**
     * Each byte becomes two uppercase hex digits followed by a colon, so bytes 0x1A, 0x2B, 0x03
     * give "1A:2B:03", and a negative byte such as -1 prints as "FF".
     */
    fun byteHexString(bytes: ByteArray): String? {
        val ret = StringBuilder()
        for (b in bytes) {
            ret.append(String.format(Locale.US, "%02X", b)).append(':')
        }
        // Removes the trailing colon; an empty array skips this step and yields "".
        if (ret.isNotEmpty()) {
            ret.deleteCharAt(ret.length - 1)
        }
        return ret.toString()
    }

    /**
     * The sysfs file is trimmed because it ends with a newline. Its content must also pass the
     * validity check, or the interface scan is used instead. Any failure in either route ends in
     * "".
     */
    private fun getEthernetMacAddress(): String {
        // 优先尝试通过 /sys/class/net 文件获取MAC地址
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                val macFile = File("/sys/class/net/eth0/address")
                if (macFile.exists()) {
                    val mac = macFile.readText().trim()
                    if (isValidMacAddress(mac)) {
                        return mac
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // 备用方法：通过网络接口获取
        try {
            val networkInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (networkInterface in networkInterfaces) {
                // The prefix match ignores case, so "eth0" and names such as "eth0.1" are both
                // accepted, and the first one with a non-empty hardware address wins.
                if (networkInterface.name.startsWith(
                        "eth0", true
                    )
                ) {
                    val macAddress = networkInterface.hardwareAddress
                    if (macAddress != null && macAddress.isNotEmpty()) {
                        return bytesToMacString(macAddress)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ""
    }

    /**
     * From Android 10 on this returns "" at once. Earlier versions try the reflective
     * factory-address call and take its first entry if valid; any exception there falls through to
     * the wlan0 interface scan.
     */
    private fun getWifiMacAddress(context: Context): String? {
        // Android 10+ 直接返回空
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return ""
        } else {
            // 尝试通过反射获取MAC地址
            try {
                val method = WifiManager::class.java.getDeclaredMethod("getFactoryMacAddresses")
                // A safe cast gives null when the result is not a String array, and the null check
                // on the next line then skips it.
                val macAddresses = method.invoke(this) as? Array<String>
                if (!macAddresses.isNullOrEmpty() && isValidMacAddress(macAddresses[0])) {
                    return macAddresses[0]
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // 备用方法：通过网络接口获取
            try {
                val networkInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces())
                for (networkInterface in networkInterfaces) {
                    if (networkInterface.name.equals("wlan0", true)) {
                        val macAddress = networkInterface.getHardwareAddress()
                        if (macAddress != null && macAddress.isNotEmpty()) {
                            return bytesToMacString(macAddress)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return ""

    }

    /**
     * On Android 6 and later this checks whether the active network's capabilities include the
     * Wi-Fi transport, and missing capabilities count as false. Older versions require an active
     * NetworkInfo of Wi-Fi type that is connected.
     */
    private fun isConnectedToWifi(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network = cm.activeNetwork
            val capabilities = cm.getNetworkCapabilities(network)
            return capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
        } else {
            @Suppress("DEPRECATION") val networkInfo = cm.activeNetworkInfo
            return networkInfo != null && networkInfo.type == ConnectivityManager.TYPE_WIFI && networkInfo.isConnected
        }
    }

    /**
     * Produces the same format as byteHexString, but the colon is part of the format pattern, and
     * the last one is removed afterwards.
     */
    private fun bytesToMacString(bytes: ByteArray): String {
        val sb = StringBuilder()
        for (b in bytes) {
            sb.append(String.format(Locale.US, "%02X:", b))
        }
        if (sb.isNotEmpty()) {
            sb.deleteCharAt(sb.length - 1)
        }
        return sb.toString()
    }

    /**
     * Rejects null or blank input, the two fixed addresses listed, and any string that contains
     * lowercase "unknown"; the check is case-sensitive.
     */
    private fun isValidMacAddress(mac: String?): Boolean {
        return !mac.isNullOrBlank() && mac != "02:00:00:00:00:00" && mac != "00:00:00:00:00:00" && !mac.contains(
            "unknown"
        )
    }
}
