/*
 * Pitch or loudness parameters with private setters, so Kotlin callers can only read them.
 */
package com.tencent.karaoke.audiobasesdk.scorer.calorie

class Param {
    /**
     * 截距
     */
    var b: Float = 0f
        private set

    var high: Float = 0f
        private set

    /**
     * 斜率
     */
    var k: Float = 0f
        private set

    var low: Float = 0f
        private set
}
