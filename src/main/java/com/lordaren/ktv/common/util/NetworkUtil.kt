/*
 * Turns the network state reported by NetworkMonitor into two numeric schemes: a small 0–5 type
 * and four-digit network codes. Both give -1 when the state is null or the type is unmapped. The
 * file also builds a filtered text dump of the current thread's stack, dropping framework dispatch
 * frames and collapsing fragment-library frames into one marker line.
 */
package com.lordaren.ktv.common.util

import com.lordaren.ktv.common.os.info.NetworkMonitor
import com.lordaren.ktv.common.os.info.NetworkType

object NetworkUtil {
    /**
     * 获取当前网络类型
     */
    fun getNetworkType(): Int {
        // Both 4G and 5G map to 4. OTHERS falls to -1 here, though toNetworkCode gives it 1010.
        return when (NetworkMonitor.getCurrentState()?.rawType) {
            NetworkType.NONE -> 0
            NetworkType.WIFI -> 1
            NetworkType.MOBILE_3G -> 2
            NetworkType.MOBILE_2G -> 3
            NetworkType.MOBILE_4G, NetworkType.MOBILE_5G -> 4
            NetworkType.ETHERNET -> 5
            else -> -1
        }
    }

    /**
     * 获取当前网络类型对应的网络码
     */
    fun getCurrentNetworkCode(): Int {
        return toNetworkCode(NetworkMonitor.getCurrentState()?.rawType)
    }

    fun toNetworkCode(networkType: NetworkType?): Int {
        // A null argument, as when NetworkMonitor has no current state, lands in else and yields
        // -1.
        return when (networkType) {
            NetworkType.NONE -> 1000
            NetworkType.MOBILE_2G -> 1021
            NetworkType.MOBILE_3G -> 1022
            NetworkType.MOBILE_4G -> 1023
            NetworkType.MOBILE_5G -> 1024
            NetworkType.ETHERNET -> 1040
            NetworkType.WIFI -> 1030
            NetworkType.OTHERS -> 1010
            else -> -1
        }
    }

    /**
     * 获取堆栈信息
     */
    val stackTraceText: String
        get() {
            var needRemoveLibraryStackTrace = false
            val stackTraceSA =
                Thread.currentThread().stackTrace.toMutableList()
            var stackTraceText = StringBuilder()
            try {
                // Frame 0 is Thread.getStackTrace and frame 1 is this getter. When frame 2 also
                // lies in NetworkUtil, all three frames are dropped.
                if (stackTraceSA.size >= 3 && stackTraceSA[2].toString()
                        .startsWith(javaClass.getName() + ".")
                ) {
                    stackTraceSA.removeAt(0)
                    stackTraceSA.removeAt(0)
                    stackTraceSA.removeAt(0)
                }

                for (ste in stackTraceSA) {
                    var line = ste.toString()
                    // && binds tighter than ||, so android.app. frames are skipped except
                    // android.app.Activity. ones.
                    if (line.startsWith("com.android.internal.") ||
                        line.startsWith("android.app.") && !line.startsWith("android.app.Activity.") ||
                        line.startsWith("android.os.Handler.") ||
                        line.startsWith("android.os.Looper.")
                    ) continue
                    if (line.contains("androidx.fragment.app")) {
                        // One flag serves both fragment branches. Only the first fragment frame of
                        // either kind becomes a marker line, and every later one is skipped.
                        if (needRemoveLibraryStackTrace) {
                            continue
                        }
                        line = "//------REMOVE ANDROIDX LIBRARY STACK TRACE------"
                        needRemoveLibraryStackTrace = true
                    } else if (line.contains("android.fragment.app")) {
                        if (needRemoveLibraryStackTrace) {
                            continue
                        }
                        line = "//------REMOVE ANDROID SUPPORT LIBRARY STACK TRACE------"
                        needRemoveLibraryStackTrace = true
                    }
                    stackTraceText.append(line)
                    stackTraceText.append("\n")
                }
            } catch (e: Exception) {
                // On failure the text built so far is still returned.
                e.printStackTrace()
            }
            return stackTraceText.toString()
        }
}
