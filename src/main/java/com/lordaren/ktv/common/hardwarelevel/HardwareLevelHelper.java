/*
 * Works out a device performance level and caches it in a static field. getLevel checks, in order:
 * a forced level, the cache, the controller's low-performance flag, the controller's thresholds,
 * and finally the HardwareProfile's level checks. resetLevel clears the cache so the next getLevel
 * call recomputes.
 */
package com.lordaren.ktv.common.hardwarelevel;

import com.lordaren.ktv.log.KtvLog;

public class HardwareLevelHelper {

    private static HWLevel cachedLevel = HWLevel.HW_LEVEL_NONE;
    public static long lowMemoryTotal = 0;
    public static long lowCpuTotal = 0;
    public static long lowFrequencyTotal = 0;
    public static long measuredTime = 0;

    /**
     * The value 17 forces HIGH and 18 forces LOW. Any other value, including the initial 16, lets
     * getLevel compute a level.
     */
    public static int forcedLevel = 16;
    private static HardwareProfile deviceInfo = HardwareProfile.getInstance();

    public static void resetLevel() {
        HardwareLevelHelper.setLevel(HWLevel.HW_LEVEL_NONE);
    }

    /**
     * 获取设备性能等级：优先使用强制等级和缓存，否则根据性能流水线或硬件信息计算
     *
     * @return HWLevel
     */
    public static HWLevel getLevel() {
        // Forced levels are returned without touching the cache, so clearing forcedLevel later
        // falls back to whatever is cached or computed.
        if (forcedLevel == 17) {
            return HWLevel.HW_LEVEL_HIGH;
        }

        if (forcedLevel == 18) {
            return HWLevel.HW_LEVEL_LOW;
        }

        // 如果有缓存了，优先取缓存
        if (cachedLevel != HWLevel.HW_LEVEL_NONE) {
            // A cached level is reused until resetLevel sets it back to HW_LEVEL_NONE.
            KtvLog.logError("HardwareLevelHelper", "device level 1 " + cachedLevel);
            return cachedLevel;
        }

        DevicePerformanceController controller = DevicePerformanceController.getInstance();
        // The controller's low-performance flag overrides all measurements and is cached as LOW.
        if (controller.isPermitLowPerformance()) {
            // 如果命中性能不足，默认为低端机
            KtvLog.logError("HardwareLevelHelper", "device level 3 ");
            setLevel(HWLevel.HW_LEVEL_LOW);
            return HWLevel.HW_LEVEL_LOW;
        }

        boolean isValidPipeline = controller.hasThreshold();
        // With thresholds present, the controller decides from core count, CPU frequency and total
        // memory.
        if (isValidPipeline) {
            // 用性能流水线预判设备性能是否足够
            setLevel(controller.computeLevel(deviceInfo.getCpuCores(), deviceInfo.getCpuFrequency(), deviceInfo.getTotalMemory()));
        } else {
            // Without thresholds, the device is HIGH only if none of the three profile levels is
            // -1. A single -1 makes it LOW.
            if (deviceInfo.getMemoryLevel() != -1 && deviceInfo.getCpuCoreLevel() != -1 && deviceInfo.getCpuFreqLevel() != -1) {
                setLevel(HWLevel.HW_LEVEL_HIGH);
            } else {
                setLevel(HWLevel.HW_LEVEL_LOW);
            }
        }
        KtvLog.logError("HardwareLevelHelper", "device level 2 " + cachedLevel + ",isValidPipeline=" + isValidPipeline);
        return cachedLevel;
    }

    private static void setLevel(HWLevel level) {
        cachedLevel = level;
    }

    public enum HWLevel {
        HW_LEVEL_NONE,
        HW_LEVEL_HIGH,
        HW_LEVEL_LOW
    }
}
