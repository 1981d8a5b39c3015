package com.tencent.karaoke.recordsdk.loader;

/**
 * Stand-in for the record SDK's native library loader. The native recorder library is built for
 * Android devices only and is not loaded on this host.
 */
public final class NativeLibraryLoader {
    private NativeLibraryLoader() {
    }

    public static boolean load() {
        return false;
    }
}
