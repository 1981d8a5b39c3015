package com.tencent.karaoke.audiobasesdk.scorer

/**
 * Final dimension scores of a multi-dimension scoring run.
 */
class MultiScoreResult(
    private val lastIndex: Int,
    private val longtone: Int,
    private val rhythm: Int,
    private val stable: Int,
    private val dynamic: Int,
    private val skill: Int
) {
    /**
     * Every value is fixed at construction and returned unchanged by these getters.
     */
    fun lastSentenceMultiScoreIndex() = lastIndex
    fun longtoneScore() = longtone
    fun rhythmScore() = rhythm
    fun stableScore() = stable
    fun dynamicScore() = dynamic
    fun skillScore() = skill
}
