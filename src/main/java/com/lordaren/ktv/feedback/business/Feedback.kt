/*
 * Holds one feedback entry and its thread of replies. As a data class, its equals and hashCode
 * cover every constructor field.
 */
package com.lordaren.ktv.feedback.business

data class Feedback(
    val content: String,
    val custom: String,
    val id: String,
    val imgs: List<Any>,
    val lastReplyerName: String,
    val level: String,
    val manualStatus: Int,
    val postTime: String,
    val readStatus: Int,
    val replyStatus: Int,
    val replys: List<Reply>,
    val videos: List<Any>
)
