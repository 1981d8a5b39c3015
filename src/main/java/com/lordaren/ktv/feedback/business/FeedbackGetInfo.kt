/*
 * Wraps a feedback query response: status, error code, message and a Data payload.
 */
package com.lordaren.ktv.feedback.business

data class FeedbackGetInfo(
    val status: String,
    val errcode: Int,
    val data: Data,
    val msg: String
)
