/*
 * Implements TimeResultListener for the user authorization step. Once a time value arrives, it
 * builds a signed timestamp, requests the user token for the given data and KService.mac, and
 * hands the reply to GeneralUserLoginViewAuthCallbackOnSuccess. If the time lookup fails, it only
 * logs, and no token request is made.
 */
package com.altevia.karaoke.view

import android.content.Context

import com.altevia.karaoke.api.ApiService
import com.altevia.karaoke.bean.interfaces.TimeResultListener
import com.altevia.karaoke.http.RetrofitCallback
import com.altevia.karaoke.service.KService
import com.altevia.karaoke.utils.Constants
import com.altevia.karaoke.utils.RetrofitManager
import com.altevia.karaoke.utils.ToolsHelp
import com.tools.LogTool

/**
 * 用户授权回调
 */
class GeneralUserLoginViewAuthCallback(
    private val data: String, private val view: GeneralUserLoginView, private val context: Context
) : TimeResultListener {
    override fun onFailure(msg: String) {
        LogTool.info("authCallback获取时间失败----> $msg")
    }

    override fun onSuccess(time: Long) {
        // The local clock's milliseconds within the current second are added to the received time.
        // For example, a time of 5000 and a local clock ending in 437 give 5437.
        val timestamp = time + System.currentTimeMillis() % 1000
        // The sign is the MD5 of "key&timestamp&secret" and is tied to this exact timestamp.
        val sign = ToolsHelp.generateMD5(Constants.SYS_KEY + "&" + timestamp + "&" + Constants.SYS_SECRET)
        val baseResultCall = RetrofitManager.createService(
            ApiService::class.java
        ).getUserToken(data, KService.mac, sign, timestamp.toString())
        RetrofitCallback.enqueueRequest(
            baseResultCall, GeneralUserLoginViewAuthCallbackOnSuccess(view, context), false
        )
    }
}
