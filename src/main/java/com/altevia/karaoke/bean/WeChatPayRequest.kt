/*
 * Holds the inputs for signing one WeChat Pay request.
 */
package com.altevia.karaoke.bean

import android.content.Context

data class WeChatPayRequest(
    val context: Context,
    val method: String,
    val urlPath: String,
    val queryString: String?,
    val body: String?
)
