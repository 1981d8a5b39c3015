/*
 * Holds downloader settings that are read through getters. Only the context and listener have
 * setters here, and both return this so calls chain, e.g. new
 * DownloadConfig().setContext(ctx).setListener(l). Flags form a bitmask tested by hasFlag. The
 * global request callback is a static field, so every instance sees the same value.
 */
package quavolix.common.download.protocol;

import android.content.Context;

/**
 * Downloader configuration
 */
public class DownloadConfig {

    private PathOperations pathOps;

    private DeviceInfo2 listener;

    private int flags = 0;
    private int retryCount;
    private long timeout;
    private int threadCount;
    private boolean cacheEnabled;
    private Context context;
    private static RequestCallback globalCallback;
    private boolean verbose;


    /**
     * True when f and flags share at least one set bit, e.g. flags 0b0101 with f 0b0110 gives
     * true. An f of 0 always gives false, and with flags at its initial 0 every query returns
     * false.
     */
    public boolean hasFlag(int f) {
        return (f & flags) != 0;
    }

    public DownloadConfig setContext(Context context) {
        this.context = context;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public DeviceInfo2 getListener() {
        return listener;
    }

    public DownloadConfig setListener(DeviceInfo2 listener) {
        this.listener = listener;
        return this;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getTimeout() {
        return timeout;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public PathOperations getPathOps() {
        return pathOps;
    }

    /**
     * 对Request 全局monitor
     * @return 全局回调
     */
    public static RequestCallback getGlobalCallback() {
        return globalCallback;
    }



}
