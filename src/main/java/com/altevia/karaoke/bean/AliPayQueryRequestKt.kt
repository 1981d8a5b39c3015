/*
 * Turns an AliPayQueryRequest into a parameter map. The eight fields go in under their wire names,
 * sign content is built from them, and its RSA-256 signature is added as "sign".
 */
@file:JvmName("AliPayQueryRequestKt")

package com.altevia.karaoke.bean

import com.altevia.karaoke.utils.AliPaySignUtils
import java.util.TreeMap

fun AliPayQueryRequest.toParams(): TreeMap<String, String> {
    val params = TreeMap<String, String>()
    params["app_id"] = appId
    params["method"] = method
    params["format"] = format
    params["charset"] = charset
    params["sign_type"] = signType
    params["timestamp"] = timestamp
    params["version"] = version
    params["biz_content"] = bizContent
    // TreeMap keeps the keys sorted, and "sign" is added afterwards, so it is not part of the
    // signed content.
    val signContent = AliPaySignUtils.getSignContent(params)
    params["sign"] = AliPaySignUtils.rsa256Sign(signContent, privateKey)!!
    return params
}
