package com.a.a;

/**
 * 一些检查相关的工具方法
 */
final class Checks {

    /**
     * 判断是否为空
     * @param str 要判断的字符串
     * @return 是否为空
     */
    static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * 比较两个{@link CharSequence}的内容是否相同
     */
    static boolean contentEquals(CharSequence a, CharSequence b) {
        // The same reference, including both null, counts as equal.
        if (a == b) {
            return true;
        }

        if (a == null || b == null) {
            return false;
        }

        int len = a.length();
        if (len != b.length()) {
            return false;
        }

        // Both are Strings, so String.equals replaces the char loop.
        if (a instanceof String && b instanceof String) {
            return a.equals(b);
        } else {
            // Mixed types, such as a String and a StringBuilder, are compared char by char. Their
            // own equals would return false.
            for (int i = 0; i < len; i++) {
                if (a.charAt(i) != b.charAt(i)) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * 检查非空
     *
     * @param object Object,需要判空的地方
     * @param <T> 泛型对象类型
     */
    static <T> T requireNonNull(T object) {
        // Throws with no message.
        if (object == null) {
            throw new NullPointerException();
        }
        return object;
    }

}
