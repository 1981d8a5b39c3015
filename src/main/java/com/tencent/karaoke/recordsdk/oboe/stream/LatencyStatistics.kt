/*
 * Accumulates positive latency samples into a sum, a count, a minimum and a maximum; reset
 * restores the empty state.
 */
package com.tencent.karaoke.recordsdk.oboe.stream

import kotlin.math.max
import kotlin.math.min

data class LatencyStatistics constructor(
     private var sum: Double,
     private var count: Int,
     private var minLatency: Double = Double.MAX_VALUE,
     private var maxLatency: Double = 0.0
) {


    fun add(val1: Double) {
        // Zero and negative samples are dropped and are not counted.
        if (val1 <= 0.0) {
            return
        }
        sum += val1
        count++
        minLatency = min(val1, minLatency)
        maxLatency = max(val1, maxLatency)
    }

    val average: Double
        get() = sum / count

    fun reset() {
        sum = 0.0
        count = 0
        minLatency = Double.MAX_VALUE
        maxLatency = 0.0
    }
}
