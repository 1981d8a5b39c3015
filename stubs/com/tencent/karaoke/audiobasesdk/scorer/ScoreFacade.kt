package com.tencent.karaoke.audiobasesdk.scorer

import com.tencent.karaoke.audiobasesdk.NoteItem

/**
 * Stand-in for the audio SDK's native scorer. Pitch analysis is native and not on this host: the
 * stand-in follows the song's sentences by the time of the PCM it is fed, reports each finished
 * sentence (scored 0, as no pitch is analysed) and the final result after the last one.
 */
class ScoreFacade {
    companion object {
        @JvmStatic
        fun createScore(config: ScoreConfig?): IScore = SentenceScore()

        @JvmStatic
        fun createMultiScore(): IMultiScore = object : IMultiScore {}
    }

    private class SentenceScore : IScore, IScoreResult {
        private var ends = IntArray(0)
        private var scores = IntArray(0)
        private var lastIndex = -1
        private var callback: ScoreResultCallback? = null
        private var finalCallback: ((MultiScoreResult?, MultiScoreResult?) -> Unit)? = null

        override fun initWithNoteArray(noteBuf: ByteArray?, times: IntArray?, sentenceCount: Int, extra: Any?,
                                       multiScore: IMultiScore?, tag: String?): Int {
            if (times == null) return -1
            ends = IntArray(times.size / 2) { times[it * 2 + 1] }
            scores = IntArray(ends.size)
            lastIndex = -1
            return 0
        }

        override fun setScoreResultCallback(callback: ScoreResultCallback?) {
            this.callback = callback
        }

        override fun setFinalMultiScoreResultCallback(callback: ((MultiScoreResult?, MultiScoreResult?) -> Unit)?,
                                                      extra: Any?, sentenceCount: Int) {
            finalCallback = callback
        }

        override fun processWithBuffer(buffer: ByteArray, timeMs: Int, size: Int, pitches: LongArray?) {
            while (lastIndex + 1 < ends.size && ends[lastIndex + 1] <= timeMs) {
                lastIndex++
                callback?.scoreResultCallback(this, timeMs / 1000f)
                if (lastIndex == ends.size - 1) {
                    val result = MultiScoreResult(lastIndex, 0, 0, 0, 0, 0)
                    finalCallback?.invoke(result, result)
                }
            }
        }

        override fun getScoreResult(): IScoreResult = this

        override fun getValidSentenceNum(): Int = lastIndex + 1

        override fun setPitch(pitch: Int) {
        }

        override fun getAllGrove(callback: (Array<NoteItem>) -> Unit) {
            callback(emptyArray())
        }

        override fun getGroveAndHit(pitch: Float, timeMs: Float, callback: ((Int, Int, Float) -> Unit)?): IntArray {
            callback?.invoke(0, 0, 0f)
            return intArrayOf(0, 0)
        }

        override fun seek(timeMs: Long) {
            lastIndex = ends.indexOfFirst { it > timeMs }.let { if (it < 0) ends.size - 1 else it - 1 }
        }

        override fun bindPublicPitch(handle: Long) {
        }

        override fun finish() {
            callback = null
            finalCallback = null
        }

        override fun getLastIndex() = lastIndex
        override fun getLastScore() = if (lastIndex >= 0) scores[lastIndex] else 0
        override fun lastLongtoneScore() = 0
        override fun lastRhythmScore() = 0
        override fun lastStableScore() = 0
        override fun dynamicScore() = 0
        override fun skillScore() = 0
        override fun getLastSkillTrillCount() = 0
        override fun getLastSkillGlintCount() = 0
        override fun getLastSkillTransliterationCount() = 0
        override fun getSentenceScores(): Pair<Int, IntArray> = Pair(lastIndex + 1, scores.copyOf())
    }
}
