/*
 * Keeps string records about cached files in a private SharedPreferences store named
 * "cached_file_info", shared through one process-wide instance. getInstance creates that instance
 * on first use and opens the store from the application context, so reads and writes need an
 * instance obtained from getInstance.
 */
package com.tencent.karaoke.download.cacheinfo;

import android.content.Context;
import android.content.SharedPreferences;

import com.lordaren.ktv.config2.SdkConfig;

/**
 * 缓存传统缓存文件的缓存信息
 */
public class FileInfoStore {

    private static volatile FileInfoStore instance;
    private Context context;

    private SharedPreferences prefs;

    private FileInfoStore() {
    }

    public static synchronized FileInfoStore getInstance() {
        if (instance == null) {
            synchronized (FileInfoStore.class) {
                if (instance == null) {
                    instance = new FileInfoStore();
                }
            }
        }
        // The store is opened here, not in the constructor, and the check runs on every call, so
        // the first call that finds it unset opens it.
        if (instance.prefs == null) {
            instance.initPrefs();
        }
        return instance;
    }

    private void initPrefs() {
        context = SdkConfig.getApplication();
        prefs = context
                .getSharedPreferences("cached_file_info", Context.MODE_PRIVATE);
    }

    public void putInfo(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes synchronously, so the caller waits until the value reaches disk; its
        // boolean result is not used.
        editor.commit();
    }

    public String getInfo(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }
}
