/*
 * Orders lyric lines by ascending timeMs, earliest line first.
 */
package com.altevia.karaoke.bean

class LrcTimeComparator : Comparator<LrcLine> {
    override fun compare(o: LrcLine, o1: LrcLine): Int {
        return o.timeMs.compareTo(o1.timeMs)
    }
}
