/*
 * One polled feedback entry; FeedbackIdPoller skips it when feedback_id is empty.
 */
package com.lordaren.ktv.feedback.poll

import com.google.gson.annotations.SerializedName

data class FeedBackIdEntity(
    @SerializedName("feedback_id")
    val feedBackId:String? = null,
)
