/*
 * Declares an optional per-sentence calorie score, which defaults to null.
 */
package com.tencent.karaoke.audiobasesdk.scorer

import com.tencent.karaoke.audiobasesdk.scorer.calorie.CalorieScoreSentenceResult

interface CalorieScoreResult {
    fun calorieSentenceScoreResult(): CalorieScoreSentenceResult? {
        return null
    }
}
