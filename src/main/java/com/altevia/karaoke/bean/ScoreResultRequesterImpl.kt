/*
 * Adapts the score listener's player to ScoreResultRequester: the MIDI time is read from the
 * player's timeLineTime, and score lookups by timestamp are forwarded to the player unchanged.
 */
package com.altevia.karaoke.bean

import privinix.support.audio.score.ScoreResult
import privinix.support.audio.score.ScoreResultRequester

class ScoreResultRequesterImpl(private val scoreListener: PlayerControl.ScoreListenerImpl) : ScoreResultRequester {
    override fun getMidiTime(): Long {
        return scoreListener.player.timeLineTime
    }

    override fun getScoreResult(timestamp: Long): ScoreResult {
        return scoreListener.player.getScoreResult(timestamp)
    }
}
