/*
 * Reads and writes string and boolean values in any named SharedPreferences file, deletes a whole
 * preferences file, and stores the played-song map as JSON. Most methods take the context from the
 * caller, while writeStringChangeToPrefs and the two-argument readStringFromPrefs use the app-wide
 * context from MyApplication. Writes use commit() when the caller needs a success result and
 * apply() otherwise.
 */
package com.altevia.karaoke.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.altevia.karaoke.HostApp;
import com.altevia.karaoke.app.MyApplication;
import com.altevia.karaoke.bean.SPChangeListenerInterface;
import com.lordaren.ktv.audio.model.SongInfoObject;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class SharedPrefsHelper {

    /**
     * Holds the listener from the last setSpChangeListenerInterface call; each call replaces the
     * one before.
     */
    private static SPChangeListenerInterface spChangeListenerInterface;
    public static void setSpChangeListenerInterface(SPChangeListenerInterface listener) {
        spChangeListenerInterface = listener;
    }

    /**
     * commit() blocks until the write finishes and returns whether it succeeded, so callers can
     * check the result.
     */
    public static boolean writeStringToPrefs(String prefsFile, String key, String value, Context context) {
        return context.getSharedPreferences(prefsFile, Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();

    }

    /**
     * 删除某个prefs文件
     * @param prefsFile prefsFile 去掉xml的字符串
     */
    public static boolean deletePrefsFile(String prefsFile, Context context) {

        // Builds <dataDir>/shared_prefs/<prefsFile>.xml, the on-disk path of a preferences file.
        // So "config" maps to shared_prefs/config.xml. It returns false when no such file exists.
        File prefsDir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
        File file = new File(prefsDir, prefsFile + ".xml");
        if (file.exists()){
            return file.delete();
        }
        return false;
    }
    public static void writeStringToPrefsAsyn(String prefsFile, String key, String value, Context context) {
        context.getSharedPreferences(prefsFile, Context.MODE_PRIVATE)
                .edit().putString(key, value).apply();
    }

    /**
     * For the cache file name alone, it adds the current storage address and "_" in front. A
     * storage value A gives A_new_cache_data_prefs_file, so each storage place has its own file.
     * Readers must pass that prefixed name to see these values.
     */
    public static boolean writeStringChangeToPrefs(String prefsFile, String key, String value) {
        Context context = MyApplication.getContext();
        if ("new_cache_data_prefs_file".equals(prefsFile)) {
            String preAdd = HostApp.Companion.getStorageAdd();
            if (preAdd != null) {
                prefsFile = preAdd + "_" + prefsFile;
            }
        }
        context.getSharedPreferences(prefsFile, Context.MODE_PRIVATE)
                .edit().putString(key, value).apply();
        return false;
    }

    /**
     * Returns "" for a missing key, never null.
     */
    public static String readStringFromPrefs(String prefsFile, String key) {
        Context context = MyApplication.getContext();
        return context.getSharedPreferences(prefsFile, Context.MODE_PRIVATE)
                .getString(key, "");
    }
    public static String readStringFromPrefs2(Context context, String prefsFile, String key) {
        return context.getSharedPreferences(prefsFile, Context.MODE_PRIVATE)
                .getString(key, "");
    }
    // 决定缓存开关未设置时的默认值
    private static boolean isCacheSwitchFlavor;
    /**
     * A missing key reads as false when isCacheSwitchFlavor is set, and as true when it is not.
     */
    public static boolean readBooleanCacheFromPrefs(Context context, String prefsFile, String key) {
        SharedPreferences sp = context.getSharedPreferences(prefsFile, Context.MODE_PRIVATE);
        boolean bool;
        if (isCacheSwitchFlavor) {
            bool =  sp.getBoolean(key, false);
        } else {
            bool = sp.getBoolean(key, true);
        }
        return bool;
    }
    public static void writeBooleanCacheFromPrefs(Context context, String prefsFile, String key, boolean result) {
        context.getSharedPreferences(prefsFile, Context.MODE_PRIVATE)
                .edit().putBoolean(key, result).apply();
    }
    public static String readStringFromPrefs(Context context, String prefsFile, String key) {
        return context.getSharedPreferences(prefsFile, Context.MODE_PRIVATE)
                .getString(key, "");
    }

    public static Map<String, ?> getAllKeyValuePairs(Context context, String config) {
        return context.getSharedPreferences(config, Context.MODE_PRIVATE).getAll();
    }

    /**
     * Serialises the whole map to one JSON string under "played_song_map" in SongPlayerPrefs. A
     * LinkedHashMap iterates in insertion order, so the JSON keys keep the play order.
     */
    public static void savePlayedSongMap(Context context, LinkedHashMap<String, SongInfoObject> newSongMap) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("SongPlayerPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // 使用 Gson 将数据序列化为 JSON 字符串
        Gson gson = new Gson();
        String localSongMap = gson.toJson(newSongMap);
        editor.putString("played_song_map", localSongMap);
        editor.apply();
    }

    /**
     * Returns an empty map when nothing has been saved. Otherwise the TypeToken asks Gson for a
     * LinkedHashMap, so entries come back in their saved order with SongInfoObject values.
     */
    public static LinkedHashMap<String, SongInfoObject> getPlayedSongMap(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("SongPlayerPrefs", Context.MODE_PRIVATE);
        String serializedSongMap = sharedPreferences.getString("played_song_map", null);

        if (serializedSongMap == null) {
            return new LinkedHashMap<>();
        }

        // 使用 Gson 将 JSON 字符串反序列化为 LinkedHashMap
        Gson gson = new Gson();

        return gson.fromJson(serializedSongMap, new TypeToken<LinkedHashMap<String, SongInfoObject>>() {}.getType());
    }



}
