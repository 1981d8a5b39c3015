/*
 * A fun interface, so callers can pass a lambda taking event and params.
 */
package com.tencent.karaoke.recordsdk.media.callback

import java.util.HashMap

fun interface ReportListener {
    fun report(event: String, params: HashMap<String, String>)
}
