package com.lordaren.ktv.intonation.view

import android.view.View

/**
 * Hook for displaying the score and level views of LightweightScoreBar, for example to add
 * animation.
 */
interface ScoreViewCallback {

    /**
     * 显示分数视图
     *
     * @param view
     * @param score
     */
    fun showScore(view: View, score: Int)

    /**
     * 显示分数等级视图
     *
     * @param view
     * @param level
     */
    fun showLevel(view: View, level: String)

}
