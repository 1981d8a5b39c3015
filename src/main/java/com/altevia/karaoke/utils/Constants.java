package com.altevia.karaoke.utils;

import java.util.Arrays;
import java.util.List;

/**
 * Server addresses, keys and the flags of the build and of the device state.
 */
public class Constants {
    /** App server; HostApp replaces it on GuiMi boards. */
    public static String BASE_APP_URL = redirect("https://admin.app-server.example/wesing/aero/");
    /** KG open-API gateway. */
    public static String KG_URL_TEST = redirect("https://api.karaoke.example/");
    /** App-server signing key and secret (sign = MD5(SYS_KEY&timestamp&SYS_SECRET)). */
    public static String SYS_KEY = "";
    public static String SYS_SECRET = "";
    /** KG gateway app key (sign = MD5("KG_"+appid+"_"+ts+"_"+KTV_SDK_APP_KEY)). */
    public static String KTV_SDK_APP_KEY = "";
    /** Start time of this run, sent along with the MQTT status messages. */
    public static String TIMESTAMP = "";

    /** Ranking list ids of get_toplist (the ranking page's charts and the home tiles' lists 1, 3, 4, 5), and at the same index the key their songs are kept under. */
    public static final List<String> arrayRankingKey = Arrays.asList(
            "10", "11", "12", "202", "203", "206", "113", "114", "115", "116", "117", "118", "1", "3", "4", "5");
    /**
     * Index-paired with arrayRankingKey: "10" goes with ranking_week, and both lists must keep 16
     * entries in the same order.
     */
    public static final List<String> arrayRanking = Arrays.asList(
            "ranking_week", "ranking_month", "ranking_all", "ranking_new", "ranking_hot_search", "ranking_soaring",
            "ranking_00s", "ranking_90s", "ranking_80s", "ranking_70s", "ranking_60s", "ranking_50s", "ranking_hot_sing",
            "ranking_k_soaring", "ranking_trend", "ranking_douyin");

    /** Songs the offline cache may hold (device/queryDownloadLimitNum sets it). */
    public static int cacheNum = 8;
    /** Download speed limit given to the player. */
    public static long defaultInternetSpeed = 0L;
    /** Days past the VIP end date before the member counts as timed out. */
    public static int numDay = 0;
    /** The member's VIP has run out: the login view shows the pay/CDK screen. */
    public static boolean isMemberTimeout = false;

    // Build flavours; this build is the plain one.
    public static boolean isManLong = false;
    public static boolean isJAk = false;
    public static boolean isYanShiHong = false;
    public static boolean isBackFlyAudio = false;
    public static boolean isJingZheng = false;
    public static boolean isJingZheng1400 = false;
    public static boolean isG100Flavor = false;
    public static boolean isYaZhu1024 = false;
    public static boolean isKangCai = false;
    public static boolean isCacheFlavor = false;
    public static boolean isActivation = false;

    /**
     * With the system property karaoke.server set, http(s)://HOST/PATH becomes
     * ${karaoke.server}/HOST/PATH; without it the address is returned unchanged.
     */
    public static String redirect(String url) {
        // The static field initialisers call this, so the property counts only if it is set before
        // Constants first loads.
        String server = System.getProperty("karaoke.server");
        // A null or empty property leaves every address as it is.
        if (server == null || server.isEmpty() || url == null) return url;
        int start = url.indexOf("://");
        // Without "://" the whole string is appended.
        String rest = start < 0 ? url : url.substring(start + 3);
        return (server.endsWith("/") ? server : server + "/") + rest;
    }
}
