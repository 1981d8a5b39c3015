/*
 * Keeps the karaoke app's settings in one private SharedPreferences file and the favourite-song
 * list. A process-wide instance, built once from the application context, reads and writes each
 * setting under a fixed key, mostly with apply() and for a few counters with commit(). The static
 * methods work on the shared favourites list and set held in PlayMedia, which must agree: the set
 * answers fast membership checks, and the list keeps insertion order for the 500-entry cap. Each
 * change to favourites is then written out on PlayMedia's collect executor.
 */
package com.altevia.karaoke.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.altevia.karaoke.bean.PlayMedia;
import com.altevia.karaoke.bean.SongCollect;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SPUtils {

    private static final String TAG = "SPUtils";
    /**
     * Name of the one preferences file used by both the instance and the static
     * getSharedPreferences(Context), so both read the same data.
     */
    private static final String SP_KEY_NAME = "sp_key_name";   //存储文件的名字
    private static final String KEY_IS_HANDWRITE = "key_is_handwrite";
    private static final String KEY_FIRST_LAUNCH = "key_first_launch";
    private static final String KEY_FIRST_GO_CLICKED = "key_first_go_clicked";
    /**
     * volatile so a thread that sees the non-null reference also sees the fully built instance in
     * the double-checked getInstance.
     */
    private static volatile SPUtils mInstance;
    private static final String KEY_SONG_COLLECT = "key_song_collect";
    private static final String SHOW_SWITCH = "show_switch";
    private static final String RETURN_SWITCH = "return_switch2";
    private static final String STORAGE_SELECT = "storage_select";
    public static final String SENSITIVITY = "sensitivity";
    public static final String SP_KEY_USER_TOKEN = "sp_key_user_token";
    public static final String SP_KEY_USER_OPEN_ID = "sp_key_user_open_id";
    private static final String STORAGE_ADDRESS_NAME = "storage_address_name";
    private static final String DEVICE_VIP_STATUS = "device_vip_status";
    private static final String SP_KEY_APP_TOKEN_CREATE_TIME = "sp_key_app_token_create_time";
    private static final String SP_KEY_USER_TOKEN_CREATE_TIME = "sp_key_user_token_create_time";
    private static final String SP_KEY_APP_TOKEN = "sp_key_app_token";
    private static final String SP_KEY_USER_REFRESH_TOKEN = "sp_key_user_refresh_token";
    private static final String SP_KEY_USER_PHOTO = "sp_key_user_photo";
    private static final String SP_KEY_USER_NAME = "sp_key_user_name";
    private static final String SP_KEY_DEVICE_VIP_TIME = "sp_key_device_vip_time";
    private static final String SP_KEY_DEVICE_START_VIP_TIME = "sp_key_device_start_vip_time";
    private static final String SP_KEY_THEME_WALLPAPER = "sp_key_theme_wallpaper";
    //全局定时
    private static final String SP_KEY_FULL_TIMER_DURATION = "sp_key_full_timer_duration";
    private static final String SP_KEY_FULL_VIDEO_CLARITY = "sp_key_full_video_clarity";
    private static final String SP_KEY_FULL_WECHAT_SONG_CODE = "sp_key_full_wechat_song_code";
    private static final String SP_KEY_FULL_VOICE_SELECT = "sp_key_full_voice_select";

    private SharedPreferences mSharedPreferences;

    //使用Context来获得SharedPreferences实例
    private SPUtils(Context context) {
        mSharedPreferences = context
                .getSharedPreferences(SP_KEY_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(SP_KEY_NAME, Context.MODE_PRIVATE);
    }

    //获取SpUtils实例，双重锁定，Application Context
    public static SPUtils getInstance(Context context) {
        if (mInstance == null) {
            synchronized (SPUtils.class) {
                if (mInstance == null) {
                    mInstance = new SPUtils(context.getApplicationContext());
                }
            }
        }
        return mInstance;

    }

    /**
     * Appends a song to the favourites unless its id is already in favoriteSet; a duplicate only
     * shows a toast and writes nothing. When the list is full, the oldest entry at index 0 leaves
     * the list and the set first. For example, with 500 songs, 500 + 1 > 500, so one is dropped
     * and the size stays at 500. The list is then saved in the background.
     */
    public static void addSongCollect(Context context, SongCollect songCollect) {
        if (PlayMedia.favoriteSet.contains(songCollect.getSongId())) {
            Toast.makeText(context, "该歌曲已收藏！", Toast.LENGTH_SHORT).show();
            return;
        }
        // 如果歌曲数量超过限制，移除最早添加的歌曲
        if (PlayMedia.favoriteList.size() + 1 > 500) {
            // Read the id before removing the entry so the matching set entry can be removed too
            // and the two stay in step.
            String songId = PlayMedia.favoriteList.get(0).getSongId();
            PlayMedia.favoriteList.remove(0);
            PlayMedia.favoriteSet.remove(songId);
        }
        PlayMedia.favoriteList.add(songCollect);
        PlayMedia.favoriteSet.add(songCollect.getSongId());
        saveSongCollect(context, PlayMedia.favoriteList);
    }

    /**
     * Rebuilds the favourites from the JSON string under KEY_SONG_COLLECT. It never returns null:
     * a missing key, a JSON null or a parse error all give an empty list. After an exception,
     * songList is still the empty list created before the try.
     */
    public static List<SongCollect> loadSongCollect(Context context) {
        String songListJson = getSharedPreferences(context).getString(KEY_SONG_COLLECT, null);
        List<SongCollect> songList = new ArrayList<>();
        if (songListJson != null) {
            try {
                Gson gson = new Gson();
                // An anonymous TypeToken subclass keeps the generic List<SongCollect> type, so
                // Gson builds SongCollect objects rather than untyped maps.
                Type type = new TypeToken<List<SongCollect>>() {
                }.getType();
                songList = gson.fromJson(songListJson, type);
                if (songList == null) {
                    songList = new ArrayList<>();
                }
                Log.d(TAG, "Loaded----> SharedPreferences: " + songList.size());
            } catch (Exception e) {
                Log.e(TAG, "出错啦!----> SharedPreferences: " + e.getMessage());
            }
        }
        return songList != null ? songList : new ArrayList<>();
    }

    /**
     * Returns at once and serialises the list on PlayMedia's collect executor into the file
     * "key_song_collect.ser". The list passed in is the live one, so the write sees whatever it
     * holds when the task runs.
     */
    public static void saveSongCollect(Context context, List<SongCollect> songList) {
        PlayMedia.executorCollectService.execute(() -> SerializationUtil.saveCollectSongList(context, songList, "key_song_collect.ser"));
    }

    /**
     * Answers from the in-memory favoriteSet only; the context is not used and no storage is read.
     */
    public static boolean isSongCollected(Context context, String songId) {
        return PlayMedia.favoriteSet.contains(songId);
    }


    /**
     * Removes the id from the set and the first list entry with that id, then stops scanning. The
     * list is saved even when nothing matched.
     */
    public static void removeSongCollect(Context context, String songId) {
        PlayMedia.favoriteSet.remove(songId);
        for (int i = 0; i < PlayMedia.favoriteList.size(); i++) {
            if (PlayMedia.favoriteList.get(i).getSongId().equals(songId)) {
                PlayMedia.favoriteList.remove(i);
                break;
            }
        }
        saveSongCollect(context, PlayMedia.favoriteList);
    }


    public SharedPreferences getSharedPreferences() {
        return mSharedPreferences;
    }

    //是否是第一次启动
    public boolean isFirstLaunch() {
        return mSharedPreferences.getBoolean(KEY_FIRST_LAUNCH, true);
    }

    //程序启动过
    public void setLaunched() {
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putBoolean(KEY_FIRST_LAUNCH, false);
        edit.apply();
    }


    /**
     * Generic boolean writers and readers for any key in the same file, so other callers can use
     * their own keys beside the fixed ones.
     */
    public void putBoolean(String key, boolean value) {
        mSharedPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mSharedPreferences.getBoolean(key, defaultValue);
    }


    public boolean isFirstGoClicked() {
        return mSharedPreferences.getBoolean(KEY_FIRST_GO_CLICKED, false);
    }

    public void setFirstGoClicked(boolean isClicked) {
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putBoolean(KEY_FIRST_GO_CLICKED, isClicked);
        edit.apply();
    }

    // 存储 AppToken 创建时间
    public void saveAppTokenCreateTime(String token) {
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putString(SP_KEY_APP_TOKEN_CREATE_TIME, token);
        edit.apply();
    }

    // 获取 AppToken 创建时间
    public String getAppTokenCreateTime() {
        return mSharedPreferences.getString(SP_KEY_APP_TOKEN_CREATE_TIME, null);
    }

    // 存储 UserToken 创建时间
    public void saveUserTokenCreateTime(long token) {
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putLong(SP_KEY_USER_TOKEN_CREATE_TIME, token);
        edit.apply();
    }

    // 获取 UserToken 创建时间
    public long getUserTokenCreateTimeMillis() {
        return mSharedPreferences.getLong(SP_KEY_USER_TOKEN_CREATE_TIME, 0L);
    }

    //保存AppToken
    public void saveAppToken(String appToken) {
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putString(SP_KEY_APP_TOKEN, appToken);
        edit.apply();
    }

    //获取AppToken
    public String getAppToken() {
        return mSharedPreferences.getString(SP_KEY_APP_TOKEN, null);
    }

    //清除AppToken
    public void clearAppToken() {
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.remove(SP_KEY_APP_TOKEN);
        edit.apply();
    }

    //保存Token
    public void saveUserToken(String userToken) {
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putString(SP_KEY_USER_TOKEN, userToken);
        edit.apply();
    }

    // 获取 UserToken
    public String getUserToken() {
        return mSharedPreferences.getString(SP_KEY_USER_TOKEN, null);
    }

    // 保存 用户头像Url
    public void saveUserPhoto(String token) {
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putString(SP_KEY_USER_PHOTO, token);
        edit.apply();
    }

    // 获取 用户头像Url
    public String getUserPhoto() {
        return mSharedPreferences.getString(SP_KEY_USER_PHOTO, null);
    }

    // 存储 到期时间
    public void saveDeviceVipTime(String token) {
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putString(SP_KEY_DEVICE_VIP_TIME, token);
        edit.apply();
    }

    // 获取 到期时间
    public String getDeviceVipTime() {
        return mSharedPreferences.getString(SP_KEY_DEVICE_VIP_TIME, null);
    }

    // 保存设备开通会员时间
    public void saveDeviceStartVipTime(Long time) {
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putLong(SP_KEY_DEVICE_START_VIP_TIME, time);
        edit.apply();
    }

    // 获取设备开通会员时间
    public Long getDeviceStartVipTime() {
        return mSharedPreferences.getLong(SP_KEY_DEVICE_START_VIP_TIME, 0L);
    }

    // 保存用户名
    public void saveUserName(String username) {
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putString(SP_KEY_USER_NAME, username);
        edit.apply();
    }

    // 获取用户名
    public String getUserName() {
        return mSharedPreferences.getString(SP_KEY_USER_NAME, null);
    }

    //清除UserToken
    public void clearUserToken() {
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.remove(SP_KEY_USER_TOKEN);
        edit.apply();
    }

    //保存UserOpenId（open_id）
    public void saveUserOpenId(String userOpenId) {
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putString(SP_KEY_USER_OPEN_ID, userOpenId);
        edit.apply();
    }

    // 获取 UserOpenId
    public String getUserOpenId() {
        return mSharedPreferences.getString(SP_KEY_USER_OPEN_ID, null);
    }

    public void clearUserPhoto() {
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.remove(SP_KEY_USER_PHOTO);
        edit.apply();
    }

    public void clearUserName() {
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.remove(SP_KEY_USER_NAME);
        edit.apply();
    }

    public void clearUserOpenId() {
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.remove(SP_KEY_USER_OPEN_ID);
        edit.apply();
    }

    public void saveUserRefreshToken(String token) {
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putString(SP_KEY_USER_REFRESH_TOKEN, token);
        edit.apply();
    }

    // 获取 RefreshToken
    public String getUserRefreshToken() {
        return mSharedPreferences.getString(SP_KEY_USER_REFRESH_TOKEN, null);
    }

    //清除RefreshToken
    public void clearUserRefreshToken() {
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.remove(SP_KEY_USER_REFRESH_TOKEN);
        edit.apply();
    }

    //清除AppToken、UserToken
    public void clearAllTokens() {
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.remove(SP_KEY_APP_TOKEN);
        edit.remove(SP_KEY_USER_TOKEN);
        edit.apply();
    }

    //在子线程中保存AppToken
    public void saveAppTokenAsync(String appToken) {
        new Thread(() -> {
            SharedPreferences.Editor edit = mSharedPreferences.edit();
            edit.putString(SP_KEY_APP_TOKEN, appToken);
            edit.apply();
        }).start();
    }

    public void saveInputMode(boolean isHandwrite) {
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putBoolean(KEY_IS_HANDWRITE, isHandwrite);
        edit.apply();
    }

    /**
     * true means handwriting input; a device that never saved a choice gets false.
     */
    public boolean getInputMode() {
        return mSharedPreferences.getBoolean(KEY_IS_HANDWRITE, false);
    }

    //获取选择的主题背景
    public int getSelectedTheme() {
        return mSharedPreferences.getInt(SP_KEY_THEME_WALLPAPER, 0);
    }

    //保存选择的主题背景
    public void setSelectedTheme(int index) {
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putInt(SP_KEY_THEME_WALLPAPER, index);
        edit.apply();
    }


    //保存定时时长
    public void saveTimerDuration(long duration) {
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putLong(SP_KEY_FULL_TIMER_DURATION, duration);
        edit.apply();
    }

    public long getTimerDuration() {
        return mSharedPreferences.getLong(SP_KEY_FULL_TIMER_DURATION, 0);
    }

    //视频清晰度，默认720
    public String getVideoClarity() {
        return mSharedPreferences.getString(SP_KEY_FULL_VIDEO_CLARITY, "720");
    }
    public void saveVideoClarity(String clarity) {
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putString(SP_KEY_FULL_VIDEO_CLARITY, clarity);
        edit.apply();
    }

    //本地化微信点歌码
    public int getWechatSongCode() {
        // -1 when no code has been stored yet, which callers can test for before using it.
        return mSharedPreferences.getInt(SP_KEY_FULL_WECHAT_SONG_CODE, -1);
    }
    public void saveWechatSongCode(int songCode) {
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putInt(SP_KEY_FULL_WECHAT_SONG_CODE, songCode);
        edit.apply();
    }

    //语音互动选项，默认1
    public int getVoiceSelect() {
        return mSharedPreferences.getInt(SP_KEY_FULL_VOICE_SELECT, 1);
    }
    public void saveVoiceSelect(int select) {
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putInt(SP_KEY_FULL_VOICE_SELECT, select);
        edit.apply();
    }

    //灵敏度，默认32
    public int getSensitivity() {
        return mSharedPreferences.getInt(SENSITIVITY, 32);
    }
    public void saveSensitivity(int sensitivity) {
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putInt(SENSITIVITY, sensitivity);
        edit.apply();
    }

    //存储位置，默认0
    public int getStorageAddress() {
        return mSharedPreferences.getInt(STORAGE_SELECT, 0);
    }
    public void saveStorageAddress(int i) {
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putInt(STORAGE_SELECT, i);
        edit.apply();
    }
    //存储位置名称
    public String getStorageAddressName() {
        // Empty string rather than null when unset, unlike the token and user getters.
        return mSharedPreferences.getString(STORAGE_ADDRESS_NAME, "");
    }
    public void saveStorageAddressName(String i) {
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putString(STORAGE_ADDRESS_NAME, i);
        edit.apply();
    }

    // 错误次数
    public int getErrorNum() {
        return mSharedPreferences.getInt("error_num", 0);
    }
    public void saveErrorNum(int errorNum) {
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putInt("error_num", errorNum);
        // commit() writes to disk before returning, unlike most setters here, so the count
        // survives the process ending right after the call.
        edit.commit();
    }

    // error_auto 开关  开启true，关闭false
    public boolean getErrorAuto() {
        return mSharedPreferences.getBoolean("error_auto", false);
    }
    public void saveErrorAuto(boolean errorAuto) {
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putBoolean("error_auto", errorAuto);
        edit.commit();
    }
    // 下载计数
    public int getDownNum() {
        return mSharedPreferences.getInt("down_num", 0);
    }
    public void setDownNum(int num) {
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putInt("down_num", num);
        edit.apply();
    }

    // show_switch 开关 开启true，关闭false
    public boolean getShowSwitch() {
        // Both switches default to true (on) until a value is saved.
        return mSharedPreferences.getBoolean(SHOW_SWITCH, true);
    }
    public void saveShowSwitch(boolean showSwitch) {
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putBoolean(SHOW_SWITCH, showSwitch);
        edit.apply();
    }

    // return_switch2 开关 开启true，关闭false
    public boolean getReturnSwitch() {
        return mSharedPreferences.getBoolean(RETURN_SWITCH, true);
    }
    public void saveReturnSwitch(boolean returnSwitch) {
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putBoolean(RETURN_SWITCH, returnSwitch);
        edit.apply();
    }

    // 设备会员状态，默认0
    public int getDeviceVipStatus() {
        return mSharedPreferences.getInt(DEVICE_VIP_STATUS, 0);
    }
    public void saveDeviceVipStatus(int errorNum) {
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putInt(DEVICE_VIP_STATUS, errorNum);
        // Also uses commit(), so the status is on disk when the method returns.
        edit.commit();
    }
}
