package com.lordaren.qqmusic.ktv.report_trace

import java.util.concurrent.ThreadLocalRandom

/**
 * Span ids of 16 random hex digits.
 */
object KaraokeRandomIdGenerator : IdGenerator {
    override fun generateSpanId(): String {
        // %016x pads to 16 digits. A negative long prints in two's complement, so -1 gives
        // ffffffffffffffff.
        return String.format("%016x", ThreadLocalRandom.current().nextLong())
    }
}
