package com.lordaren.ktv.intonation.model

import com.lordaren.ktv.log.KtvLog

object ScoreThresholds {
    /**
     * Lowest score of a multi-score type that shows its effect; the same score is the lowest to
     * earn a bonus.
     */
    const val MULTI_SCORE_MIN = 99

    /**
     * 获取RANK等级的分数阈值
     * @return IntArray 升序排列
     */
    @JvmStatic
    fun getRankScores(): IntArray {
        val r =
            intArrayOf(
                60,
                70,
                80,
                90,
                95,
                100,
            )

        // Only the first three thresholds are logged; r must keep at least three entries or this
        // format call throws.
        KtvLog.logDebug(
            "SChallengeHelper",
            "getRankAvgScores() >>> S:%d, SS:%d, SSS:%d".format(r[0], r[1], r[2]),
        )

        // 升序排列
        r.sort()

        return r
    }

    @JvmStatic
    fun getEvaluateScores(): IntArray {
        val r =
            intArrayOf(
                75,
                85,
                90,
            )

        // Logs the three tiers in order; r must keep at least three entries or this format call
        // throws.
        KtvLog.logDebug(
            "SChallengeHelper",
            "getEvaluateScores() >>> Good:%d, Great:%d, Perfect:%d".format(r[0], r[1], r[2]),
        )

        // 升序排列
        r.sort()

        return r
    }

    /**
     * 将阈值数组中的每一项原地乘以 ratio，空数组或 null 原样返回。
     */
    @JvmStatic
    fun scaleScores(threshold: IntArray?, ratio: Int): IntArray? {
        // Mutates the caller's array in place and returns the same instance. Example: [60,70] with
        // ratio 10 becomes [600,700].
        if (threshold == null || threshold.size == 0) {
            return threshold
        }
        for (i in threshold.indices) {
            threshold[i] *= ratio
        }
        return threshold
    }
}
