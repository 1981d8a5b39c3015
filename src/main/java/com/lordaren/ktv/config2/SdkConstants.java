/*
 * The Integer 1, which SdkConfig.init compares with 4 to set touch screen.
 */
package com.lordaren.ktv.config2;

public final class SdkConstants {
    public static final Integer SDK_FLAG = 1;
}
