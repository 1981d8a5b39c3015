/*
 * Keeps one static Storage and routes string key-value writes and reads to it. setHandler must run
 * before report or getValue. Until then, writes are dropped and reads return the given default.
 */
package com.lanvenex.devtype.util;

import android.content.Context;

import com.lanvenex.devtype.api.PrefsStorage;
import com.lanvenex.devtype.api.Storage;

/**
 * 遥测数据保存工具类
 */
public class Telemetry {

    private static Storage handler = null;

    public static void setHandler(Context context, Storage handler) {
        // A PrefsStorage is initialised with the context before it is stored in the field. A null
        // handler is accepted and clears the storage.
        if (handler instanceof PrefsStorage) {
            ((PrefsStorage)handler).init(context);
        }
        Telemetry.handler = handler;
    }

    public static void report(String name, String value) {
        Storage current = handler;
        if (current != null) {
            current.put(name, value);
        }
    }

    public static String getValue(String name, String def) {
        Storage current = handler;
        if (current != null) {
            return current.get(name, def);
        }
        return def;
    }

}
