package com.tencent.karaoke.audiobasesdk.scorer

/**
 * Settings of a scorer: the PCM format it is fed and which scoring plans it uses.
 */
class ScoreConfig private constructor(val sample: Int, val channel: Int, val bitDepth: Int) {
    var enableMultiScore = false
    var enableBottomUpPlan = false

    class Builder {
        var sample = 44100
        var channel = 2
        var bitDepth = 2
        private var multiScore = false

        fun enableMultiScore() {
            multiScore = true
        }

        /**
         * Only multi-score goes through the builder; enableBottomUpPlan stays false until set on
         * the built config.
         */
        fun build(): ScoreConfig = ScoreConfig(sample, channel, bitDepth).also { it.enableMultiScore = multiScore }
    }

    companion object {
        /**
         * The block must return the config, so it normally ends with build().
         */
        @JvmStatic
        fun with(block: Builder.() -> ScoreConfig): ScoreConfig = Builder().block()
    }
}
