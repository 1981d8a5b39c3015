/*
 * Wraps the sentence found by a LyricParser search; progressAt delegates to that sentence's
 * getProgress and throws NullPointerException if line is null.
 */
package com.lordaren.ktv.lyric;

/**
 * @see LyricParser
 */
public class LyricSearchResult {
    
    public LyricSentence line;

    public float progressAt(long time) {
        return line.getProgress(time);
    }

    @Override
    public String toString() {
        return "line = " + line;
    }
}
