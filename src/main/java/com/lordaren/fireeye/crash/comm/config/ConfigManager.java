package com.lordaren.fireeye.crash.comm.config;

import android.content.Context;

import java.io.File;

/**
 * Crash module settings given at init.
 */
public class ConfigManager {
    private static ConfigManager instance;
    /**
     * Null until set at init; until then getDumpDir uses the app's private "fireeye_crash"
     * directory.
     */
    private volatile String dumpDir;

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public void setDumpDir(String dumpDir) {
        this.dumpDir = dumpDir;
    }

    /**
     * The directory crash records are written to: the one given at init, else the app's own.
     */
    public File getDumpDir(Context context) {
        File dir = dumpDir != null ? new File(dumpDir) : context.getDir("fireeye_crash", Context.MODE_PRIVATE);
        // Runs on every call so callers can write at once; its result is not checked.
        dir.mkdirs();
        return dir;
    }
}
