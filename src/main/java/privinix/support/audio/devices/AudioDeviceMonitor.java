/*
 * Watches audio hardware changes from two sources and passes each one to the registered
 * DeviceListener objects as a reason and a what string. After register runs, two sources feed
 * notifyDeviceChanged: a BroadcastReceiver filtered for USB, HDMI, headset, Bluetooth, SCO and
 * several vendor actions, and, on API 23 and later, an AudioDeviceCallback. Bluetooth, A2DP and
 * SCO broadcasts are only logged and never reach listeners. Both sources hold the monitor through
 * weak references, so whoever owns the monitor must keep it reachable while it is registered.
 * register must run before getInputDevices, getOutputDevices and unregister, and dump logs volume,
 * device and USB state for the shared static streamType.
 */
package privinix.support.audio.devices;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.media.AudioAttributes;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.lordaren.ktv.log.KtvLog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class AudioDeviceMonitor {

    private static final String TAG = "AudioDeviceMonitor";
    /**
     * Application context saved by register; registration and unregister both go through it, so it
     * stays null until register has run.
     */
    private Context context;

    private UsbManager usbManager;
    /**
     * Both services are looked up in register; dump does nothing while audioManager is null and
     * skips the USB listing while usbManager is null.
     */
    private AudioManager audioManager;

    /**
     * Kept so unregister removes the exact receiver and callback objects from the latest register;
     * a second register overwrites these fields, so each register should be paired with one
     * unregister.
     */
    private DeviceReceiver receiver;
    private DeviceCallback deviceCallback;


    /**
     * Turns broadcast intents into listener calls: Bluetooth-family and SCO actions are logged and
     * end the call, while every other action is mapped to a source tag and passed on with the raw
     * action string.
     */
    static class DeviceReceiver extends BroadcastReceiver {
        /**
         * Weak so a registered receiver does not keep the monitor alive; once the monitor is
         * collected, later non-Bluetooth broadcasts are dropped without notice.
         */
        private WeakReference<AudioDeviceMonitor> monitorRef = null;

        public DeviceReceiver(AudioDeviceMonitor monitor) {
            this.monitorRef = new WeakReference<>(monitor);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            KtvLog.logDebug(TAG, "DeviceMonitorReceive " + intent + ",extra:" + intent.getExtras());
            String action = intent.getAction();
            // A null or empty action cannot be classified, so the intent is ignored after logging.
            if (TextUtils.isEmpty(action)) {
                KtvLog.logDebug(TAG, "DeviceMonitorReceive action=null");
                return;
            }
            final String SCO_AUDIO_STATE_EXTRA = "android.media.extra.SCO_AUDIO_STATE";
            // Every branch in this chain logs and returns before the monitor lookup, so listeners
            // are never told about these actions.
            if (BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED.equals(action)) {
                // A missing state extra defaults to audio-disconnected, so such an intent logs as
                // disconnected.
                int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, BluetoothHeadset.STATE_AUDIO_DISCONNECTED);

                if (state == BluetoothHeadset.STATE_AUDIO_CONNECTED) {
                    KtvLog.logInfo(TAG, "BluetoothHeadset ACTION_AUDIO_STATE_CHANGED = STATE_AUDIO_CONNECTED");
                } else {
                    KtvLog.logInfo(TAG, "BluetoothHeadset ACTION_AUDIO_STATE_CHANGED = STATE_AUDIO_DISCONNECTED");
                }
                return;
            } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, BluetoothHeadset.STATE_DISCONNECTED);
                if (state == BluetoothHeadset.STATE_CONNECTED) {
                    KtvLog.logInfo(TAG, "BluetoothHeadset ACTION_CONNECTION_STATE_CHANGED = " + state);
                } else {
                    KtvLog.logInfo(TAG, "BluetoothHeadset ACTION_CONNECTION_STATE_CHANGED = " + state);
                }
                return;
            } else if ("android.media.ACTION_SCO_AUDIO_STATE_UPDATED".equals(action)) {
                // -1 marks an intent without the SCO state extra and logs as an error; any value
                // other than 0, 1 or 2 falls through the switch and logs nothing.
                int scoState = intent.getIntExtra(SCO_AUDIO_STATE_EXTRA, -1);
                if (scoState != -1) {
                    switch (scoState) {
                        case 0:
                            KtvLog.logInfo(TAG, "SCO_AUDIO_STATE_DISCONNECTED");
                            break;
                        case 1:
                            KtvLog.logInfo(TAG, "SCO_AUDIO_STATE_CONNECTED");
                            break;
                        case 2:
                            KtvLog.logInfo(TAG, "SCO_AUDIO_STATE_CONNECTING");
                            break;
                    }
                } else {
                    KtvLog.logInfo(TAG, "SCO_AUDIO_STATE_ERROR");
                }
                return;
            } else if (BluetoothDevice.ACTION_CLASS_CHANGED.equals(action)) {
                KtvLog.logDebug(TAG, "BluetoothDevice ACTION_CLASS_CHANGED");
                return;
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                KtvLog.logInfo(TAG, "BluetoothAdapter ACTION_STATE_CHANGED");
                return;
            } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                KtvLog.logDebug(TAG, "BluetoothDevice ACTION_FOUND");
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                String name = intent.getStringExtra(BluetoothDevice.EXTRA_NAME);
                if (device != null) {
                    KtvLog.logDebug(TAG, "BluetoothDevice name="
                            + name + ", "
                            + device.getName()
                            + ", " + device.getType()
                            + "," + device.getBluetoothClass()
                            + "," + device.getAddress());
                } else {
                    KtvLog.logDebug(TAG, "BluetoothDevice name=" + name + ": No Device Info");
                }
                return;
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                KtvLog.logDebug(TAG, "BluetoothDevice ACTION_BOND_STATE_CHANGED");
                return;
            } else if (BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED.equals(action)) {
                // The state is compared with the literal values 10 and 11; any other value,
                // including the -1 used when the extra is missing, logs as unknown.
                int stateBluetoothA2dp = intent.getIntExtra(BluetoothA2dp.EXTRA_STATE, -1);
                switch (stateBluetoothA2dp) {
                    case 10:
                        KtvLog.logInfo(TAG, "BluetoothDevice state: playing.");
                        break;
                    case 11:
                        KtvLog.logInfo(TAG, "BluetoothDevice state: not playing");
                        break;
                    default:
                        KtvLog.logInfo(TAG, "BluetoothDevice state: unkown");
                }
                return;
            } else if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                int stateBluetoothA2dp = intent.getIntExtra(BluetoothA2dp.EXTRA_STATE, -1);
                if (stateBluetoothA2dp == BluetoothA2dp.STATE_CONNECTED) {
                    KtvLog.logInfo(TAG, "BluetoothA2dp ACTION_CONNECTION_STATE_CHANGED = STATE_CONNECTED");
                } else {
                    KtvLog.logInfo(TAG, "BluetoothA2dp ACTION_CONNECTION_STATE_CHANGED stateBluetoothA2dp=" + stateBluetoothA2dp);
                }
                return;
            }

            // Reached only for non-Bluetooth actions; a cleared reference means the monitor is
            // gone, so nothing is notified.
            final AudioDeviceMonitor monitor = monitorRef.get();
            if (monitor == null) {
                return;
            }

            // The action is grouped into a source tag that becomes the listener's reason, and the
            // action string itself becomes what; for example a headset plug intent ends in
            // notifyDeviceChanged("HEADSET_ACTION", "android.intent.action.HEADSET_PLUG").
            String from;
            switch (action) {
                case UsbManager.ACTION_USB_DEVICE_ATTACHED:
                case UsbManager.ACTION_USB_DEVICE_DETACHED:
                case "android.media.action.USB_AUDIO_DEVICE_PLUG":
                case "android.hardware.usb.action.USB_PORT_CHANGED":
                    from = "USB_ACTION";
                    break;
                case "android.intent.action.HDMI_PLUGGED":
                    from = "HDMI_ACTION";
                    break;
                case "android.hardware.usb.action.USB_STATE":
                    // USB_STATE also logs its connected, configured and rndis extras before being
                    // reported as a USB event.
                    logUsbState(intent);
                    from = "USB_ACTION";
                    break;
                case Intent.ACTION_HEADSET_PLUG:
                    from = "HEADSET_ACTION";
                    break;
                case "com.tencent.qqmusicsdk.ACTION_BAJIN_DEV_PLUG":
                case "com.bajintech.karaok.bajin_killed":
                case "com.tencent.qqmusicsdk.ACTION_BAJIN_STATE_CHANGED":
                case "com.tencent.karaoketv.speech.start":
                    from = "BAJIN_ACTION";
                    break;
                case "com.cmcc.intent.action.MICPHONE_PLUG_IN":
                case "com.cmcc.intent.action.MICPHONE_PLUG_OUT":
                    from = "CMCC_MICPHONE_ACTION";
                    break;
                // Every non-Bluetooth action added in register has a case above, so UNKNOWN shows
                // up only if the filter gains an action that has no case here.
                default:
                    from = "UNKNOWN";
                    break;
            }

            monitor.notifyDeviceChanged(from, action);
        }
    }

    /**
     * Forwards platform audio device additions and removals after logging each device; listeners
     * get only the method name, not the device arrays, and must call getInputDevices or
     * getOutputDevices to see the new set.
     */
    public static class DeviceCallback extends AudioDeviceCallback {

        private WeakReference<AudioDeviceMonitor> monitorRef = null;

        public DeviceCallback(AudioDeviceMonitor monitor) {
            this.monitorRef = new WeakReference<>(monitor);
        }

        @Override
        public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
            super.onAudioDevicesAdded(addedDevices);
            // Concatenating the array logs its identity string, not its contents; the loop below
            // logs each device.
            KtvLog.logDebug(TAG,
                    "AudioDeviceMonitor onAudioDevicesAdded addedDevice = "
                            + addedDevices);
            if (addedDevices != null) {
                for (AudioDeviceInfo addedDevice : addedDevices) {
                    KtvLog.logDebug(TAG,
                            "AudioDeviceMonitor onAudioDevicesAdded  addedDevice: productName="
                                    + addedDevice.getProductName() + ", type="
                                    + addedDevice.getType() + ", id="
                                    + addedDevice.getId() + ",isSource="
                                    + addedDevice.isSource());
                }
            }
            // Listeners are reached only through a live monitor, so a collected one ends the call.
            AudioDeviceMonitor monitor = monitorRef.get();
            if (monitor == null) {
                return;
            }
            monitor.notifyDeviceChanged("AudioManager", "onAudioDevicesAdded");
        }

        @Override
        public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
            super.onAudioDevicesRemoved(removedDevices);
            KtvLog.logDebug(TAG,
                    "AudioDeviceMonitor onAudioDevicesRemoved  removedDevices="
                            + removedDevices);
            if (removedDevices != null) {
                for (AudioDeviceInfo addedDevice : removedDevices) {
                    KtvLog.logDebug(
                            TAG,
                            "AudioDeviceMonitor onAudioDevicesRemoved  addedDevice: productName="
                                    + addedDevice.getProductName() + ", type="
                                    + addedDevice.getType() + ", id="
                                    + addedDevice.getId() + ",isSource="
                                    + addedDevice.isSource());
                }
            }
            AudioDeviceMonitor monitor = monitorRef.get();
            if (monitor == null) {
                return;
            }
            monitor.notifyDeviceChanged("AudioManager", "onAudioDevicesRemoved");
        }
    }

    /**
     * Sets the stream type shared by every instance; only dump reads it, for the mute and volume
     * queries.
     */
    public static void setStreamType(int streamType) {
        AudioDeviceMonitor.streamType = streamType;
    }

    /**
     * Gets the stream type by reflectively calling AudioAttributes.toVolumeStreamType(false,
     * attributes) as a static method; if the method is missing or the call fails in any way, an
     * error is logged and the previous stream type stays.
     */
    public static void setStreamTypeFromAttributes(AudioAttributes attributes) {

        try {
            Method method = AudioAttributes.class.getMethod("toVolumeStreamType", new Class[]{boolean.class, AudioAttributes.class});
            int streamType = (int) method.invoke(null, false, attributes);
            setStreamType(streamType);
        } catch (Exception e) {
            KtvLog.logError(TAG, "cannot get stream type");
        }
    }

    /**
     * Static, so every monitor dumps the same stream; it starts as the music stream.
     */
    private static int streamType = AudioManager.STREAM_MUSIC;

    /**
     * Created lazily by addCallback; null means no listener was ever added, which
     * notifyDeviceChanged treats as nothing to do.
     */
    private LinkedList<DeviceListener> callbacks;

    /**
     * reason is a source tag such as USB_ACTION or AudioManager; what is the broadcast action or
     * the device callback method name.
     */
    public interface DeviceListener {
        void onDeviceChanged(String reason, String what);
    }

    /**
     * Sets up both event sources. The handler goes only to the audio device callback, which is
     * registered on API 23 and later; the broadcast receiver is registered without a handler.
     */
    public void register(final Context ctx, Handler handler) {

        // The stored context is the application context, so it lives as long as the process rather
        // than as long as ctx.
        this.context = ctx.getApplicationContext();
        usbManager = (UsbManager) this.context.getSystemService(Context.USB_SERVICE);
        audioManager = (AudioManager) ctx.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

        IntentFilter filter = new IntentFilter();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            deviceCallback = new DeviceCallback(this);
            audioManager.registerAudioDeviceCallback(deviceCallback, handler);
        }

        // usb action
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        filter.addAction("android.media.action.USB_AUDIO_DEVICE_PLUG");
        filter.addAction("android.hardware.usb.action.USB_STATE");
        // hdmi action
        filter.addAction("android.intent.action.HDMI_PLUGGED");
        // headset action
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        // usb port changed
        filter.addAction("android.hardware.usb.action.USB_PORT_CHANGED");

        // cmcc micphone plug
        filter.addAction("com.cmcc.intent.action.MICPHONE_PLUG_IN");
        filter.addAction("com.cmcc.intent.action.MICPHONE_PLUG_OUT");

        // bluetooth
        PackageManager packageManager = ctx.getPackageManager();
        // Bluetooth actions are requested only when either the classic or the LE Bluetooth feature
        // is present; otherwise an error is logged and the rest of the filter is built as usual.
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH) ||
                packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
            filter.addAction(BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED);
            filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
            filter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
            filter.addAction(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            filter.addAction(BluetoothDevice.ACTION_CLASS_CHANGED);
        } else {
            KtvLog.logError(TAG, "THE Device is not support bluetooth");
        }

        filter.addAction("com.tencent.qqmusicsdk.ACTION_BAJIN_DEV_PLUG");
        filter.addAction("com.bajintech.karaok.bajin_killed");
        filter.addAction("com.tencent.qqmusicsdk.ACTION_BAJIN_STATE_CHANGED");
        filter.addAction("com.tencent.karaoketv.speech.start");

        // The SCO update action is added whether or not Bluetooth is supported.
        filter.addAction("android.media.ACTION_SCO_AUDIO_STATE_UPDATED");

        receiver = new DeviceReceiver(this);
        // Called before registration, which is when this setting matters; false keeps the platform
        // from retaining call stacks for mismatched unregister calls.
        receiver.setDebugUnregister(false);

        try {
            // 在Android 13（API 级别 33）及更高版本上，必须指定RECEIVER_EXPORTED或RECEIVER_NOT_EXPORTED标志来指示接收器是否应该对其他应用可见
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Android 13及以上版本: 使用Context.RECEIVER_EXPORTED标志（对应的int值为0x2）
                KtvLog.logDebug(TAG, "Android 13 (TIRAMISU): 使用反射调用高版本API");
                // The overload is looked up by its exact parameter types (receiver, filter, int
                // flags) and invoked on the stored application context, the same object unregister
                // later uses.
                Context.class.getMethod("registerReceiver", BroadcastReceiver.class, IntentFilter.class, int.class)
                        .invoke(context, receiver, filter, 0x2);
            } else {
                // Android 12及以下版本: 使用标准方式注册广播接收器
                KtvLog.logDebug(TAG, "Android 12及以下: 使用标准方式注册广播接收器");
                context.registerReceiver(receiver, filter);
            }
        } catch (Exception e) {
            // 如果反射调用失败，尝试使用标准方式作为后备方案
            context.registerReceiver(receiver, filter);
        }

    }


    /**
     * Adds a listener once: one already present by equals is ignored, so adding the same object
     * twice still gives one call per event. Listeners are called in the order they were added.
     */
    public void addCallback(DeviceListener listener) {
        if (callbacks == null) {
            callbacks = new LinkedList<>();
        }
        if (callbacks.contains(listener)) {
            return;
        }
        callbacks.add(listener);
    }

    /**
     * Calls every listener in list order with the same reason and what.
     */
    private void notifyDeviceChanged(String reason, String what) {
        KtvLog.logDebug(TAG, "notifyRefreshAudioDevice = "
                + what
                + ", mCallbacks = "
                + callbacks);

        if (callbacks == null) {
            return;
        }
        for (DeviceListener listener : callbacks) {
            // An exception from one listener is printed and the loop moves on, so a failing
            // listener does not block the ones after it.
            try {
                listener.onDeviceChanged(reason, what);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns the current output devices on API 23 and later, and null below it; audioManager is
     * set only by register, so register must have run first.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public AudioDeviceInfo[] getOutputDevices() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
        }
        return null;
    }

    /**
     * Same as getOutputDevices but for input devices, with the same null result below API 23 and
     * the same need for register.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public AudioDeviceInfo[] getInputDevices() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS);
        }
        return null;
    }

    /**
     * Missing extras log as false.
     */
    private static void logUsbState(Intent intent) {
        KtvLog.logDebug(TAG, "usbConnected=" + intent.getBooleanExtra("connected", false)
                + ", usbConfigured=" + intent.getBooleanExtra("configured", false)
                + ", rndisEnabled=" + intent.getBooleanExtra("rndis", false));
    }

    /**
     * Removes the receiver and, on API 23 and later, the device callback from the latest register;
     * context and receiver are set only there, so register must have run first.
     */
    public void unregister() {
        context.unregisterReceiver(receiver);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            audioManager.unregisterAudioDeviceCallback(deviceCallback);
        }
    }

    /**
     * Logs a snapshot: microphone mute, the fixed-volume flag, mute state and volume range of the
     * shared streamType, then every input and output device, then every USB device.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void dump() {
        if (audioManager == null) {
            return;
        }
        // The stream type heads the first line with no separator; for example, a stream type of 3
        // gives "streamType: 3@DUMP_AUDIO:  isMicrophoneMute: false".
        StringBuilder result = new StringBuilder("streamType: " + streamType);
        result.append("@DUMP_AUDIO:  ")
                .append("isMicrophoneMute: ")
                .append(audioManager.isMicrophoneMute())
                .append("\n");

        result.append("isVolumeFixed: ")
                .append(audioManager.isVolumeFixed())
                .append("\n");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result.append("isStreamMusicMute: ")
                    .append(audioManager.isStreamMute(streamType))
                    .append("\n");
        }

        int current = audioManager.getStreamVolume(streamType);
        int max = audioManager.getStreamMaxVolume(streamType);
        // getStreamMinVolume exists only from API 28, so older releases report 0 as the minimum.
        int min = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? audioManager.getStreamMinVolume(streamType) : 0;
        result
                .append("volume: ")
                .append("current=")
                .append(current)
                .append(",max=")
                .append(max)
                .append(",min=")
                .append(min);

        KtvLog.logInfo(TAG, result.toString());

        // input devices info
        AudioDeviceInfo[] inputDevices = getInputDevices();
        // A null array, which getInputDevices returns below API 23, skips the input listing.
        if (inputDevices != null) {
            for (AudioDeviceInfo device : inputDevices) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    KtvLog.logInfo(TAG,
                            "AudioDevice input :"
                                    + device);
                } else {
                    String sampleRatesStr = formatIntArray(device.getSampleRates());
                    String channelMasksStr = formatIntArray(device.getChannelMasks());
                    // Device addresses are read only from API 28 and are logged as empty before
                    // that.
                    String address = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? device.getAddress() : "";

                    KtvLog.logInfo(TAG,
                            "AudioDevice input : "
                                    + device.getProductName() + "@" + device.getId()
                                    + ", " + device.getType()
                                    + ",isSink=" + device.isSink()
                                    + ",isSource=" + device.isSource()
                                    + ", address=" + address
                                    + ",sampleRates=" + sampleRatesStr
                                    + ",channelMasks=" + channelMasksStr);
                }
            }
        }

        // output devices info
        AudioDeviceInfo[] outputDevices = getOutputDevices();
        if (outputDevices != null) {
            for (AudioDeviceInfo device : outputDevices) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    KtvLog.logInfo(TAG,
                            "AudioDevice output :" + device);
                } else {
                    String address = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? device.getAddress() : "";
                    KtvLog.logInfo(TAG,
                            "AudioDevice output : "
                                    + " " + device.getProductName() + "@" + device.getId()
                                    + ", " + device.getType()
                                    + ",isSink=" + device.isSink()
                                    + ",isSource=" + device.isSource()
                                    + ", address=" + address);
                }
            }
        }

        // Read once into a local, so the null check and getDeviceList use the same reference; when
        // it is null, dump ends here without USB info.
        UsbManager usbManager = this.usbManager;
        if (usbManager == null) {
            KtvLog.logDebug(TAG, "UsbManager is NULL, No Usb Device Info");
            return;
        }

        // The map is keyed by the device names reported by UsbManager.
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        if (deviceList != null) {
            for (Map.Entry<String, UsbDevice> deviceEntry : deviceList.entrySet()) {
                UsbDevice usbDevice = deviceEntry.getValue();
                KtvLog.logInfo(TAG, "UsbDevice " + deviceEntry.getKey()
                        + "--->" + usbDevice.getDeviceName()
                        + ", " + usbDevice.getManufacturerName()
                        + "," + usbDevice.getProductName()
                        + "," + usbDevice.getDeviceClass()
                        + "," + usbDevice.getDeviceId());
            }
        }
    }

    /**
     * Formats an int array as space-separated values in brackets with a trailing space: {44100,
     * 48000} gives "[44100 48000 ]", an empty array gives "[]", and null gives an empty string.
     */
    private String formatIntArray(int[] array) {

        if (array == null) {
            return "";
        }
        StringBuilder result = new StringBuilder("[");
        for (int value : array) {
            result.append(value).append(" ");
        }
        return result.append("]").toString();
    }

}
