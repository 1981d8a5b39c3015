package com.altevia.karaoke.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Signing, device and time helpers.
 */
public class ToolsHelp {

    /** Lower-case hex MD5 of the UTF-8 text (32 characters). */
    public static String generateMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // The 1 makes the digest count as positive, and %032x puts back the leading zeros
            // BigInteger drops, so a digest starting with 0x0a still gives 32 characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // MD5 and UTF-8 are always present on the Java platform, so this is not expected to
            // happen.
            throw new RuntimeException(e);
        }
    }

    /** The wired MAC when there is one, else the Wi-Fi MAC, else "". */
    public static String getDeviceMacAddress(Context context) {
        return MacAddressUtil.INSTANCE.getPreferredMacAddress(context);
    }

    /** "yyyy-MM-dd HH:mm:ss" as epoch milliseconds; 0 when it can't be parsed. */
    public static long parseTimeStringToMillis(String time) {
        try {
            // The text is read in the device's default time zone, and anything after the seconds
            // is ignored.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time);
            return date == null ? 0L : date.getTime();
        } catch (Exception e) {
            return 0L;
        }
    }

    /** True on a tablet-sized screen (large or bigger). */
    public static boolean isFlat() {
        // The mask keeps only the size bits, so both LARGE and XLARGE pass.
        return (Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
