/*
 * Binds the native recognizer functions. Loading the class loads the native library named from the
 * base name plus the version, and that version is exposed for HWIMEInterface's derived number.
 */
package com.welnetia;

public class kpenchar {
    private static String libraryBaseName = "zypen_v";

    private static Integer libraryVersion = 1511;

    static {
        System.loadLibrary(libraryBaseName + libraryVersion);
    }

    public static Integer getLibraryVersion() {
        return libraryVersion;
    }

    public native int KPenInit(byte[] dbname);

    public native int KPenRecognize(short[] tmp_points, int testnum,char[] pCand, char[] pss, int maxnum, int cand);

    public native void KPenUnInit();
}
