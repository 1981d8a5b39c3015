package com.altevia.karaoke.event

/**
 * A user-facing playback event (TOKEN_INVALIDATED, FUNCTIONAL_REQUIRED_VIP_PRIVILEGES, PLAY_TIME_OUT,
 * FREE_TRIAL_LIMIT_REACHED …) with the message to show.
 */
data class UserEvent(
    val type: String,
    val message: String
)
