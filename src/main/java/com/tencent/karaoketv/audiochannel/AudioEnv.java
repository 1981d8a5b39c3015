/*
 * Keeps one process-wide holder for the Application, set by init and read back by
 * getApplicationContext.
 */
package com.tencent.karaoketv.audiochannel;

import android.app.Application;

/**
 * 音频系统的初始化
 *
 */
public final class AudioEnv {

    private final static AudioEnv ENV = new AudioEnv();

    public static AudioEnv get() {
        return ENV;
    }

    private AudioEnv() {
    }

    private Application application;

    public final void init(Application application) {
        // Each call replaces the stored Application; before the first call getApplicationContext
        // returns null.
        this.application = application;
    }

    public Application getApplicationContext() {
        return this.application;
    }


}
