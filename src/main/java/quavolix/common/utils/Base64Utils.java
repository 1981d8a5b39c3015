package quavolix.common.utils;

import android.util.Base64;

/**
 * Thin wrappers over android.util.Base64; flags are that class's constants, such as NO_WRAP.
 */
public final class Base64Utils {

    public static String encodeToString(byte[] input, int flags) {
        return Base64.encodeToString(input, flags);
    }

    public static byte[] decode(String input, int flags) {
        return Base64.decode(input, flags);
    }
}
