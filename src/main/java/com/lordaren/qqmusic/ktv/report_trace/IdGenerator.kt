package com.lordaren.qqmusic.ktv.report_trace

/**
 * Makes the span ids that tie the events of one report together.
 */
interface IdGenerator {
    /**
     * Gives a new span id on each call.
     */
    fun generateSpanId(): String
}
