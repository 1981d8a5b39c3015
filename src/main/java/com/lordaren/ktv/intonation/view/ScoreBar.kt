/*
 * The set of calls each score bar must support: callers set it up, give it rank thresholds and
 * score updates, and can read back the rank index and the current score.
 */
package com.lordaren.ktv.intonation.view

import android.graphics.drawable.Drawable

interface ScoreBar {

    fun initScoreBar(userScore: Int, userIcon: String)

    fun getRankIndex(): Int

    fun getCurScore(): Int

    fun updateUserScore(score: Int, total: Int, cardCount: Int)

    fun updateUserScore(score: Int, total: Int, cardCount: Int, maxWeightScore: Int)

    fun updateRankLevel()

    fun reset()

    fun setRankTargetScores(rankTargetScores: IntArray)

    fun setProgressDrawable(drawable: Drawable)

    fun refreshLayout(landscape: Boolean)
}
