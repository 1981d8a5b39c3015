/*
 * Holds one shared device feature policy built from a HardwareConfig and keeps the user's feature
 * switches in line with it. setPipeline copies the config's flags into fields and then calls
 * refreshLevel. refreshLevel derives each UserSettings switch from the hardware level, those flags
 * and the SmartMixConfig thresholds, and passes the movie setting to MediaProperties. It then
 * writes the settings to an app-private file as a marshalled Parcel. getUserSettings reads that
 * file back on first use, so derived and pinned switches carry across restarts. computeLevel
 * grades raw core, frequency and memory figures against the pipeline's low thresholds.
 */
package com.lordaren.ktv.common.hardwarelevel;

import android.content.Context;
import android.os.Parcel;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.lordaren.ktv.common.hardwarelevel.HardwareLevelHelper.HWLevel;
import com.lordaren.ktv.log.KtvLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

import quavolix.common.app.AppInfo;
import quavolix.common.download.io.IoUtils;
import privinix.support.trace.TimeTracer;
import privinix.support.trace.Trace;
import privinix.support.video.MediaProperties;

public final class DevicePerformanceController {

    /**
     * The single instance that getInstance returns; every flag and cached setting below lives on
     * it.
     */
    static final DevicePerformanceController INSTANCE = new DevicePerformanceController();

    public static DevicePerformanceController getInstance() {
        return INSTANCE;
    }

    /**
     * Gson exclusion strategy that keeps every field and every class.
     */
    static class NoExclusionStrategy implements ExclusionStrategy {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return false;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }

    /**
     * Copied from the config's isLowPerformance. isPermitLowPerformance ORs it with the forced
     * flag.
     */
    private boolean permitLowPerformance = false;

    /**
     * Last config given to setPipeline, possibly null. computeLevel and hasThreshold read its
     * thresholds directly.
     */
    private HardwareConfig pipeline;

    /**
     * 用户的设置
     */
    private UserSettings userSettings;

    /**
     * 是否已经刷新
     */
    private volatile boolean refreshed = false;

    private boolean closeMovie = false;

    /**
     * Copied from forbidDeviceToggleSwitch. When true, refreshLevel turns midi animation off and
     * defaults the device toggle to off.
     */
    private boolean forcedPermitLowPerformance = false;

    private boolean closeMidiGame = false;
    private boolean forceCloseScoreFunction = false;
    private boolean closeMicAccSaveFunction = false;
    private boolean hideMicAccSaveSwitch = false;
    private boolean hideSmartMixSwitch = false;
    private boolean closeSmartMixFunction = false;
    private boolean hideScoreSwitch = false;

    private SmartMixConfig smartMixConfig = null;
    /**
     * Defaults used until a non-null config is applied: 1080 and HQ start enabled, 4K starts
     * disabled.
     */
    private boolean playerAnimationDisabled = false, midiAnimationDisabled = false, quality4kEnabled = false, quality1080Enabled = true, qualityHqEnabled = true;
    private boolean defaultCloseMovie = false;
    private long cacheTime = 0L;

    public HardwareConfig createPipeline() {
        return new HardwareConfig();
    }

    /**
     * Returns the forced flag as it stands and logs only on the true path.
     */
    public boolean isForcedPermitLowPerformanceDevice() {
        if (forcedPermitLowPerformance) {
            KtvLog.logInfo(TAG, "isForcedPermitLowPerformanceDevice---case#0-----");
            return true;
        }

        return false;
    }

    boolean isPermitLowPerformance() {
        return permitLowPerformance || isForcedPermitLowPerformanceDevice();
    }

