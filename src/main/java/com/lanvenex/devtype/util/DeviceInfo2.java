/*
 * Static helpers that return fields from android.os.Build, URL-encode and URL-decode text as
 * UTF-8, trim strings, and read the app version, screen size, CPU count, external storage size and
 * total memory. Each reader catches its own failures and falls back to a fixed value (an empty
 * string, 0 or 1) instead of throwing. Failures are either logged through Logger2 or printed as a
 * stack trace. No state is kept between calls, so the methods can be called in any order.
 */
package com.lanvenex.devtype.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Pattern;

/**
 * 设备相关的工具类
 */
public class DeviceInfo2 {

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBoard() {
        return Build.BOARD;
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getReleaseVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static String encode(String uri) {
        // A null input yields an empty string rather than null. If encoding throws, the input is
        // returned unchanged.
        if (uri == null) {
            return "";
        }
        String text = uri;
        try {
            text = URLEncoder.encode(uri, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return text;
    }

    public static String decode(String uri) {
        // Decode uses the same fallbacks as encode: null becomes "", and the original text is
        // returned if decoding throws.
        if (uri == null) {
            return "";
        }
        String text = uri;
        try {
            text = URLDecoder.decode(uri, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return text;
    }

    public static String trimLastChar(String str) {
        // Exactly one trailing character is dropped, so "a,b," becomes "a,b". Null and "" are
        // returned as given.
        if (str != null && str.length() > 0) {
            return str.substring(0, str.length() - 1);
        }
        return str;
    }

    public static <T> T firstNonNull(T first, T second) {
        // Returns second whenever first is null, even if second is null too.
        return first != null ? first : second;
    }

    /**
     * 获取应用版本名
     *
     * @return 应用Version Name
     */
    public static String getAppVersionName(Context context) {
        // Returns "" for a null context, a missing versionName or any lookup failure. The last two
        // cases are logged.
        if (context == null) {
            return "";
        }
        String versionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            String pkg = context.getPackageName();
            PackageInfo pkgInfo = packageManager.getPackageInfo(pkg, 0);
            if (pkgInfo != null && pkgInfo.versionName != null) {
                versionName = pkgInfo.versionName;
            } else {
                Logger2.error("[DevType]DevTypeUtils", "can not find version for " + pkg);
            }
        } catch (final Exception e) {
            Logger2.error("[DevType]DevTypeUtils", "getAppVersion failed with: " + e.getMessage());
        }
        return versionName;
    }

    /**
     * 获取应用版本号
     *
     * @return 应用Version Code
     */
    public static int getAppVersionCode(Context context) {
        if (null == context) {
            return 0;
        }
        int verCode = 0;
        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo pkgInfo = packageManager.getPackageInfo(packageName, 0);
            // If pkgInfo were null, the resulting NullPointerException would be caught below and
            // the result would stay 0.
            verCode = pkgInfo.versionCode;
        } catch (final Exception e) {
            Logger2.error("[DevType]DevTypeUtils", "getAppVerCode failed with: " + e.getMessage());
        }

        return verCode;
    }

    /**
     * 获取屏幕分辨率
     */
    public static String getScreenSize(Context context) {
        if (null == context) {
            return "";
        }
        String displaySize = "";
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            if (null != dm) {
                // The format is width*height in pixels, so 1920 by 1080 gives "1920*1080".
                displaySize = "" + dm.widthPixels + "*" + dm.heightPixels;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return displaySize;
    }

    /**
     * 获取CPU核数
     */
    public static int getCpuCount() {
        // Starts at 1 so that an unreadable or empty directory still reports one core.
        int count = 1;
        try {
            // Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");

            // Filter to only list the devices we care about
            File[] files = dir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    // Check if filename is "cpu", followed by a single digit number
                    return Pattern.matches("cpu[0-9]", pathname.getName());
                }
            });
            if (null != files && files.length > 0) {
                // Each matching entry counts as one core, so cpu0 to cpu3 gives 4.
                count = files.length;
            }
        } catch (Exception e) {
            Logger2.error("[DevType]DevTypeUtils", "getCpuNums failed with: " + e.getMessage());
        }
        return count;
    }

    /**
     * 获取磁盘总空间
     */
    public static long getExternalStorageSize() {
        long totalSize = 0;
        try {
            File dir = Environment.getExternalStorageDirectory();
            if (null != dir) {
                String path = dir.getPath();
                StatFs sf = new StatFs(path);
                // Total bytes are block size times block count, so 4096-byte blocks times 1000000
                // blocks gives 4096000000. The long getters keep large volumes from overflowing
                // int.
                totalSize = sf.getBlockSizeLong() * sf.getBlockCountLong();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return totalSize;
    }

    /**
     * 获取机器内存大小
     */
    public static long getTotalMemory() {
        File meminfoFile = new File("/proc/meminfo");
        // Returns 0 without opening anything when the file does not exist.
        if (!meminfoFile.exists()) {
            return 0;
        }
        long totalMemory = 0;
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(meminfoFile));
            String line;
            while ((line = br.readLine()) != null) {
                if (line.contains("MemTotal")) {
                    // All non-digits are stripped, so "MemTotal:  2048000 kB" becomes "2048000".
                    line = line.replaceAll("\\D+", "");
                    break;
                }
            }
            // If no MemTotal line was found, line is null after the loop and totalMemory stays 0.
            if (!TextUtils.isEmpty(line)) {
                // The value is in kB, so it is multiplied by 1024: 2048000 becomes 2097152000
                // bytes.
                totalMemory = Long.parseLong(line) * 1024;
            }
        } catch (Exception ex) {
            Logger2.error("[DevType]DevTypeUtils", "readMemoryInfo read err: " + ex.getMessage());
        } finally {
            // The reader is closed in every case. A close failure is logged but does not change
            // the result.
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                Logger2.error("[DevType]DevTypeUtils", "readMemoryInfo close err: " + e.getMessage());
            }
        }
        return totalMemory;
    }

}
