/*
 * Per-fragment scoring breakdown held in a summary's details: pitch accuracy, steadiness and
 * duration, loudness score and value, calories with grade, and pitch state.
 */
package com.tencent.karaoke.audiobasesdk.scorer.calorie

class SentenceDetail {
    /**
     * 音高(准确度)
     */
    var pitch_score = 0f

    /**
     * 音高(平稳度)
     */
    var pitch_variance = 0f

    /**
     * 音高(持续度)
     */
    var pitch_duration = 0f

    /**
     * 音量分
     */
    var loudness_score = 0f

    /**
     * 片段的音量
     */
    var loudness_value = 0f

    /**
     * 片段的卡路里
     */
    var calories = 0

    /**
     * 片段的卡路里的等级
     */
    var grade = 0f

    /**
     * 音准的状态
     */
    var pitch_value = 0f

    var reduce_ratio = 0f
}
