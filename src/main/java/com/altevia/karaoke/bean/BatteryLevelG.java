/*
 * Turns a battery voltage reading into one of five discharge icons using four inclusive upper
 * thresholds, and cycles through four charging icons for an animation. The thresholds and the
 * flash settings are static and are set once in the static initializer. They come from a
 * comma-separated string returned by native code, or, when that is missing or unparsable, from
 * per-board or per-flavor defaults. `isFlash` and `minFlashNum` are exposed for other code to
 * read.
 */
package com.altevia.karaoke.bean;

import android.text.TextUtils;

import com.altevia.karaoke.R;
import com.altevia.karaoke.utils.Constants;
import com.tools.JniLibs;

/**
 * `level` runs 0–4 for the discharge entries; every charging entry shares level 5.
 */
public enum BatteryLevelG {
    LEVEL_0(R.drawable.power0, 0),
    LEVEL_1(R.drawable.power1, 1),
    LEVEL_2(R.drawable.power2, 2),
    LEVEL_3(R.drawable.power3, 3),
    LEVEL_4(R.drawable.power4, 4),
    CHARGE_LEVEL_1(R.drawable.power1_c, 5),
    CHARGE_LEVEL_2(R.drawable.power2_c, 5),
    CHARGE_LEVEL_3(R.drawable.power3_c, 5),
    CHARGE_LEVEL_4(R.drawable.power4_c, 5);

    public static boolean isFlash = false;
    public static int minFlashNum = 0;
    /**
     * These initial values equal the last fallback branch and are overwritten by the static
     * initializer.
     */
    private static int VOLTAGE_LEVEL_0_MAX = 19;
    private static int VOLTAGE_LEVEL_1_MAX = 27;
    private static int VOLTAGE_LEVEL_2_MAX = 36;
    private static int VOLTAGE_LEVEL_3_MAX = 44;

    private final int icon;
    private final int level;

    static {
        try {
            // Any exception (non-numeric text, fewer than five fields) falls back to the defaults,
            // even if `setNum` already ran; e.g. "44,36,27,19,0" gives thresholds 19/27/36/44 and
            // no flash.
            String config = JniLibs.batteryConfig();

            if (config != null && !TextUtils.isEmpty(config)) {
                // thresholds are listed from highest to lowest, followed by the flash threshold
                String[] strings = config.split(",");
                setNum(Integer.parseInt(strings[3]), Integer.parseInt(strings[2]), Integer.parseInt(strings[1]), Integer.parseInt(strings[0]));
                if (strings[4].equals("0")) {
                    isFlash = false;
                } else {
                    minFlashNum = Integer.parseInt(strings[4]);
                    isFlash = true;
                }
            } else {
                originalConfiguration();
            }
        } catch (Exception e) {
            originalConfiguration();
        }
    }

    /**
     * The first matching board or flavor wins, and only the mute flavor turns flashing on; the
     * other branches leave `isFlash` and `minFlashNum` as they were.
     */
    static void originalConfiguration() {
        if (JniLibs.isH200Board()) {
            setNum(9, 19, 29, 40);
        } else if (PlayMedia.isMuteFlavor) {
            minFlashNum = 15;
            isFlash = true;
            setNum(15, 27, 32, 37);
        } else if (Constants.isG100Flavor) {
            setNum(20, 32, 45, 59);
        } else {
            setNum(19, 27, 36, 44);
        }
    }

    /**
     * The values must ascend, or some levels in `getBatteryLevel` become unreachable.
     */
    static void setNum(int level0, int level1, int level2, int level3) {
        VOLTAGE_LEVEL_0_MAX = level0;
        VOLTAGE_LEVEL_1_MAX = level1;
        VOLTAGE_LEVEL_2_MAX = level2;
        VOLTAGE_LEVEL_3_MAX = level3;
    }

    BatteryLevelG(int icon, int level) {
        this.icon = icon;
        this.level = level;
    }

    /**
     * Bounds are inclusive: with 19/27/36/44, a voltage of 19 gives LEVEL_0, 30 gives LEVEL_2 and
     * 45 gives LEVEL_4. A charging level is never returned.
     */
    public static BatteryLevelG getBatteryLevel(int voltage) {
        if (voltage <= VOLTAGE_LEVEL_0_MAX) {
            return LEVEL_0;
        } else if (voltage <= VOLTAGE_LEVEL_1_MAX) {
            return LEVEL_1;
        } else if (voltage <= VOLTAGE_LEVEL_2_MAX) {
            return LEVEL_2;
        } else if (voltage <= VOLTAGE_LEVEL_3_MAX) {
            return LEVEL_3;
        } else {
            return LEVEL_4;
        }
    }

    public int getIcon() {
        return icon;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Repeated calls cycle 1→2→3→4→1; any non-charging input restarts at CHARGE_LEVEL_1.
     */
    public static BatteryLevelG getNextLevel(BatteryLevelG batteryLevelG) {
        BatteryLevelG nextLevel;
        switch (batteryLevelG) {
            case CHARGE_LEVEL_1:
                nextLevel = CHARGE_LEVEL_2;
                break;
            case CHARGE_LEVEL_2:
                nextLevel = CHARGE_LEVEL_3;
                break;
            case CHARGE_LEVEL_3:
                nextLevel = CHARGE_LEVEL_4;
                break;
            case CHARGE_LEVEL_4:
                nextLevel = CHARGE_LEVEL_1;
                break;
            default:
                nextLevel = CHARGE_LEVEL_1;
        }
        return nextLevel;
    }

}
