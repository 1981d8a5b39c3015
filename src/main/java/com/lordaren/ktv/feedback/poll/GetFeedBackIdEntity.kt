/*
 * Poll reply body; FeedbackIdPoller treats a missing feedbacks list as empty.
 */
package com.lordaren.ktv.feedback.poll

import com.google.gson.annotations.SerializedName

data class GetFeedBackIdEntity(
    @SerializedName("feedbacks") val feedBackIdList: List<FeedBackIdEntity>? = null
)
