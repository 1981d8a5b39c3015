package com.tencent.karaoke.audiobasesdk.scorer

/**
 * The scores so far: the last scored sentence with its dimension scores and skill counts, and the
 * score of every sentence.
 */
interface IScoreResult {
    /**
     * The last-prefixed getters describe only the most recently scored sentence; getSentenceScores
     * covers every sentence.
     */
    fun getLastIndex(): Int
    fun getLastScore(): Int
    fun lastLongtoneScore(): Int
    fun lastRhythmScore(): Int
    fun lastStableScore(): Int
    fun dynamicScore(): Int
    fun skillScore(): Int
    fun getLastSkillTrillCount(): Int
    fun getLastSkillGlintCount(): Int
    fun getLastSkillTransliterationCount(): Int

    /** The number of scored sentences and the scores of all sentences. */
    fun getSentenceScores(): Pair<Int, IntArray>
}
