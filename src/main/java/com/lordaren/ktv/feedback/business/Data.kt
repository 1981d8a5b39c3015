package com.lordaren.ktv.feedback.business

/**
 * Payload of FeedbackGetInfo: the user's feedback items.
 */
data class Data(
    val list: List<Feedback>
)
