/*
 * Keeps one process-wide FeedbackParams set through setCurrentInfo and exposes its fields as
 * non-null strings. Each getter returns an empty string until params are set, or after
 * setCurrentInfo is called with null.
 */
package com.lordaren.ktv.feedback.business

import com.lordaren.ktv.feedback.phone.FeedbackParams

object FeedbackInfoHolder {
    private var currentInfo: FeedbackParams? = null
    fun setCurrentInfo(info: FeedbackParams?){
        currentInfo = info
    }

    fun getOpenApiAppId(): String{
        return currentInfo?.openApiAppId ?: ""
    }

    fun getDeviceId(): String{
        return currentInfo?.deviceId ?: ""
    }

    fun getQua(): String{
        return currentInfo?.qua ?: ""
    }

    /**
     * Prefers openId and falls back to deviceId when openId is null or empty, so params with
     * openId null and deviceId "d1" give "d1".
     */
    fun getUserId(): String{
        return if (currentInfo?.openId.isNullOrEmpty()){
            currentInfo?.deviceId ?: ""
        } else {
            currentInfo?.openId ?: ""
        }
    }
}
