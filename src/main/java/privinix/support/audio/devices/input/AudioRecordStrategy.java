/*
 * Holds process-wide recording policy as static state: device identity strings read once from
 * Build, a model blacklist matched against them, and the cached result of the last recording
 * check. loadDeviceInfo fills the identity fields only on its first call, and later calls return
 * at once. setLastCheckResult and getLastCheckResult share lastCheckResult under the class lock.
 * getLastCheckResult reports false until a result has been stored.
 */
package privinix.support.audio.devices.input;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AudioRecordStrategy {
    static boolean initialized = false;
    static String board;
    static String brand;
    static String manufacturer;
    static String fingerprint;
    static String model;
    static String device;
    static String hardware;
    static String product;
    static String tags;
    static String deviceInfo;


    private static synchronized void loadDeviceInfo() {
        if(initialized){
            return;
        }

        // Each value is trimmed and lowercased by normalizeDeviceInfo and then uppercased, so a
        // null value becomes empty and matching does not depend on case.
        board = normalizeDeviceInfo(Build.BOARD).toUpperCase();
        brand = normalizeDeviceInfo(Build.BRAND).toUpperCase();
        manufacturer = normalizeDeviceInfo(Build.MANUFACTURER).toUpperCase();
        fingerprint = normalizeDeviceInfo(Build.FINGERPRINT).toUpperCase();
        model = normalizeDeviceInfo(Build.MODEL).toUpperCase();
        device = normalizeDeviceInfo(Build.DEVICE).toUpperCase();
        hardware = normalizeDeviceInfo(Build.HARDWARE).toUpperCase();
        product = normalizeDeviceInfo(Build.PRODUCT).toUpperCase();
        tags = normalizeDeviceInfo(Build.TAGS).toUpperCase();

        // The fields are joined with single spaces, and brand is left out. A blacklist entry
        // therefore matches when it appears inside any one of these fields or spans the space
        // between two of them.
        StringBuilder sbDeviceInfo = new StringBuilder();
        sbDeviceInfo.append(board).append(" ");
        sbDeviceInfo.append(manufacturer).append(" ");
        sbDeviceInfo.append(fingerprint).append(" ");
        sbDeviceInfo.append(model).append(" ");
        sbDeviceInfo.append(device).append(" ");
        sbDeviceInfo.append(hardware).append(" ");
        sbDeviceInfo.append(product).append(" ");
        sbDeviceInfo.append(tags).append(" ");
        deviceInfo = sbDeviceInfo.toString().toUpperCase();

        // This flag is set only after every field is filled, so a later call returns early only
        // when the data is complete.
        initialized = true;
    }

    static List<String> modelBlackList =new ArrayList<>();


    public static boolean isRecordCheckNeeded() {
        synchronized (AudioRecordStrategy.class) {
        }
        return true;
    }

    /**
     * Null means no check has been stored yet. A boxed Boolean is used so that this state can be
     * told apart from false.
     */
    private static Boolean lastCheckResult = null;

    public static boolean getLastCheckResult() {
        synchronized (AudioRecordStrategy.class) {
            if (lastCheckResult != null) {
                return lastCheckResult;
            }
        }
        return false;
    }

    public static boolean isUsbCheckAllowed() {
        synchronized (AudioRecordStrategy.class) {
        }
        return true;
    }

    public static synchronized void setLastCheckResult(boolean result) {
        lastCheckResult = result;
    }

    private static String normalizeDeviceInfo(String deviceInfo) {
        if (deviceInfo == null) {
            return "";
        }
        deviceInfo = deviceInfo.trim().toLowerCase();
        return deviceInfo;
    }

    private static boolean isInModelBlackList() {
        //是否在黑名单中
        if (deviceInfo == null) {
            return false;
        }

        // Matching is substring containment on deviceInfo, which stays null until loadDeviceInfo
        // runs, so nothing counts as blacklisted before then. Empty entries are skipped because an
        // empty string would match any deviceInfo.
        for (String model : modelBlackList) {
            if (!TextUtils.isEmpty(model)) {
                if (deviceInfo.contains(model.toUpperCase())) {
                    Log.d("AudioRecordStrategy", "the model is in black list : model=" + model);
                    return true;
                }
            }
        }

        return false;
    }
}
