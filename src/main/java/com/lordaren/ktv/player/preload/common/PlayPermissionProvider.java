/*
 * Checks whether a PendSong may be played at a given quality and reports the answer through a
 * PlayPermissionCallback; attachPage supplies the Activity to use. InterceptType names the reasons
 * playback can be blocked, and InterceptTypeInfo maps each reason except UNKNOWN to a numeric
 * code.
 */
package com.lordaren.ktv.player.preload.common;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.lordaren.ktv.player.playlist.PendSong;

import java.util.HashMap;
import java.util.Map;

public interface PlayPermissionProvider {

    interface InterceptType {

        String LOGIN = "login_limit";

        String FREE_TRAIL = "free_limit";

        String VIP = "vip_limit";

        String AUDIO_HQ_NEED_VIP = "AUDIO_HQ_NEED_VIP";

        String VIDEO_1080P_NEED_VIP = "VIDEO_1080P_NEED_VIP";

        String VIDEO_4K_NEED_VIP = "VIDEO_4K_NEED_VIP";

        String UNKNOWN = "unknown";

    }

    void requestPlayPermission(String source, JsonObject quality, PendSong pendSong,
                               PlayPermissionCallback callback);

    void attachPage(Activity activity);

    class InterceptTypeInfo {
        /**
         * Filled once in the static block; UNKNOWN has no code, and the codes are distinct.
         */
        private static final Map<String, Integer> sCodesList = new HashMap<>();

        static {
            sCodesList.put(InterceptType.FREE_TRAIL, 50015); // 试听
            sCodesList.put(InterceptType.VIP, 50016); // vip
            sCodesList.put(InterceptType.LOGIN, 40010);// 登录
            sCodesList.put(InterceptType.AUDIO_HQ_NEED_VIP, 50025);// 音频 vip
            sCodesList.put(InterceptType.VIDEO_1080P_NEED_VIP, 50026);// 视频 1080P
            sCodesList.put(InterceptType.VIDEO_4K_NEED_VIP, 50027);// 视频 4K
        }

        public static boolean containsCodecs(int code) {
            // containsValue scans all entries, e.g. 40010 gives true.
            return sCodesList.containsValue(code);
        }

        public static String getCodeString(int code) {
            for (Map.Entry<String, Integer> entry : sCodesList.entrySet()) {
                // Linear search by code: 50016 returns "vip_limit", and any code not in the map
                // falls through to "unknown".
                if (entry != null && entry.getValue() == code) {
                    return entry.getKey();
                }
            }
            return InterceptType.UNKNOWN;
        }
    }
}
