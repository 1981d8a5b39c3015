/*
 * Persists string key-value pairs in a private SharedPreferences file. init must run first: until
 * then, put silently drops values and get returns the caller's default.
 */
package com.lanvenex.devtype.api;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 数据保存的代理实现类
 */
public class PrefsStorage implements Storage {

    private SharedPreferences prefs;

    public void init(Context context) {
        prefs = context.getSharedPreferences("sp_dev_type", Context.MODE_PRIVATE);
    }

    @Override
    public void put(String key, String value) {
        if (prefs == null) return;
        // apply updates memory at once but writes to disk asynchronously.
        prefs.edit().putString(key, value).apply();
    }

    @Override
    public String get(String key, String defValue) {
        if (prefs == null) return defValue;
        return prefs.getString(key, defValue);
    }
}
