/*
 * Three connection states (wired, wireless, none), each carrying a Chinese display label.
 */
package com.altevia.karaoke.bean

enum class NetworkType(val description:String) {
        WIRED("有线网"),
        WIRELESS("无线网"),
        NONE("无网络")
}
