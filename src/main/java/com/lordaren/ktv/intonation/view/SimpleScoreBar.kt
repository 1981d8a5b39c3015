/*
 * Score bar container that passes all work to one ScoreBar strategy: LightweightScoreBar when
 * useLightweightMode is on, with the global low CPU flag as its default, and PkScoreBar otherwise.
 * switchStrategy empties the layout and builds a new strategy object, so anything configured
 * through the old one, such as initScoreBar or initScoreRank, is not carried over by this class.
 * Each forwarding call does nothing when no strategy exists, and the level and score getters then
 * return 0.
 */
package com.lordaren.ktv.intonation.view

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout
import com.lordaren.ktv.common.util.GlobalConfig

/**
 * 简易显示进度的进度条
 * 根据 useLightweightMode 切换轻量或完整的绘制策略
 */
class SimpleScoreBar : FrameLayout {
    private var strategy: ScoreBar? = null
    private var onScoreUpdateListener: ScoreViewCallback? = null

    /**
     * The initializer bypasses the setter, so the constructors call switchStrategy themselves, and
     * later assignments rebuild only when the value actually changes.
     */
    var useLightweightMode: Boolean = GlobalConfig.isEnableLowCpuMode
        set(value) {
            if (field != value) {
                field = value
                switchStrategy()
            }
        }

    constructor(context: Context) : super(context) {
        switchStrategy()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        switchStrategy()
    }

    fun setOnScoreUpdateListener(onScoreUpdateListener: ScoreViewCallback?) {
        this.onScoreUpdateListener = onScoreUpdateListener
        if (useLightweightMode) {
            switchStrategy()
        }
    }

    private fun switchStrategy() {
        // Clears the children so the new strategy starts from an empty layout.
        removeAllViews()
        strategy =
            if (useLightweightMode) {
                // Only the lightweight bar receives the listener; setting a listener later
                // rebuilds the lightweight strategy so it picks up the new one.
                LightweightScoreBar(this, onScoreUpdateListener)
            } else {
                PkScoreBar(this)
            }
    }

    fun initScoreBar(
        userTotalScore: Int,
        userIcon: String,
    ) {
        strategy?.initScoreBar(userTotalScore, userIcon)
    }

    val level: Int
        get() = strategy?.getRankIndex() ?: 0

    val userScore: Int
        get() = strategy?.getCurScore() ?: 0

    fun setScoreBackground(drawable: Drawable) {
        strategy?.setProgressDrawable(drawable)
    }

    override fun hasOverlappingRendering(): Boolean {
        // Only the full PK bar reports overlapping content, which lets the lightweight bar draw
        // without an offscreen layer when alpha is applied.
        return strategy is PkScoreBar
    }

    fun updateUserScore(
        score: Int,
        totalScore: Int,
        calorie: Int,
    ) {
        strategy?.updateUserScore(score, totalScore, calorie)
    }

    fun updateUserScore(
        userCurTotalScore: Int,
        realTotalScore: Int,
        calorie: Int,
        maxWeightScore: Int,
    ) {
        strategy?.updateUserScore(userCurTotalScore, realTotalScore, calorie, maxWeightScore)
    }

    fun refreshLevel() {
        strategy?.updateRankLevel()
    }

    fun reset() {
        strategy?.reset()
    }

    fun initScoreRank(rankTargetScores: IntArray) {
        strategy?.setRankTargetScores(rankTargetScores)
    }

    public override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        // Each visibility change lays the strategy out again for the current orientation, passing
        // true in landscape.
        strategy?.refreshLayout(resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
    }

    companion object {
        const val TAG = "SimpleScoreBar"

        const val S_LEVEL: Int = 4
        const val SS_LEVEL: Int = 5
        const val SSSS_LEVEL: Int = 6
        const val C_LEVEL: Int = 1
        const val B_LEVEL: Int = 2
        const val A_LEVEL: Int = 3
    }
}
