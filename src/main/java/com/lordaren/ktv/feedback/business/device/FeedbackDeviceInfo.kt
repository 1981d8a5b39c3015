package com.lordaren.ktv.feedback.business.device

import com.lordaren.ktv.feedback.business.FeedbackInfoHolder

/**
 * Device and account values of the feedback requests, read from the params the feedback screen
 * stored in FeedbackInfoHolder.
 */
object FeedbackDeviceInfo {
    @JvmStatic
    val appId: String get() = FeedbackInfoHolder.getOpenApiAppId()
    val subAppId: String get() = FeedbackInfoHolder.getOpenApiAppId()
    @JvmStatic
    val deviceId: String get() = FeedbackInfoHolder.getDeviceId()
    val udid: String get() = FeedbackInfoHolder.getDeviceId()
    @JvmStatic
    val userId: String get() = FeedbackInfoHolder.getUserId()
    val openid: String get() = FeedbackInfoHolder.getUserId()
    val qua: String get() = FeedbackInfoHolder.getQua()
}
