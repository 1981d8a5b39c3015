/*
 * Extension that builds a WeChat Pay Authorization header by passing the request's fields to
 * WXSignHelper.
 */
@file:JvmName("WeChatPayRequestKt")

package com.altevia.karaoke.bean

import com.altevia.karaoke.utils.WXSignHelper

fun WeChatPayRequest.buildAuthorizationHeader(): String {
    return WXSignHelper.buildAuthorizationHeader(context, method, urlPath, queryString, body)
}
