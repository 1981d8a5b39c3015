/*
 * Keeps one shared snapshot of device hardware: the core count read from the runtime at
 * construction, plus fields for frequency, memory and screen scale. It grades each as 1 (normal)
 * or -1 (low). Each grade comes from a CachedCheck subclass that computes once under a lock and
 * then reuses its result. The memory, core and frequency level getters each wrap one check in a
 * CheckAggregator, which returns -1 if any of its checks is low. Since results are cached, a check
 * reflects the field values present at its first call.
 */
package com.lordaren.ktv.common.hardwarelevel;

import android.util.DisplayMetrics;

import java.util.HashSet;
import java.util.Set;

public class HardwareProfile {

    private static final HardwareProfile INSTANCE = new HardwareProfile();
    private boolean loaded = false;
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Captured once, when the instance is built.
     */
    private int cpuCores = Runtime.getRuntime().availableProcessors();
    private int cpuFrequency;
    private long totalMemory;
    private float screenScale;
    private ScaleCheck scaleCheck = new ScaleCheck();
    private CpuCoreCheck cpuCoreCheck = new CpuCoreCheck();
    private CpuFreqCheck cpuFreqCheck = new CpuFreqCheck();
    private MemoryCheck memoryCheck = new MemoryCheck();
    private LoadCheck loadCheck = null;

    /**
     * -1 means unset. LoadCheck treats both values at or below zero as normal.
     */
    private long loadValue = -1;
    private long loadBaseline = -1;

    public int getCpuCores() {
        return cpuCores;
    }

    public int getCpuFrequency() {
        return cpuFrequency;
    }

    public long getTotalMemory() {
        return totalMemory;
    }

    public static HardwareProfile getInstance() {
        return INSTANCE;
    }

    public final int getMemoryLevel() {
        return new CheckAggregator().addCheck(memoryCheck).resolveLevel();
    }

    public final int getCpuCoreLevel() {
        return new CheckAggregator().addCheck(cpuCoreCheck).resolveLevel();
    }

    public final int getCpuFreqLevel() {
        return new CheckAggregator().addCheck(cpuFreqCheck).resolveLevel();
    }

    // levels: 1 = normal, -1 = low
    private static abstract class CachedCheck {
        private boolean computed = false;
        private int cachedLevel;

        /**
         * Double-checked lazy computation. A computeLevel that throws is cached as 1, so a failed
         * check counts as normal and is never retried.
         */
        public int getLevel() {
            if (!computed) {
                synchronized (this) {
                    if (!computed) {
                        try {
                            cachedLevel = computeLevel();
                        } catch (Throwable e) {
                            e.printStackTrace(System.out);
                            cachedLevel = 1;
                        }
                        computed = true;
                    }
                }
            }
            return cachedLevel;
        }

        protected abstract int computeLevel();
    }

    private static class CheckAggregator {
        /**
         * A set, so adding the same check twice still evaluates it once.
         */
        private Set<CachedCheck> checks = new HashSet<>();

        public CheckAggregator addCheck(CachedCheck check) {
            if (check == null) return this;
            checks.add(check);
            return this;
        }

        /**
         * No checks yields 1. Otherwise one negative level makes the whole result -1; for example,
         * memory -1 with cores 1 gives -1.
         */
        public int resolveLevel() {
            if (checks.size() == 0) return 1;
            for (CachedCheck check : checks) {
                if (check.getLevel() < 0) {
                    return -1;
                }
            }
            return 1;
        }

    }

    private class ScaleCheck extends CachedCheck {

        @Override
        protected int computeLevel() {
            // A scale below 1.5, such as 1.0, grades as low.
            if (screenScale < 1.5) {
                return -1;
            } else {
                return 1;
            }
        }
    }

    private class CpuCoreCheck extends CachedCheck {

        @Override
        protected int computeLevel() {
            // A single-core device grades as low.
            if (cpuCores < 2) {
                return -1;
            } else {
                return 1;
            }
        }
    }

    private class CpuFreqCheck extends CachedCheck {

        @Override
        protected int computeLevel() {
            if (cpuFrequency <= 0) {
                return 1;
            }
            // Divided as integers before widening: 900999 gives 900, which is low, while 901000
            // gives 901, which is normal.
            float cpuFreqMB = cpuFrequency / 1000;
            if (cpuFreqMB <= 900) {
                return -1;
            } else {
                return 1;
            }
        }
    }

    private class MemoryCheck extends CachedCheck {

        @Override
        protected int computeLevel() {
            // Unknown or unset memory counts as normal.
            if (totalMemory <= 0) {
                return 1;
            }
            // Decimal gigabytes: 500,000,000 gives 0.5, which is low, while 512,000,000 gives
            // 0.512, which is normal.
            float totalMemoryGB = (float) totalMemory / (1000 * 1000 * 1000);
            if (totalMemoryGB <= 0.5f) {
                return -1;
            } else {
                return 1;
            }
        }
    }

    private class LoadCheck extends CachedCheck {

        @Override
        protected int computeLevel() {
            if (loadValue <= 0 && loadBaseline <= 0) {
                return 1;
            }

            // Normal while the value is within 100 of the baseline: with a baseline of 200, 300 is
            // normal and 301 is low.
            if (loadValue <= loadBaseline + 100) {
                return 1;
            } else {
                return -1;
            }
        }

        protected LoadCheck() {
        }
    }
}
