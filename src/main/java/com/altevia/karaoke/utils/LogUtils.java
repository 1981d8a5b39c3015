package com.altevia.karaoke.utils;

import com.lordaren.ktv.api.IKLog;
import com.tools.LogTool;

/**
 * The SDK's log sink: its lines go to the app log.
 */
public class LogUtils implements IKLog {

    @Override
    public void e(String tag, String msg) {
        // All levels go to LogTool.info; the level is kept only as the prefix, e.g. "E/Tag: msg".
        LogTool.info("E/" + tag + ": " + msg);
    }

    @Override
    public void w(String tag, String msg) {
        LogTool.info("W/" + tag + ": " + msg);
    }

    @Override
    public void i(String tag, String msg) {
        LogTool.info("I/" + tag + ": " + msg);
    }

    @Override
    public void d(String tag, String msg) {
        LogTool.info("D/" + tag + ": " + msg);
    }

    /**
     * Nothing is buffered here, so there is nothing to flush.
     */
    @Override
    public void flush() {
    }
}
