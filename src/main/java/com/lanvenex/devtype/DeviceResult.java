/*
 * Immutable pair of a status code and string extras that a device returns upward.
 */
package com.lanvenex.devtype;

import java.util.Map;

/**
 * 智能设备的向上返回的数据
 */
public class DeviceResult {
    public final int code;

    public final Map<String, String> extras;

    public DeviceResult(int code, Map<String, String> extras) {
        this.code = code;
        this.extras = extras;
    }
}
