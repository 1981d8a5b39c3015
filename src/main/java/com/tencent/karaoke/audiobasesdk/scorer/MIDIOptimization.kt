/*
 * Builds a score engine from audio format settings, loads notes and timings into it, and hands
 * each grove it reports to every registered callback. Call init before startOptimization; unInit
 * clears callbacks and finishes the engine.
 */
package com.tencent.karaoke.audiobasesdk.scorer

import java.util.concurrent.CopyOnWriteArrayList

class MIDIOptimization {
    private var score: IScore? = null
    /**
     * Copy-on-write, so callbacks can be added or removed while a dispatch loop iterates.
     */
    private var groveCallbacks: CopyOnWriteArrayList<GroveCallback> = CopyOnWriteArrayList<GroveCallback>()

    fun addGroveCallback(callback: GroveCallback?) {
        if (null != callback) {
            groveCallbacks.add(callback)
        }
    }

    fun removeGroveCallback(callback: GroveCallback?) {
        groveCallbacks.remove(callback)
    }

    fun init(
        sample: Int,
        channel: Int,
        bitDepth: Int
    ) {
        score = ScoreFacade.createScore(ScoreConfig.with {
            this.sample = sample
            this.channel = channel
            this.bitDepth = bitDepth
            build()
        })
    }

    fun startOptimization(noteBuf: ByteArray?, times: IntArray?): Int {
        // The count passed is half the times length, so 8 entries give 4; without init the result
        // is -1.
        val ret = score?.initWithNoteArray(noteBuf, times, times?.size?.div(2) ?: 0, null, null, null) ?: -1
        if (0 == ret) {
            score?.getAllGrove { grove ->
                for (callback in groveCallbacks)
                    callback.getAllGrove(grove)
            }
        }
        return ret
    }

    fun unInit() {
        groveCallbacks.clear()
        score?.finish()
    }
}
