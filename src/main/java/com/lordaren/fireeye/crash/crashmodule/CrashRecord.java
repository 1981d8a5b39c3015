/*
 * Stores one crash's times, log path and upload state, ordered by crashTime so sorted lists run
 * oldest first.
 */
package com.lordaren.fireeye.crash.crashmodule;

public class CrashRecord implements Comparable {
    public long startTime = -1L;
    public long crashTime = -1L;
    public String logPath = null;
    public boolean isUploaded = false;
    public boolean isSaved = false;
    public int retryCount = 0;

    @Override
    public int compareTo(Object crashAttribute) {
        return this.compareCrashTime((CrashRecord) crashAttribute);
    }

    /**
     * Any non-null record compares greater than null. Otherwise the sign of the crashTime
     * difference gives the result, e.g. 5000 against 3000 gives 1.
     */
    public int compareCrashTime(CrashRecord crashRecord) {
        if (crashRecord != null) {
            long diff = this.crashTime - crashRecord.crashTime;
            if (diff > 0L) {
                return 1;
            }
            if (diff < 0L) {
                return -1;
            }
            return 0;
        }
        return 1;
    }

}
