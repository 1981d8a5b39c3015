/*
 * Hardware thresholds for smart mix, mapped by Gson: core count, total memory and CPU frequency,
 * where zero or less leaves a threshold unset, plus an isAnd flag that chooses how the set
 * thresholds combine in the controller's hardware check.
 */
package com.lordaren.ktv.common.hardwarelevel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SmartMixConfig {

    @SerializedName("cpu_core_num")
    @Expose
    private int cpuCores;

    @SerializedName("total_memory")
    @Expose
    private long totalMemory;

    @SerializedName("cpu_frequent")
    @Expose
    private int cpuFrequency;

    @SerializedName("is_and")
    private boolean isAnd = false;

    public int getCpuCores() {
        return cpuCores;
    }

    public long getTotalMemory() {
        return totalMemory;
    }

    public int getCpuFrequency() {
        return cpuFrequency;
    }

    public boolean isAnd() {
        return isAnd;
    }

    @Override
    public String toString() {
        return "SmartMixConfig{" +
                "cpuCores=" + cpuCores +
                ", totalMemory=" + totalMemory +
                ", cpuFrequent=" + cpuFrequency +
                ", isAnd=" + isAnd +
                '}';
    }

    /**
     * True if at least one threshold is positive. isAnd alone does not count, so a config carrying
     * only isAnd is treated as not sent.
     */
    public boolean hasAnyValue() {
        boolean any = false;
        if (cpuCores > 0) {
            any = true;
        } else if (totalMemory > 0) {
            any = true;
        } else if (cpuFrequency > 0) {
            any = true;
        }

        return any;
    }
}
