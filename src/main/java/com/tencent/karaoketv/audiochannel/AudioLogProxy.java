package com.tencent.karaoketv.audiochannel;

/**
 * Where the audio channel's log lines go.
 */
public interface AudioLogProxy {
    void d(String tag, String msg);

    void d(String tag, String msg, Throwable throwable);

    void i(String tag, String msg);

    void i(String tag, String msg, Throwable throwable);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable throwable);

    /**
     * Asks the proxy to write out any lines it still holds.
     */
    void flush();
}
