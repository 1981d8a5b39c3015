/*
 * Holds one reply within a Feedback thread, with its sender, text, media lists and post time.
 */
package com.lordaren.ktv.feedback.business

data class Reply(
    val content: String,
    val id: String,
    val imgs: List<Any>,
    val postTime: String,
    val replyContentType: Int,
    val self: Boolean,
    val sender: String,
    val videos: List<Any>
)
