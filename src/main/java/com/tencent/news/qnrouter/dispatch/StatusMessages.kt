/*
 * Maps a numeric status code to a short English description; any code not listed falls back to the
 * same text as 600.
 */
package com.tencent.news.qnrouter.dispatch

import kotlin.jvm.JvmStatic

object StatusMessages {

    @JvmStatic
    fun describeStatus(status: Int): String {
        return when (status) {
            200 -> "success"
            302 -> "redirect"
            400 -> "params error"
            429 -> "too many request"
            500 -> "server response error"
            600 -> "unknown error"
            700 -> "cancel"
            800 -> "no internet"
            403 -> "forbidden"
            404 -> "not found"
            else -> "unknown error"
        }
    }

}
