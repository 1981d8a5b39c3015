package com.lordaren.ktv.network.util;

/**
 * Tells literal IP addresses from host names.
 */
public class InetAddressUtils {

    // True for a dotted IPv4 address or an IPv6 literal (hex groups and colons, brackets allowed).
    public static boolean isIpAddress(String host) {
        if (host == null || host.isEmpty()) {
            return false;
        }
        // Four dot-separated parts, each 0 to 255; leading zeros such as 010 also match.
        if (host.matches("(25[0-5]|2[0-4]\\d|1?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|1?\\d?\\d)){3}")) {
            return true;
        }
        // A loose IPv6 check: a colon, hex digits, colons and dots, optional %zone and brackets.
        return host.indexOf(':') >= 0 && host.matches("\\[?[0-9a-fA-F:.]+(%\\w+)?]?");
    }
}
