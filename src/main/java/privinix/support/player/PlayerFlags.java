/*
 * Defines player feature constants chained off FLAG_DEFAULT, so all five are the same false value
 * and changing FLAG_DEFAULT changes every one of them.
 */
package privinix.support.player;

public final class PlayerFlags {

    public static final Boolean FLAG_DEFAULT = false;
    public static final Boolean FLAG_SCORE = FLAG_DEFAULT;
    public static final Boolean FLAG_MULTI_SCORE = FLAG_SCORE;
    public static final Boolean FLAG_SAVE_PCM = FLAG_MULTI_SCORE;
    public static final Boolean FLAG_LOUDNESS = FLAG_SAVE_PCM;
}
