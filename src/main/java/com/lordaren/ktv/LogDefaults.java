/*
 * Fixed logging defaults: an empty app ID list and three flags, all false.
 */
package com.lordaren.ktv;

public final class LogDefaults {
    public static final String[] APP_ID_LIST = new String[0];
    public static final Boolean ENABLE_ORDER_SONG = Boolean.FALSE;
    public static final Boolean ASYNC_INIT = ENABLE_ORDER_SONG;
    public static final Boolean IS_WE_SING_MODE = ASYNC_INIT;
}
