/*
 * Holds the time and Uri of the last request, shared by all throttle checks.
 */
package com.tencent.news.qnrouter.component.interceptor

import android.net.Uri

/**
 * 防止频繁打开
 */
object ThrottleState {
    var lastTime: Long = 0
    var lastUri: Uri? = null
}
