/*
 * Integer error codes for playback failures, from timeouts and permissions to video quality and
 * offline cache limits.
 */
package com.lordaren.ktv.audio.api;

public interface PlayConst {
    /**
     * Interface fields are implicitly public static final, and every value here is distinct, so
     * codes can be told apart by value alone.
     */
    int ERROR_PRELOAD_TIMEOUT = 3000;
    int ERROR_NO_PRELOAD = 3002;
    int ERROR_PERMISSION_NOT_GRANTED = 3001;
    int ERROR_OFFLINE_TOO_LONG_TIME = 3006;
    int ERROR_PLAY_STARTUP_TIMEOUT = 3004;
    int ERROR_NEED_VIP_PERMISSION = 3005;
    int ERROR_DOWNLOAD_FAIL = 1;
    int ERROR_LOGIN_DEFAULT_ERROR = -1200;
    int ERROR_VIDEO_ERROR = 801;
    int ERROR_BUFFER_TOO_MACH_TIMES = 802;
    int ERROR_NO_MATCH_VIDEO_QUALITY = 3105;
    int ERROR_INVALID_SONG_INFO = 3107;
    int ERROR_PRELOAD_CANCELED = 3103;
    int ERROR_PLAY_LOAD_ERROR = 3104;
    int ERROR_SWITCH_VIDEO_QUALITY_FAILED = 3106;
    int ERROR_YIN_CHUANG_PLAY_RESOURCE_NOT_FOUND = 2006;
    int ERROR_SONG_OFFLINE_CACHE_COUNT_EXCEED = 803;
}
