/*
 * Installs microphone input for the audio channel: it decides whether recording is usable and
 * creates AudioRecorderReceiver instances set up with a shared audio source, a preferred device
 * and a latency estimate. onCheckInstallerEnable runs canRecord through AsyncResult, with a 900 ms
 * limit and false as the fallback. canRecord tries a USB audio input first, then requires record
 * permission, and then takes the built-in path in checkBuiltinRecordEnable, which may open and
 * read a real AudioRecord. The outcome is stored in audioDeviceType and audioDeviceName. onInstall
 * computes estimateRecordDataLatencyMS, and receivers created afterwards copy that value.
 */
package privinix.support.audio.devices.input;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.lordaren.ktv.config2.SdkConfig;
import com.tencent.karaoketv.audiochannel.AudioParams;
import com.tencent.karaoketv.audiochannel.AudioReceiver;
import com.tencent.karaoketv.audiochannel.AudioReceiverInstaller;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import quavolix.common.app.AppInfo;
import privinix.support.audio.configs.DeviceInfo2;
import privinix.support.audio.devices.AudioDeviceDriverManager;
import privinix.support.audio.devices.output.AudioTrackDevice;
import privinix.support.audio.utils.AsyncResult;
import privinix.support.audio.utils.LogWriter;

/**
 * 麦克风安装接口
 */
public class AudioRecorderReceiverInstaller extends AudioReceiverInstaller {
    private static final LogWriter LOG = new LogWriter("AudioRecorderReceiverInstaller", true);

    public static final int TYPE_REMOTE_SUBMIX = 25;

    /**
     * Static, so setAudioSource affects every installer instance, every receiver created after the
     * call, and the source that checkRecorderEnable opens for its test recording.
     */
    private static int sAudioSource = MediaRecorder.AudioSource.DEFAULT;

    /**
     * Shared by all instances and handed to each receiver created after setPreferredDevice is
     * called.
     */
    private static AudioDeviceInfo sPreferredDevice;

    /**
     * Reset to 0 at the start of each recording test and forced to 5, the loop bound, when the
     * test throws.
     */
    private int readTimes; //循环读取的次数
    /**
     * Filled by estimateLatency during onInstall; receivers created before installation receive 0.
     */
    private int estimateRecordDataLatencyMS = 0;

    private final int SOURCE_TYPE_USB = 2;
    private final int SOURCE_TYPE_SYSTEM = 1;
    private final int SOURCE_TYPE_UNKNOWN = 0;
    /**
     * Every return path of canRecord writes this field. USB wins whenever a USB input is found,
     * even if built-in recording would also work.
     */
    private int audioDeviceType = SOURCE_TYPE_UNKNOWN;
    private String audioDeviceName = null;

    @Override
    protected boolean onInstall() throws Throwable {
        LOG.write("onInstall");
        // The estimate is computed before the base install step, so receivers created from then on
        // copy a filled value.
        estimateLatency();
        return super.onInstall();
    }

    @Override
    protected boolean onUninstall() throws Throwable {
        LOG.write("onUninstall");
        return super.onUninstall();
    }

    @Override
    protected AudioReceiver onCreateAudioReceiver(AudioParams audioParams) {
        AudioRecorderReceiver audioReceiver = new AudioRecorderReceiver(audioParams);
        audioReceiver.setAudioSource(sAudioSource);
        audioReceiver.setPreferredDevice(sPreferredDevice);
        // The receiver gets a copy of the int, so a later estimateLatency call does not change
        // receivers that already exist.
        audioReceiver.estimateRecordDataLatencyMS = estimateRecordDataLatencyMS;
        return audioReceiver;
    }

    @Override
    protected boolean onCheckInstallerEnable() {
        // canRecord may open and read a real AudioRecord. The 900 ms limit and the false fallback
        // given to awaitResult bound how long this check can hold the caller.
        Boolean supported = new AsyncResult<Boolean>() {
            @Override
            protected Boolean compute() {
                return canRecordAsync();
            }

            protected Boolean canRecordAsync() {
                return canRecord();
            }
        }.awaitResult(900, false);

        return supported.booleanValue();
    }

