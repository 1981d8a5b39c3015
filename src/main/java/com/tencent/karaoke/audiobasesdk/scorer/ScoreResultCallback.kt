package com.tencent.karaoke.audiobasesdk.scorer

/**
 * Told of each scored sentence (with the progress in seconds) and of new calorie results.
 */
interface ScoreResultCallback {
    /**
     * Called once per scored sentence; progress is in seconds.
     */
    fun scoreResultCallback(iScoreResult: IScoreResult?, progress: Float)

    fun calorieResultCallback(iScoreResult: IScoreResult?, needRecalculate: Boolean)
}
