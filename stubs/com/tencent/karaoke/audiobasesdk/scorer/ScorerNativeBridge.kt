package com.tencent.karaoke.audiobasesdk.scorer

import com.tencent.karaoke.audiobasesdk.scorer.calorie.CaloriesScoreSummary

/**
 * Stand-in for the audio SDK's native scorer bridge (calorie scoring). The native library is not
 * on this host: isLoaded answers false, so callers skip the bridge; its calls make no scorer.
 */
class ScorerNativeBridge {
    companion object {
        @JvmStatic
        fun isLoaded(): Boolean = false
    }

    fun initCalorieScore(): Long = 0L

    fun unInitCalorieScore(nativeId: Long) {
    }

    fun getCaloriesScoreSummary(nativeId: Long): CaloriesScoreSummary? = null

    fun configCaloriesScoreParam(nativeId: Long, genderType: Int, paramJson: String) {
    }

    fun changeReduceStrategyState(nativeId: Long, enable: Boolean) {
    }
}
