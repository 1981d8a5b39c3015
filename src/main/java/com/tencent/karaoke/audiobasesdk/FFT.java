/*
 * Computes a power spectrum from float samples by handing them to a native routine. The routine is
 * reachable only when the shared native library loaded at class initialization; otherwise the call
 * logs an error.
 */
package com.tencent.karaoke.audiobasesdk;

import com.tencent.common.log.Logger2;

public class FFT {
    private static final String TAG = "FFT";
    private static boolean mIsLoaded = AudiobaseContext.loadLibrary();
    private boolean mIsValid = false;

    // Handle of the native instance, managed by native code
    private long nativeHandle = 0;

    public FFT() {

    }

    public int PowerSpectrum(int size, float data[], float powerSpectrum[]) {
        if (mIsLoaded) {
            return native_PowerSpectrum(size, data, powerSpectrum);
        }

        Logger2.e(TAG, "failed to load library");
        // -1 is the failure code returned when the native library did not load.
        return -1;
    }

    private native int native_PowerSpectrum(int size, float data[], float powerSpectrum[]);
}
