/*
 * Turns audio device installers and receivers into vendor display labels, short brand codes and
 * numeric device-type codes. classifyVendor works from installer class names. resolveReceiverName
 * adds rules for USB device names, the device form factor and platform device info. toBrandCode
 * maps a vendor label to a code. Every method is static and keeps no state apart from the mutable
 * brandName.
 */
package privinix.support.audio;

import android.media.AudioDeviceInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.karaoketv.audiochannel.AudioOutputInstaller;
import com.tencent.karaoketv.audiochannel.AudioReceiver;
import com.tencent.karaoketv.audiochannel.DeviceInstaller;

import privinix.support.audio.configs.DeviceInfo2;
import privinix.support.audio.devices.input.AudioRecorderReceiverInstaller;
import privinix.support.audio.devices.input.AudioRouteReceiverInstaller;
import privinix.support.audio.devices.output.AudioTrackInstaller;
import privinix.support.audio.phonemic.PhoneMicChannelManager;

public class AudioDeviceNames {

    /**
     * Public and non-final, so it can be changed at run time. resolveReceiverName returns it for
     * USB names starting with "TLCY".
     */
    public static String brandName = "天籁";

    /**
     * Lowercases the input and tests substrings in a fixed order, where the first match wins. The
     * "audioroute" test comes before the generic devices.input test, so
     * AudioRouteReceiverInstaller gives "audioRoute" instead of the system label. A null input
     * gives "unknown".
     */
    public static String classifyVendor(String s) {
        if (s == null) return "unknown";
        s = s.toLowerCase();
        if (s.contains("bajin")) {
            return "巴金";
        }
        if (s.contains("puremic")) {
            return "炉石";
        }

        if (s.contains("com.tp.")) {
            return "天谱";
        }

        if (s.contains("privinix.support.audio.devices") && s.contains("audioroute")) {
            return "audioRoute";
        }

        if (s.contains("privinix.support.audio.devices.input")) {
            return "系统";
        }

        if (s.contains("privinix.support.audio.devices.output")) {
            return "系统";
        }

        if (s.contains("huawei")) {
            return "华为";
        }

        if (s.contains("xiaomi") || s.contains("miui")) {
            return "小米";
        }

        if (s.contains("com.audiocn")) {
            return "天籁";
        }

        if (s.contains("xgimi")) {
            return "极米";
        }

        if (s.contains("vone")) {
            return "影冠";
        }

        if (s.contains("cvte")) {
            return "CVTE";
        }

        if (s.contains("com.aimore")) {
            return "摩耳";
        }

        if (s.contains("desaysv")) {
            return "德赛西威";
        }

        return "unknown";
    }

    /**
     * A switch on a null String throws NullPointerException. Labels without a case, such as
     * "audioRoute", "unknown" or raw device names, fall through to "unknown".
     */
    public static String toBrandCode(String brand){
        String code = "unknown";
        switch (brand) {
            case "华为":
                return "huawei";
            case "天谱":
                return "tianpu";
            case "天籁":
                return "tianlai";
            case "小米":
                return "xiaomi";
            case "影冠":
                return "yingguan";
            case "巴金":
                return "bajin";
            case "摩耳":
                return "more";
            case "极米":
                return "xgimi";
            case "炉石":
                return "lushi";
            case "CVTE":
                return "cvte";
            case "系统":
                return "system";
        }

        return code;
    }

    /**
     * Codes: -1 for a null installer, 4 while the phone mic is in use, 2 for the audio-route
     * installer, 1 for any other non-recorder installer or for a USB recorder, and 3 for a non-USB
     * recorder. The phone-mic check comes before every type test.
     */
    public static int getDeviceType(DeviceInstaller installer) {
        int deviceType = -1;
        if (installer == null) {
            return deviceType;
        }

        if (PhoneMicChannelManager.getInstance().isUsingPhoneMic()) {
            deviceType = 4; // 手机麦克风
            return deviceType;
        }

        if (installer instanceof AudioRouteReceiverInstaller) {
            deviceType = 2;
            return deviceType;
        }

        if (!(installer instanceof AudioRecorderReceiverInstaller)) {
            deviceType = 1; //系统麦克风
            return deviceType;
        } else {
            AudioRecorderReceiverInstaller deviceInstaller = (AudioRecorderReceiverInstaller) installer;
            if (deviceInstaller.isUsbAudioDevice()) {
                //耳麦
                deviceType = 1;
                return deviceType;
            } else {
                //外置数字麦
                deviceType = 3;
                return deviceType;
            }
        }
    }

    public static String resolveDeviceName(AudioReceiver executor, DeviceInstaller installerReceiver, AudioOutputInstaller installerOutput) {
        // Uses the runtime class name of the output installer, so a subclass outside this package
        // may classify differently. When this branch is taken, the receiver is ignored.
        if(installerOutput instanceof AudioTrackInstaller){
            return classifyVendor(installerOutput.getClass().getName());
        }

        return resolveReceiverName(executor, installerReceiver);
    }

    public static String resolveReceiverName(AudioReceiver executor, DeviceInstaller installer) {
        if (executor == null) {
            return "unknown";
        }

        if (installer == null) {
            return "unknown";
        }

        // default
        if (!(installer instanceof AudioRecorderReceiverInstaller)) {
            return classifyVendor(installer.getClass().getName());
        } else {
            AudioRecorderReceiverInstaller usbDevice = (AudioRecorderReceiverInstaller) installer;
            if (usbDevice.isUsbAudioDevice()) {
                String name = usbDevice.getAudioDeviceName();
                if (TextUtils.isEmpty(name)) {
                    return "unknown";
                } else if (name.startsWith("TLCY")) {
                    return brandName;
                } else if (name.startsWith("Nanosic")) {
                    return "巴金";
                } else if (name.contains("Loostone PureMic")) {
                    return "炉石";
                } else if (name.contains("Demo")){
                    return "摩耳";
                }
                return name;
            }

            // For a non-USB recorder, the form-factor checks decide first, before any device info
            // is read.
            if (DeviceInfo2.getInstance().isTablet()) {
                return "小度";
            }
            if (DeviceInfo2.getInstance().isTv()) {
                return "即唱";
            }

            if (DeviceInfo2.getInstance().isCar()) {
                return "天谱";
            }

            // AudioDeviceInfo exists only from API 23 (M), so older systems stop here.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Log.w("AudioDeviceFactory", "android 5.0 can't take device info");
                return "NO_USB_DEVICE";
            }

            AudioDeviceInfo audioDeviceInfo = executor.getDeviceInfo();
            if (audioDeviceInfo != null) {
                String name = "";

                // Concatenating onto "" turns a null product name into the text "null".
                name += audioDeviceInfo.getProductName();
                int type = audioDeviceInfo.getType();

                Log.w("AudioDeviceFactory", "productName=" + name + ",deviceType=" + type);

                if (type == AudioDeviceInfo.TYPE_BUILTIN_MIC) {
                    return "系统";
                } else {
                    // A non-built-in device gives, e.g., product "Mic" and type 7 as "Mic@7".
                    return name + "@" + type;
                }
            } else {
                return "系统";
            }
        }
    }
}
