/*
 * Identifies device brands, either from the running device's manufacturer string or from a given
 * name's prefix.
 */
package com.lordaren.fireeye.crash.comm.device;

import android.os.Build;

import java.util.Locale;

public class DeviceBrand {
    public static boolean matchesManufacturer(String manufacturer) {
        return Build.MANUFACTURER.equalsIgnoreCase(manufacturer);
    }

    public static boolean isVivo() {
        return matchesManufacturer("vivo");
    }

    public static boolean isOppoFamily() {
        // True when the manufacturer equals any of these three names, ignoring case.
        return matchesManufacturer("oppo") || matchesManufacturer("oneplus") || matchesManufacturer("realme");
    }

    public static boolean startsWithVivo(String str) {
        if (str == null) {
            return false;
        }
        // Locale.ROOT keeps uppercasing independent of the device language; null input gives false
        // instead of throwing.
        return str.toUpperCase(Locale.ROOT).startsWith("VIVO");
    }

    public static boolean startsWithOppoOrRealme(String str) {
        if (str == null) {
            return false;
        }
        return str.toUpperCase(Locale.ROOT).startsWith("OPPO") || str.toUpperCase(Locale.ROOT).startsWith("REALME");
    }
}
