/*
 * QR login states, each carrying a numeric code, plus a function mapping raw codes back to states.
 */
package com.lordaren.ktv.login.api

/**
 * 二维码状态
 */
enum class QrState(val state: Int) {
    // 待扫描
    PENDING(11),

    // 已提出登录请求
    PREPARE(12),

    // 已确认登录请求
    CONFIRM(13),

    // 已经中断登录状态
    FINISH(14),

    // 非法状态
    ILLEGAL(-1),
}

fun create(state: Int): QrState {
    // Any code outside 11 to 14, such as 0 or 15, yields ILLEGAL instead of throwing.
    return when (state) {
        11 -> QrState.PENDING
        12 -> QrState.PREPARE
        13 -> QrState.CONFIRM
        14 -> QrState.FINISH
        else -> QrState.ILLEGAL
    }
}
