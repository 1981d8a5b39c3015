package com.altevia.karaoke.utils;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network state helpers.
 */
public class NetworkUtils {

    /** True when the device has a connected network. */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        // Null when there is no default network.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The active network's kind, as ProcTopTool.setNetImg shows it: 1 wired, 2 Wi-Fi, 3 none, 4 other. */
    public static int getNetKind(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        // No capabilities means no active network.
        if (caps == null) return 3;
        // Ethernet is checked first, so a network with both transports counts as wired; any other
        // transport gives 4.
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ? 1 : caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ? 2 : 4;
    }

    /** Filter for the broadcast sent when connectivity changes. */
    public static IntentFilter getConnectivityIntentFilter() {
        return new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    /** The device's first non-loopback IPv4 address, or "" when it has none. */
    public static String getIPAddress() {
        try {
            // Any exception, including having no interfaces, ends in "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // IPv6 is skipped. With wired and Wi-Fi both up, the enumeration order decides
                    // which address comes back.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
