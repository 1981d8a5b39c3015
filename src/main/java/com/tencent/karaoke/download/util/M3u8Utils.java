/*
 * Decides whether a URL string names an m3u8 playlist by searching case-insensitively for ".m3u8"
 * anywhere in it; null gives false.
 */
package com.tencent.karaoke.download.util;

/**
 * - m3u8工具
 */

public final class M3u8Utils {

    public static boolean isM3u8Url(String urlString) {
        if (urlString == null) return false;
        String lowerRemotePath = urlString.toLowerCase();
        return lowerRemotePath.contains(".m3u8");
    }

}
