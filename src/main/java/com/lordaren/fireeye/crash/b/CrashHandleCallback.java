package com.lordaren.fireeye.crash.b;

/**
 * Crash handling callback given at init; the crash module calls it when a crash is handled.
 */
public interface CrashHandleCallback {
    /**
     * Called when crash handling starts.
     */
    void onCrashHandleStart(boolean isNative);

    /**
     * Extra data to attach to the crash report.
     */
    byte[] getCrashExtraData(boolean isNativeCrashed, String crashType, String crashAddress, String stackTrace, int sicode, long crashTime);

    /**
     * Extra text to attach to the crash report.
     */
    String getCrashExtraMessage(boolean isNativeCrashed, String crashType, String crashAddress, String stackTrace, int sicode, long crashTime);

    /**
     * The handled crash with its identity; returns whether the callback handled it.
     */
    boolean onCrashHandled(boolean isNativeCrashed, String crashType, String message, String stacktrace, int sicode, long crashTime,
              String userId, String deviceId, String crashUuid, String processName);

    /**
     * Called when crash handling ends.
     */
    boolean onCrashHandleEnd(boolean isNative);
}