    private void estimateLatency() {
        AudioManager audioManager = (AudioManager) SdkConfig.getApplication().getSystemService(Context.AUDIO_SERVICE);

        int audioManagerLatency = 0;
        try {
            // getOutputLatency is looked up by reflection. If the method is missing or the call
            // throws, audioManagerLatency stays 0.
            Method method = AudioManager.class.getDeclaredMethod("getOutputLatency", int.class);
            System.out.println("getMethod(,):" + method);
            method.setAccessible(true);
            try {
                audioManagerLatency = ((Integer) method.invoke(audioManager, AudioTrackDevice.getStreamType()));
            } catch (Throwable e) {

            }
            LOG.write("method.invoke(,):" + audioManagerLatency);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        int audioTrackLatency = 0;

        // With the pro-audio feature, only the reported output latency is used. Otherwise a term
        // based on the buffer size is added.
        boolean hasProFeature = SdkConfig.getApplication().getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUDIO_PRO);
        if (hasProFeature) {//专业音频
            estimateRecordDataLatencyMS = audioManagerLatency;
        } else {
            // getMinBufferSize / 4 is stereo 16-bit frames (4 bytes each); multiplying by 1000 and
            // dividing by 44100 gives milliseconds. For example a 14112-byte buffer gives 3528
            // frames, and 3528 * 1000 / 44100 = 80.
            audioTrackLatency = audioManagerLatency + AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT) / 4 * 1000 / 44100;
            // audioManagerLatency is counted twice here, because audioTrackLatency already
            // includes it; for example, 20 ms of output latency plus an 80 ms buffer term gives 20
            // + (20 + 80) = 120.
            estimateRecordDataLatencyMS = audioManagerLatency + audioTrackLatency;
        }
        LOG.write("estimateLatency hasProFeature=" + hasProFeature+", audioManagerLatency=" + audioManagerLatency + ", audioTrackLatency=" + audioTrackLatency + ", estimateRecordDataLatencyMS=" + estimateRecordDataLatencyMS);
    }

    private synchronized boolean canRecord() {
        // Cleared first so that a failed check does not leave a name from an earlier USB result.
        audioDeviceName = null;
        int supportAudioRecordInstaller = DeviceInfo2.getInstance().isDeviceSupported() ? 1 : 0;
        if (supportAudioRecordInstaller == 0) {
            LOG.write("checkRecorderEnable supportAudioRecordInstaller is false");
            audioDeviceType = SOURCE_TYPE_UNKNOWN;
            return false;
        }
        // USB is checked before permission, so an attached USB audio input reports success even
        // without record permission.
        if (AudioRecordStrategy.isUsbCheckAllowed()) {
            String usbName = AudioRecorderReceiverInstaller.findUsbAudioInputDevice();
            if (!TextUtils.isEmpty(usbName)){
                LOG.write("check that has usb input device so we think recorder is available");
                audioDeviceType = SOURCE_TYPE_USB;
                audioDeviceName = usbName;
                return true;
            }
        }
        if (!AudioDeviceDriverManager.getInstance().hasRecordPermission()) {
            LOG.write("checkRecorderEnable not has record permission so return null");
            audioDeviceType = SOURCE_TYPE_UNKNOWN;
            return false;
        }
        // The audioDeviceType passed here is the value left by the previous check;
        // checkBuiltinRecordEnable uses it only for logging.
        if (checkBuiltinRecordEnable(audioDeviceType)) {
            LOG.write("checkRecorderEnable defaultRecordEnable=true");
            audioDeviceType = SOURCE_TYPE_SYSTEM;
            return true;
        }
        audioDeviceType = SOURCE_TYPE_UNKNOWN;
        return false;
    }

    private boolean checkBuiltinRecordEnable(int currentAudioSourceDevice) {
        // A passing device check, or a tablet, a watch, or a device type of PHONE or TABLET,
        // stores true in AudioRecordStrategy. The stored result is then read back. Only when it is
        // false does the real recording test run and have its outcome cached, so while true is
        // stored the test is skipped.
        boolean checkRecorderDeviceEnable = checkInputDeviceEnable();
        List<String> onlyDeviceList = Arrays.asList(new String[]{"PHONE", "TABLET"});

        if(checkRecorderDeviceEnable){
            LOG.write("checkBuiltinRecordEnable checkRecorderDeviceEnable is true");
            LOG.write("checkBuiltinRecordEnable isJichangFlavor 、 isXiaoduFlavor 、PHONE 、TABLET");
            AudioRecordStrategy.setLastCheckResult( true);
        }else {
            if(DeviceInfo2.getInstance().isTablet() ||
                    DeviceInfo2.getInstance().isWatch() ||
                    onlyDeviceList.contains(DeviceInfo2.getInstance().getDeviceType())){
                LOG.write("checkBuiltinRecordEnable isJichangFlavor 、 isXiaoduFlavor 、PHONE 、TABLET");
                AudioRecordStrategy.setLastCheckResult( true);
            }
        }

        boolean lastCheckResult = AudioRecordStrategy.getLastCheckResult();
        LOG.write("checkBuiltinRecordEnable currentAudioSourceDevice: " + currentAudioSourceDevice + ", usage=，lastCheckResult=" + lastCheckResult);

        if (lastCheckResult) {
            return true;
        }

        if (AudioRecordStrategy.isRecordCheckNeeded()) {
            boolean checkResult = checkRecorderEnable();
            AudioRecordStrategy.setLastCheckResult(checkResult);
            return checkResult;
        }
        return false;
    }

    /**
     * 查找支持 44100/48000 采样率且类型符合要求的输入设备
     */
    private boolean checkInputDeviceEnable() {
        boolean result = false;
        // AudioManager.getDevices exists only from Android M (API 23), so older releases always
        // take this early false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            LOG.write("checkInputDeviceEnable is not Android M+ ");
            return false;
        }
        LOG.write("checkInputDeviceEnable  CheckDevice on Android M+ ");
        try {
            AudioManager audioManager = (AudioManager) AppInfo.getInstance().getApplication().getSystemService(Context.AUDIO_SERVICE);
            AudioDeviceInfo[] deviceInfos = audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS);
            if (deviceInfos == null || deviceInfos.length == 0) {
                LOG.write("checkInputDeviceEnable No Input Device ");
                return false;
            }
            // A device counts only if it is a source, offers 44100 or 48000 Hz, has at least one
            // channel mask, and is a built-in mic, remote submix, HDMI or USB device.
            for (AudioDeviceInfo deviceInfo : deviceInfos) {
                if (deviceInfo == null) continue;

                if (deviceInfo.isSource()) {
                    int[] sampleRates = deviceInfo.getSampleRates();
                    if (findIntValue(sampleRates, 44100)
                            || findIntValue(sampleRates, 48000)) {
                        int[] channelMasks = deviceInfo.getChannelMasks();
                        if (channelMasks == null || channelMasks.length == 0)
                            continue;

                        int productType = deviceInfo.getType();
                        if (productType == AudioDeviceInfo.TYPE_BUILTIN_MIC ||
                                productType == TYPE_REMOTE_SUBMIX ||
                                productType == AudioDeviceInfo.TYPE_HDMI ||
                                productType == AudioDeviceInfo.TYPE_USB_DEVICE) {

                            LOG.write("checkInputDeviceEnable find Device: " + deviceInfo.getProductName() + ", " + deviceInfo.getType());
                            result = true;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        boolean isVrHeadset = DeviceInfo2.getInstance().isVrHeadset();
        LOG.write("checkInputDeviceEnable result " + result + ", " + isVrHeadset);

        // A matching device is not enough on its own: the result stays true only on a VR headset.
        // On other devices, checkBuiltinRecordEnable falls back to the device class or to the
        // recording test.
        if(result && isVrHeadset) {
            result = true;
        }else {
            result = false;
        }

        return result;
    }

    /**
     * 从数组中查找指定的元素
     */
    private boolean findIntValue(int[] array, int value) {
        // A null array counts as not found.
        if (array == null) {
            return false;
        }
        for (int i = 0; i < array.length; i++) {
            if (value == array[i]) {
                return true;
            }
        }
        return false;
    }

    //录音检测
    private boolean checkRecorderEnable() {
        // Opens a 44100 Hz stereo 16-bit AudioRecord on sAudioSource with the minimum buffer size,
        // starts it, and makes five reads. Any read that returns bytes counts as success, since
        // nonZeroNum counts reads with data whatever the sample values are.
        long start = SystemClock.uptimeMillis();
        int sampleRate = 44100;
        LOG.write("checkRecorderEnable sampleRate=44100  channelCount=2  bitDept=2");

        int recorderChannels = AudioFormat.CHANNEL_IN_STEREO;
        int audioPcmFormat = AudioFormat.ENCODING_PCM_16BIT;
        // getMinBufferSize can return a negative error code. Construction then fails, and the
        // catch leaves supportRecord false.
        int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, recorderChannels, audioPcmFormat);
        LOG.write("checkRecorderEnable getMinBufferSize=" + minBufferSize);

        boolean supportRecord = false;
        AudioRecord recorder = null;
        try {
            recorder = new AudioRecord(
                    sAudioSource, sampleRate, recorderChannels, audioPcmFormat, minBufferSize);
            if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                if (recorder.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                    recorder.startRecording();
                    if (recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                        byte[] recorderBuffer = new byte[minBufferSize];
                        int nonZeroNum = 0;
                        int len;
                        readTimes = 0;
                        while (true) {//验证录音
                            // Exactly five reads are made. Each read may block until a buffer's
                            // worth of audio arrives.
                            if (readTimes >= 5) {
                                break;
                            }
                            readTimes++;
                            len = recorder.read(recorderBuffer, 0, recorderBuffer.length);
                            if (len > 0) {//读取到数据的次数
                                Log.d("checkRecorderEnable", "=========>>> readTimes=" + readTimes + ",nonZeroNum=" + nonZeroNum + ",len=" + len);
                                nonZeroNum++;
                            }
                        }
                        if (nonZeroNum > 0) {//只要有一次读取到数据，我们就认为能录音
                            supportRecord = true;
                        }
                    }
                    LOG.write("checkRecorderEnable 222  supportRecord = " + supportRecord);
                    // Stopped only on the path where startRecording was called. The release in
                    // finally runs on every path, including exceptions.
                    recorder.stop();
                } else {
                    supportRecord = false;
                    LOG.write("checkRecorderEnable 111  not support record");
                }
            } else {
                supportRecord = false;
                LOG.write("checkRecorderEnable AudioRecord is STATE_UNINITIALIZED");
            }
        } catch (Throwable e) {
            readTimes = 5;//异常时退出循环
            LOG.write("checkRecorderEnable " + e.getMessage());
        } finally {
            if (recorder != null) {
                recorder.release();
            }
            LOG.write("checkRecorderEnable finally release and support " + supportRecord);
            LOG.write("checkRecorderEnable cost time =" + (SystemClock.uptimeMillis() - start));
        }
        return supportRecord;
    }

    /**
     * Returns "manufacturer@product" for the first device whose class is per-interface and that
     * has an audio-class interface with an isochronous input data endpoint, or null if there is
     * none. Map order decides which device wins
     * when there are several.
     */
    public static String findUsbAudioInputDevice() {
        UsbManager usbManager = (UsbManager) AppInfo.getCurrentApplication().getSystemService(Context.USB_SERVICE);
        if (usbManager == null) {
            LOG.write("checkHasUsbInputDevice usbManager is null");
            return null;
        }
        Map<String, UsbDevice> deviceMap = usbManager.getDeviceList();
        if (deviceMap == null || deviceMap.isEmpty()) {
            LOG.write("checkHasUsbInputDevice deviceMap is null or empty");
            return null;
        }
        Set<String> set = deviceMap.keySet();
        for (Iterator<String> iterator = set.iterator(); iterator.hasNext(); ) {

            UsbDevice device = deviceMap.get(iterator.next());
            int usbDeviceClass = device.getDeviceClass();

            LOG.write("checkHasUsbInputDevice " + device);
            // Devices that report any device class other than per-interface are skipped, even if
            // they have audio interfaces.
            if (usbDeviceClass != UsbConstants.USB_CLASS_PER_INTERFACE)
                continue;

            int count = device.getInterfaceCount();
            if (count <= 0)
                continue;

            for (int i = 0; i < count; i++) {
                UsbInterface usbInterface = device.getInterface(i);
                if (usbInterface == null)
                    continue;

                if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_AUDIO
                        && hasAudioInputEndpoint(usbInterface)) {
                    LOG.write("checkHasUsbInputDevice productName :" + device.getProductName() + ", manufacturerName=" + device.getManufacturerName() + ",ID=" + device.getDeviceId() + ",deviceName=" + device.getDeviceName());
                    // Either name may be null, which gives a string such as "null@Mic". canRecord
                    // only checks that the returned string is non-empty.
                    return   device.getManufacturerName()+"@"+device.getProductName();
                }
            }
        }
        return null;
    }

    /**
     * Returns true at the first IN isochronous endpoint that is not a feedback endpoint. For
     * example, attributes 0x05 give 0x05 & 0x30 = 0, which passes, while 0x11 gives 0x10, which
     * fails.
     */
    private static boolean hasAudioInputEndpoint(UsbInterface usbInterface) {
        for (int e = 0; e < usbInterface.getEndpointCount(); e++) {
            UsbEndpoint endpoint = usbInterface.getEndpoint(e);
            // Usage type bits 4-5 equal to 01 mark the feedback endpoint of an output stream.
            if (endpoint != null
                    && endpoint.getDirection() == UsbConstants.USB_DIR_IN
                    && endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_ISOC
                    && (endpoint.getAttributes() & 0x30) != 0x10) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reflects the most recent canRecord call and is false before any check has run.
     */
    public boolean isUsbAudioDevice() {
        return audioDeviceType == SOURCE_TYPE_USB;
    }

    /**
     * Set only when canRecord chose a USB device, and null otherwise.
     */
    public String getAudioDeviceName() {
        return audioDeviceName;
    }


    /**
     * Static, so the change applies to all instances, to receivers created later, and to the next
     * recording test.
     */
    public static void setAudioSource(int audioSource) {
        sAudioSource = audioSource;
    }

    public int getAudioSource() {
        return sAudioSource;
    }

    public static void setPreferredDevice(AudioDeviceInfo preferredDevice) {
        sPreferredDevice = preferredDevice;
    }
}
