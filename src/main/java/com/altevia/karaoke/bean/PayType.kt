/*
 * Two payment methods, WeChat Pay and Alipay, with no extra data.
 */
package com.altevia.karaoke.bean

enum class PayType {
    WECHAT_PAY,
    ALI_PAY,
}
