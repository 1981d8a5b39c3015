package com.lordaren.ktv.intonation.view;

/**
 * Kinds of multi-score effect; each is also the index of its score in the delegate's score array.
 */
public final class ScoreTypeIds {
    /**
     * At -1, NONE can never index the score array.
     */
    public static final int NONE = -1;
    public static final int RHYTHM = 0;
    public static final int LONG_TONE = 1;
    public static final int STABLE = 2;
}
