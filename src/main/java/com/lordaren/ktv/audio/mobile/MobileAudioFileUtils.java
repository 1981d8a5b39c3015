/*
 * Builds per-server audio file paths under a root directory that is set through setRootDir,
 * creating the directory on demand.
 */
package com.lordaren.ktv.audio.mobile;

import android.util.Log;

import java.io.File;

public class MobileAudioFileUtils {

    public final static String RECORD_DIR_NAME = "RecordDemo" + File.separator;

    private static volatile File      rootDir;

    public static void setRootDir(String rootDirPath) {
        rootDir = new File(rootDirPath);
    }


    /**
     * Precondition: setRootDir must have run first; with rootDir null, the exception from exists
     * is caught, but getAbsolutePath then throws NullPointerException.
     */
    public static String getRootDir() {

        try {
            if (!rootDir.exists()) {
                rootDir.mkdirs();
            }
        } catch (Exception exception) {
            Log.e("MobileAudioFileUtils", "getRootDir error: " + exception);
        }

        return rootDir.getAbsolutePath();
    }

    public static String getObbFilePath(String serverId) {

        File dirFile = new File(getRootDir());
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        // Example: root /data/x and serverId 42 give /data/x/42_obb.tkm, and getOriginalFilePath
        // gives /data/x/42_ori.tkm.
        return getRootDir() + File.separator
                + serverId + "_obb.tkm";
    }

    public static String getOriginalFilePath(String serverId) {

        File dirFile = new File(getRootDir());
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        return getRootDir() + File.separator + serverId + "_ori.tkm";
    }
}