    /**
     * A null config clears pipeline but leaves every copied flag at its previous value.
     * refreshLevel runs in both cases, so switches are re-derived and saved either way.
     */
    void setPipeline(HardwareConfig p) {
        pipeline = p;
        if (pipeline != null) {
            permitLowPerformance = pipeline.isLowPerformance;
            closeMovie = pipeline.closeMovieSwitch;
            closeMidiGame = pipeline.closeMidiGame;
            forceCloseScoreFunction = pipeline.closeScoreFunction;
            hideSmartMixSwitch = pipeline.hideSmartMixSwitch;
            hideMicAccSaveSwitch = pipeline.hideMicAccSaveSwitch;
            closeMicAccSaveFunction = pipeline.closeMicAccSaveFunction;
            forcedPermitLowPerformance = pipeline.forbidDeviceToggleSwitch;
            closeSmartMixFunction = pipeline.closeSmartMixFunction;
            hideScoreSwitch = pipeline.hideScoreSwitch;

            smartMixConfig = pipeline.pipelineConfig;
            playerAnimationDisabled = pipeline.disabledPlayerAnimation;
            midiAnimationDisabled = pipeline.disabledMidiAnimation;
            defaultCloseMovie = pipeline.defaultCloseMovie;
            quality4kEnabled = pipeline.videoAudioQualityControl4KSwitch;
            quality1080Enabled = pipeline.videoAudioQualityControl1080Switch;
            qualityHqEnabled = pipeline.videoAudioQualityControlHQSwitch;
        }

        refreshLevel();
    }

    /**
     * True when at least one low threshold is positive, the only case in which computeLevel can
     * return LOW. For example, core threshold 4 with the other two at 0 gives true.
     */
    public boolean hasThreshold() {
        if (pipeline == null) {
            return false;
        }

        return anyPositive(pipeline.lowCoreFrequentThreshold, pipeline.lowMemoryThreshold, pipeline.lowCpuCoresThreshold);
    }

