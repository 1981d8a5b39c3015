/*
 * Shows a compact score readout and a letter grade (C to SSS) inside the given FrameLayout, with
 * no progress bar or avatar. Each score update rejects bad input, clamps the score, writes it as
 * text and passes the text view to the optional callback. The grade is then recomputed from the
 * thresholds given to setRankTargetScores. Until those thresholds are set, the grade stays at "C".
 * curScore and rankIndex are kept so callers can read them back through the ScoreBar getters.
 */
package com.lordaren.ktv.intonation.view

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.lordaren.ktv.buildaar.R
import com.lordaren.ktv.log.KtvLog

/**
 * callback may be null, in which case score and level text are set but nobody is notified.
 */
class LightweightScoreBar(private val parent: FrameLayout, private val callback: ScoreViewCallback?) :
    ScoreBar {

    private var scoreText: TextView? = null
    private var levelText: TextView? = null
    /**
     * Number of thresholds reached, capped at 6 and mapped to a grade letter; starts at 1 and
     * reset returns it to 1, even though the shown grade text is "C".
     */
    private var rankIndex: Int = 1

    /**
     * Null until setRankTargetScores is called; while null, updateRankLevel returns at once and
     * the grade never changes.
     */
    private var rankTargetScores: IntArray? = null

    // 当前已经获得的得分
    private var curScore: Int = 0

    // 总得分
    private var totalScore: Int = 100

    init {
        initViews()
    }

    private fun initViews() {
        // attachToRoot is true, so the inflated views become children of parent, and the lookups
        // below search parent directly.
        LayoutInflater.from(parent.context).inflate(R.layout.karaoke_simple_layout_score_lite_weight, parent, true)

        scoreText = parent.findViewById(R.id.simple_score_bar_score_text)
        levelText = parent.findViewById(R.id.simple_score_bar_score_level_text)

        scoreText?.apply { text = "0" }
        levelText?.apply { text = "C" }
    }

    override fun initScoreBar(userScore: Int, userIcon: String) {
        KtvLog.logDebug("SimpleScoreBar", "[Lightweight] initScoreBar userScore:$userScore")
        this.totalScore = userScore
        this.curScore = 0
        reset()
    }

    override fun getRankIndex(): Int {
        return this.rankIndex
    }

    override fun getCurScore(): Int {
        return this.curScore
    }

    override fun updateUserScore(score: Int, total: Int, cardCount: Int) {
        // A non-positive total or negative score is logged and dropped, leaving the previous
        // score, grade and text unchanged.
        if (total <= 0 || score < 0) {
            KtvLog.logError("SimpleScoreBar", "[Lightweight] SCORE_ERROR: updateUserScore --> score:$score, totalScore:$total")
            return
        }

        this.totalScore = total
        this.curScore = score
        if (this.curScore > this.totalScore) {
            this.curScore = this.totalScore
        }
        // A positive cardCount replaces the numeric score with a card count, but curScore is still
        // updated and still drives the grade.
        if (cardCount > 0) {
            scoreText?.text = "${cardCount}卡"
        } else {
            scoreText?.text = curScore.toString() + "分"
        }
        scoreText?.apply { callback?.showScore(this, curScore) }
        updateRankLevel()
    }

    override fun updateUserScore(score: Int, total: Int, cardCount: Int, maxWeightScore: Int) {
        if (total <= 0 || score < 0) {
            KtvLog.logError(
                "SimpleScoreBar",
                "[Lightweight] SCORE_ERROR: updateUserScore --> userCurTotalScore:$score, realTotalScore:$total"
            )
            return
        }

        this.totalScore = total
        this.curScore = score
        // The cap is total plus the bonus, so the score may exceed total; e.g. total 100,
        // maxWeightScore 20, score 130 gives curScore 120.
        if (this.curScore > (this.totalScore + maxWeightScore)) {
            this.curScore = this.totalScore + maxWeightScore
        }
        if (cardCount > 0) {
            scoreText?.text = "${cardCount}卡"
        } else {
            scoreText?.text = curScore.toString() + "分"
        }
        scoreText?.apply { callback?.showScore(this, curScore) }
        updateRankLevel()
    }

    override fun setProgressDrawable(drawable: Drawable) {

    }

    override fun updateRankLevel() {
        val scoreTarget = rankTargetScores ?: return
        var index = 0
        // Counts thresholds from the start until the first one above curScore; e.g. targets
        // [60,70,80,90,95,98] and score 85 stop at 90 with index 3, shown as "A".
        for (target in scoreTarget) {
            if (curScore < target) break
            index++
        }
        // Six letters exist, so any index past 6 from a longer threshold array is shown as SSS.
        index = if (index > 6) 6 else index
        rankIndex = index
        val value = when (index) {
            6 -> "SSS"
            5 -> "SS"
            4 -> "S"
            3 -> "A"
            2 -> "B"
            else -> "C"
        }
        levelText?.apply { text = value }
        levelText?.apply { callback?.showLevel(this, value) }
    }


    override fun reset() {
        this.rankIndex = 1
        this.curScore = 0
        this.totalScore = 100
        scoreText?.apply { text = "0" }
        levelText?.apply { text = "C" }
    }

    override fun setRankTargetScores(rankTargetScores: IntArray) {
        this.rankTargetScores = rankTargetScores
    }

    override fun refreshLayout(landscape: Boolean) {

    }

}
