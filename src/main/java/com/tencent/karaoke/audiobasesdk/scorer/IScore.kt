package com.tencent.karaoke.audiobasesdk.scorer

import com.tencent.karaoke.audiobasesdk.NoteItem

/**
 * A singing scorer: set up with the song's notes and sentence times, fed PCM as it is sung, and
 * asked for results.
 */
interface IScore {
    /** times holds a start and an end per sentence; 0 means ready. */
    fun initWithNoteArray(noteBuf: ByteArray?, times: IntArray?, sentenceCount: Int, extra: Any?,
                          multiScore: IMultiScore?, tag: String?): Int

    fun setScoreResultCallback(callback: ScoreResultCallback?)

    /**
     * Either callback argument may be null.
     */
    fun setFinalMultiScoreResultCallback(callback: ((MultiScoreResult?, MultiScoreResult?) -> Unit)?, extra: Any?,
                                         sentenceCount: Int)

    /**
     * Fed repeatedly while singing; getScoreResult reports what has been scored up to then.
     */
    fun processWithBuffer(buffer: ByteArray, timeMs: Int, size: Int, pitches: LongArray?)

    fun getScoreResult(): IScoreResult?

    fun getValidSentenceNum(): Int

    fun setPitch(pitch: Int)

    /**
     * Notes come back through the callback, not as a return value.
     */
    fun getAllGrove(callback: (Array<NoteItem>) -> Unit)

    /** The current grove and whether it is hit, as an array and through the callback. */
    fun getGroveAndHit(pitch: Float, timeMs: Float, callback: ((Int, Int, Float) -> Unit)?): IntArray?

    fun seek(timeMs: Long)

    fun bindPublicPitch(handle: Long)

    fun finish()
}