    /**
     * Empty or null input counts as no positive value.
     */
    private boolean anyPositive(int... nums) {
        if (nums == null || nums.length == 0) {
            return false;
        }

        for (int num : nums) {
            if (num > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds the switch defaults in UserSettings. A switch whose value has bit 4 set is a pinned
     * choice and keeps its default untouched, but the close flags below run afterwards and
     * overwrite the whole value, bit 4 included. Example: smartMixSwitch 6 survives the default
     * step, then closeSmartMixFunction sets it to 1. The result is cached and persisted at the
     * end.
     */
    public void refreshLevel() {
        HardwareLevelHelper.resetLevel();

        UserSettings localUserSettings = getUserSettings();
        final boolean isForcedDevice = isForcedPermitLowPerformanceDevice();
        boolean isLowPerformance = HardwareLevelHelper.getLevel() == HardwareLevelHelper.HWLevel.HW_LEVEL_LOW;

        KtvLog.logDebug(TAG, "refreshLevel previous localUserSettings = " + localUserSettings);
        KtvLog.logDebug(TAG, "isLowPerformance = " + isLowPerformance);

        // switch values: 1 = off, 2 = on; a value with bit 4 set is kept as it is
        if ((localUserSettings.smartMixSwitch & 4) == 0) {
            // Off when the level is LOW or the device falls short of SmartMixConfig. For example,
            // HIGH level with thresholds met gives 2.
            localUserSettings.smartMixSwitch = isLowPerformance || !meetsHardwareThreshold()
                    ? 1 : 2;
        }

        // Applied after the default so it wins even over a pinned value.
        if (closeSmartMixFunction) {
            localUserSettings.smartMixSwitch = 1;
        }
        if ((localUserSettings.midiAnimationSwitch & 4) == 0) {
            // Forced devices lose midi animation even when the config allows it.
            if (midiAnimationDisabled || isForcedPermitLowPerformanceDevice()) {
                localUserSettings.midiAnimationSwitch = 1;
            } else {
                localUserSettings.midiAnimationSwitch = 2;
            }
        }

        // The three quality switches simply mirror the config's enable flags.
        if ((localUserSettings.video4kSwitch & 4) == 0) {
            localUserSettings.video4kSwitch = quality4kEnabled ? 2 : 1;
        }

        if ((localUserSettings.video1080Switch & 4) == 0) {
            localUserSettings.video1080Switch = quality1080Enabled ? 2 : 1;
        }

        if ((localUserSettings.videoHqSwitch & 4) == 0) {
            localUserSettings.videoHqSwitch = qualityHqEnabled ? 2 : 1;
        }

        if ((localUserSettings.scoreSwitch & 4) == 0) {
            localUserSettings.scoreSwitch = isLowPerformance
                    ? 1
                    : 2;
        }
        int localMidiSwitch = localUserSettings.midiSwitch;
        if ((localUserSettings.micAccSaveSwitch & 4) == 0) {
            localUserSettings.micAccSaveSwitch = isLowPerformance
                    ? 1
                    : 2;
        }

        // Runs after the default, so a config-closed mic save stays off even when pinned.
        if (closeMicAccSaveFunction) {
            localUserSettings.micAccSaveSwitch = 1;
        }

        // The device toggle is only defaulted on forced devices. Elsewhere its stored value is
        // left as it is.
        if (isForcedDevice) {
            if ((localUserSettings.deviceToggleSwitch & 4) == 0) {
                localUserSettings.deviceToggleSwitch = 1;
            }
        }

        // Runs after all defaults, so score, mic save and midi animation end up at 1 regardless of
        // earlier steps or pins.
        if (forceCloseScoreFunction) {
            localUserSettings.scoreSwitch = 1;
            localUserSettings.micAccSaveSwitch = 1;
            localUserSettings.midiAnimationSwitch = 1;
            KtvLog.logDebug(TAG, "forceCloseScoreFunction = true , close score + save +mix +anim ");
        }

        // closeMovie takes precedence over defaultCloseMovie when both are set.
        if (closeMovie) {
            MediaProperties.getInstance().setOpenMv(false, false, true);
        } else {
            MediaProperties.getInstance().setOpenMv(!defaultCloseMovie, false, false);
        }

        // Normalized before caching and saving, so the in-memory and persisted copies match.
        localUserSettings.normalize();
        userSettings = localUserSettings;

        // The detailed dump is logged only on the first refresh after start-up.
        if (!refreshed) {
            KtvLog.logDebug(TAG, "refreshLevel pipeline = " + pipeline);
            KtvLog.logDebug(TAG, "refreshLevel userSettings = " + localUserSettings);
            KtvLog.logDebug(TAG, "refreshLevel forcedPermitLowPerformanceDevice = " + isForcedDevice);
        }

        refreshed = true;
        // Persisted on every refresh, replacing the previous file.
        saveLocalUserSettings(localUserSettings);
    }

    /**
     * Returns true when no threshold is set. Without isAnd, falling below any set threshold fails:
     * a core threshold of 4 on a 2-core device returns false. With isAnd, it fails only when all
     * three thresholds are set and the device is below each one. In that mode, a single zero
     * threshold makes it return true.
     */
    private boolean meetsHardwareThreshold() {
        // 未下发
        if ((smartMixConfig == null) || !smartMixConfig.hasAnyValue()) return true;

        HardwareProfile hwProfile = HardwareProfile.getInstance();
        long memEnough = smartMixConfig.getTotalMemory();
        int coreEnough = smartMixConfig.getCpuCores();
        int freqEnough = smartMixConfig.getCpuFrequency();

        if (!smartMixConfig.isAnd()) {
            if (coreEnough > 0 && hwProfile.getCpuCores() < coreEnough) {
                return false;
            }

            if (memEnough > 0 && hwProfile.getTotalMemory() < memEnough) {
                return false;
            }

            if (freqEnough > 0 && hwProfile.getCpuFrequency() < freqEnough) {
                return false;
            }

            return true;

        } else {
            if (coreEnough > 0 && hwProfile.getCpuCores() < coreEnough &&
                    memEnough > 0 && hwProfile.getTotalMemory() < memEnough &&
                    freqEnough > 0 && hwProfile.getCpuFrequency() < freqEnough) {
                return false;
            }

            return true;
        }
    }

    /**
     * Loads from the file once, falls back to fresh defaults, and never returns null.
     */
    public UserSettings getUserSettings() {
        if (userSettings == null) {
            userSettings = loadLocalUserSettings();
        }

        if (userSettings == null) {
            userSettings = new UserSettings();
        }

        return userSettings;
    }

    private final static String TAG = "DevicePerformanceController";

    /**
     * Maps the whole file read-only, copies it into an array and unmarshals a Parcel from it.
     * Returns null when the file is absent or any exception is thrown; the exception is printed.
     * The trace is ended and the file closed in every case.
     */
    private UserSettings loadLocalUserSettings() {
        Trace trace = TimeTracer.start(TAG, "getLocalUserSettings");

        FileChannel channel;
        RandomAccessFile randomAccessFile = null;
        try {
            File cacheFile = getParcelFile(TAG);
            if (!cacheFile.exists()) {
                return null;
            }

            // The length is cast to int, and both the mapping and the copy use this same length.
            final int fileLen = (int) cacheFile.length();
            randomAccessFile = new RandomAccessFile(cacheFile.getAbsolutePath(), "rw");
            channel = randomAccessFile.getChannel();

            MappedByteBuffer byteBuffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, fileLen);
            byte[] buffer = new byte[fileLen];
            byteBuffer.get(buffer, 0, fileLen);

            trace.addMessage(" MappedByteBuffer IO");

            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(buffer, 0, fileLen);
            // The Parcel must be rewound after unmarshall, or readParcelable would start at the
            // end of the data.
            parcel.setDataPosition(0);

            // Must mirror writeParcelable in saveLocalUserSettings. The UserSettings class loader
            // lets the parcelable class be found.
            UserSettings settings = parcel.readParcelable(UserSettings.class.getClassLoader());
            parcel.recycle();

            trace.addMessage(" unmarshall");

            return settings;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            trace.end();
            IoUtils.closeQuietly(randomAccessFile);
        }

        return null;
    }

    /**
     * Marshals the settings into a Parcel and writes the bytes through a READ_WRITE mapping of
     * exactly their length, which sizes a new file to fit. Failures are printed and swallowed, so
     * the in-memory settings stay updated even if saving fails.
     */
    private void saveLocalUserSettings(UserSettings settings) {
        Trace trace = TimeTracer.start(TAG, "saveLocalUserSettings");

        RandomAccessFile randomAccessFile = null;
        try {
            byte[] buffer;

            Parcel parcel = Parcel.obtain();
            parcel.setDataPosition(0);
            parcel.writeParcelable(settings, 0);
            buffer = parcel.marshall();
            parcel.recycle();

            trace.addMessage("marshall");

            File cacheFile = getParcelFile(TAG);
            // The old file is removed first because mapping does not shrink a file. A longer old
            // file would leave stale bytes that the loader reads as part of the parcel.
            if (cacheFile.exists()) {
                cacheFile.delete();
            }
            randomAccessFile = new RandomAccessFile(cacheFile.getAbsolutePath(), "rw");
            FileChannel channel = randomAccessFile.getChannel();

            MappedByteBuffer mappedByteBuffer = channel.map(FileChannel.MapMode.READ_WRITE, 0, buffer.length);
            mappedByteBuffer.put(buffer);
            ((Buffer) mappedByteBuffer).flip();

            trace.addMessage("MappedByteBuffer io");

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            trace.end();
            IoUtils.closeQuietly(randomAccessFile);
        }
    }

    /**
     * Tests cores, then frequency, then memory; the first match returns LOW. A zero threshold or a
     * zero input skips that test.
     */
    HWLevel computeLevel(int cpuCores, int cpuFreq, long totalMemSize) {
        KtvLog.logDebug(TAG, "computeLevel=> cpuCores=" + cpuCores + ",cpuFreq=" +
                cpuFreq + ",totalMemSize=" + totalMemSize);
        if (pipeline.lowCpuCoresThreshold > 0
                && cpuCores > 0
                && cpuCores <= pipeline.lowCpuCoresThreshold) {
            return HWLevel.HW_LEVEL_LOW;
        } else if (pipeline.lowCoreFrequentThreshold > 0
                && cpuFreq > 0
                && cpuFreq <= pipeline.lowCoreFrequentThreshold) {
            return HWLevel.HW_LEVEL_LOW;
        } else {
            // The memory threshold is scaled by 1,000,000 into totalMemSize units: 2048 becomes
            // 2,048,000,000, so a totalMemSize of 1,900,000,000 is LOW.
            long threshold = pipeline.lowMemoryThreshold * 1000000L;
            if (threshold > 0
                    && totalMemSize > 0
                    && totalMemSize <= threshold) {
                return HWLevel.HW_LEVEL_LOW;
            }
        }
        return HWLevel.HW_LEVEL_HIGH;
    }

    @Override
    public String toString() {
        return "{" +
                "pipeline=" + pipeline +
                ",\nuserSettings=" + userSettings +
                "\n}";
    }

    /**
     * Resolves a file named after the argument inside the app-private "parcels" directory,
     * creating the directory if absent.
     */
    private File getParcelFile(String fileName) {
        File parcelFolder = AppInfo.getCurrentApplication().getDir("parcels", Context.MODE_PRIVATE);
        if (!parcelFolder.exists()) {
            parcelFolder.mkdirs();
        }

        return new File(parcelFolder, fileName);
    }
}
