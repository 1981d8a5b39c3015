/*
 * Holds one shared Boolean constant, ENABLE_FLAG, fixed at false.
 */
package privinix.support.audio;

public final class AudioConstants {

    public static final Boolean ENABLE_FLAG = false;
}
