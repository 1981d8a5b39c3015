package quavolix.common.utils;

import java.util.Collection;

/**
 * Null-or-empty checks for int, byte and object arrays and for collections; null counts as empty,
 * so isEmpty(new int[0]) and isEmpty((int[]) null) are both true.
 */
public final class EmptyUtils {

    public static boolean isEmpty(int[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(byte[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
