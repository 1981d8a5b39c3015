/*
 * Holds all values needed to build and sign an Alipay query request, including the signing key.
 */
package com.altevia.karaoke.bean

data class AliPayQueryRequest(
    val appId: String,
    val method: String,
    val format: String,
    val charset: String,
    val signType: String,
    val timestamp: String,
    val version: String,
    val bizContent: String,
    val privateKey: String
)
