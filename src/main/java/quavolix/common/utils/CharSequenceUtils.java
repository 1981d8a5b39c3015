/*
 * Null-safe emptiness check that returns true for null or zero-length sequences.
 */
package quavolix.common.utils;

public final class CharSequenceUtils {
    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }
}
