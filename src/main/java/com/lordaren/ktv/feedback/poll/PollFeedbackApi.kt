/*
 * Declares the poll request on the gateway at the given path; FeedbackIdPoller fills appid and
 * device_id from subAppId and udid, and the reply maps to GetFeedBackIdEntity.
 */
package com.lordaren.ktv.feedback.poll

import com.lordaren.ktv.network.GatewayAPI
import com.lordaren.ktv.network.anno.Gateway
import com.lordaren.ktv.network.anno.Param
import com.lordaren.ktv.network.anno.Path
import com.lordaren.ktv.network.core.TmeCall

@Gateway(GatewayAPI.GET_FEED_BACK_ID_BUSINESS)
interface PollFeedbackApi {

    @Path("/karaoke/report/v2/poll_feedback")
    fun pollFeedbackId(
        @Param("appid") appid: String,
        @Param("device_id") deviceId: String?
    ): TmeCall<GetFeedBackIdEntity>
}
