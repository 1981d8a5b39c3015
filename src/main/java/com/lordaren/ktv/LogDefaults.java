package com.lordaren.ktv;

/**
 * Constants for logging defaults; the three flags all refer to the same Boolean.FALSE instance.
 */
public final class LogDefaults {
    public static final String[] EMPTY_STRINGS = new String[0];
    public static final Boolean DISABLED_FLAG = Boolean.FALSE;
    public static final Boolean DISABLED_FLAG_ALIAS = DISABLED_FLAG;
    public static final Boolean DISABLED_FLAG_CHAIN = DISABLED_FLAG_ALIAS;
}
