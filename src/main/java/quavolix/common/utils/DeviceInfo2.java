/*
 * Static device and network helpers, with Build constants read once at class load.
 * getLocalInetAddress scans interfaces for a non-loopback IPv4 address, and getMacAddress formats
 * that interface's hardware address. getNetworkType returns the codes 1030 for Wi-Fi, 1020 for
 * mobile, 1010 for other or error, and 1000 for not connected; isWifi and hasConnectivity compare
 * against these codes. isNetworkAvailable uses NetworkCapabilities on Android 6.0 and above and
 * falls back to the codes otherwise. Storage sizes come from StatFs, and a file filter accepts CPU
 * directory names.
 */
package quavolix.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.StatFs;

import quavolix.common.app.AppInfo;

import java.io.File;
import java.io.FileFilter;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceInfo2 {
    public final static String manufacturer = Build.MANUFACTURER;
    public final static String model = Build.MODEL;
    public final static String device = Build.DEVICE;
    public final static String osVersion = Build.VERSION.RELEASE;
    public final static String sdkVersionString = String.valueOf(Build.VERSION.SDK_INT);
    public final static int sdkVersion = Build.VERSION.SDK_INT;
    public final static String cpuAbi = Build.CPU_ABI;
    public final static String cpuAbi2 = Build.CPU_ABI2; // API Level 8.


    private static final Pattern ipv4Pattern = Pattern.compile("^(([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])\\.){3}([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])$");

    /**
     * Returns the first non-loopback address whose text is dotted IPv4, in enumeration order, so
     * IPv6 addresses are skipped; null comes back when none exists.
     */
    public static InetAddress getLocalInetAddress() {
        Enumeration<NetworkInterface> nets = null;

        try {
            // On failure nets stays null and the method returns null.
            nets = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            e.printStackTrace();
        }

        if (nets != null) {
            while (nets.hasMoreElements()) {
                NetworkInterface netint = nets.nextElement();
                Enumeration<InetAddress> inetAddresses = netint.getInetAddresses();

                if (inetAddresses != null) {
                    while (inetAddresses.hasMoreElements()) {
                        InetAddress inetAddress = inetAddresses.nextElement();

                        if (!inetAddress.isLoopbackAddress()
                                && isIpv4(inetAddress.getHostAddress()))
                            return inetAddress;
                    }
                }
            }
        }

        return null;
    }

    /**
     * address must be non-null, since Pattern.matcher throws NullPointerException otherwise.
     */
    public static boolean isIpv4(String address) {
        Matcher m = ipv4Pattern.matcher(address);
        return m.matches();
    }

    /**
     * Every failure, including a null local address, an interface without a hardware address or a
     * null array, is caught and yields an empty string.
     */
    public static String getMacAddress() {
        try {
            byte[] addrs = NetworkInterface
                    .getByInetAddress(getLocalInetAddress())
                    .getHardwareAddress();

            StringBuffer sb = new StringBuffer();

            // Each byte is masked to 0..255 and printed as two hex digits with colons between,
            // then uppercased, e.g. bytes 0x0A and 0xFF give 0A:FF.
            for (int i = 0; i < addrs.length; i++)
                sb.append((i == 0) ? "" : ":")
                        .append(((addrs[i] & 0xFF) < 16) ? "0" + Integer.toHexString(addrs[i] & 0xFF)
                                : Integer.toHexString(addrs[i] & 0xFF));

            return sb.toString().toUpperCase();
        } catch (Throwable th) {
            return "";
        }
    }

    public static int getNetworkType(Context context) {
        try {
            final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // Only a connected active network is classified; no active network or a disconnected
            // one gives 1000.
            if (null != networkInfo && networkInfo.isConnected()) {
                try {
                    int type = networkInfo.getType();
                    if (type == ConnectivityManager.TYPE_WIFI) {
                        return 1030;
                    } else if (type == ConnectivityManager.TYPE_MOBILE) {
                        return 1020;
                    } else {
                        return 1010;
                    }
                }catch (Exception e){
                    return 1010;
                }
            } else {
                return 1000;//Not Reachable
            }
        }catch(Exception e){
            // A null context or a missing ConnectivityManager throws and lands here, so such
            // errors report 1010 rather than 1000.
            return 1010;
        }
    }

    /**
     * Checks network availability; uses NetworkCapabilities on Android 6.0 and above
     *
     * @param context
     * @return true: have network, false: not have network
     */
    private static boolean hasNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // For Android 6.0 and above
        if (null != cm && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NetworkCapabilities cap = cm.getNetworkCapabilities(cm.getActiveNetwork());
            // Absent capabilities count as no network.
            if (null == cap) {
                return false;
            }
            // A validated network counts immediately; otherwise it must offer internet access, be
            // trusted, and use an Ethernet, Wi-Fi, cellular or VPN transport.
            if (cap.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                return true;
            }
            if (cap.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    && cap.hasCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED)
                    && (cap.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                    || cap.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || cap.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    || cap.hasTransport(NetworkCapabilities.TRANSPORT_VPN))) {
                return true;
            }
            return false;
        } else {
            // Reached below Android 6.0 or when no ConnectivityManager is available.
            return hasConnectivity();
        }
    }

    /**
     * Fallback check based on the active network type
     * @return true: have network, false: not have network
     */
    private static boolean hasConnectivity() {
        // Only code 1000 means offline, so the error code 1010 is treated as available.
        int NETWORK_NONE = getNetworkType(AppInfo.getCurrentApplication());
        if (NETWORK_NONE != 1000) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isNetworkAvailable() {
        Context context = AppInfo.getCurrentApplication();
        return hasNetwork(context);
    }

    /**
     * Compares with the Wi-Fi code from getNetworkType; errors give 1010, so they return false.
     */
    public static boolean isWifi(){
        int NETWORK_WIFI = 1030;
        int NETWORK_TYPE = getNetworkType(AppInfo.getCurrentApplication());
        return NETWORK_WIFI == NETWORK_TYPE;
    }

    /**
     * Block size times block count, computed in long; StatFs throws IllegalArgumentException for a
     * path it cannot stat.
     */
    public static long getTotalSpace(String path) {
        StatFs stat = new StatFs(path);
        return stat.getBlockSizeLong() * stat.getBlockCountLong();
    }

    /**
     * Uses the blocks available to applications rather than the total block count.
     */
    public static long getAvailableSpace(String path) {
        StatFs stat = new StatFs(path);
        return stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
    }

    public static long getAvailableSpace(File path){
        return getAvailableSpace(path.getPath());
    }

    public static long getTotalSpace(File path){
        return getTotalSpace(path.getPath());
    }

    private static String cachedValue = null;

    /**
     * The loop starts after the prefix, so "cpu" alone passes along with cpu0 and cpu12, while
     * cpufreq and cpuidle fail.
     */
    private static final FileFilter cpuDirFilter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            String path = pathname.getName();
            // accepts names of the form "cpu" followed only by digits
            if (path.startsWith("cpu")) {
                for (int i = 3; i < path.length(); i++) {
                    if (!Character.isDigit(path.charAt(i))) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };
}
