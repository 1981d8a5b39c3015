/*
 * Defines the abstract contract for backup playback strategies. Each strategy is built with a play
 * request, a weak-network flag, an error type, a duration and a listener, and the caller drives it
 * through start, pause, resume, stop, isPlaying and isBufferDone. The request, error type and
 * duration are fixed at construction and read back through getters. Instances come from the nested
 * Factory.
 */
package com.tencent.qqmusicsdk.player.backup;

import com.lordaren.ktv.player.api.KaraokeBackupPlayerListener;

import privinix.support.video.ktv.KtvPlayRequest;
import privinix.support.video.renderscreen.RenderType;

public abstract class IBackupStrategyPlayer {
    /**
     * Not final, unlike the other constructor values, so subclasses may change it after
     * construction.
     */
    protected boolean isNetworkWeak;
    protected final KaraokeBackupPlayerListener playerCallback;

    private final KtvPlayRequest ktvPlayRequest;

    public KtvPlayRequest getKtvPlayRequest() {
        return ktvPlayRequest;
    }

    private final int errorType;

    public int getErrorType() {
        return errorType;
    }

    private final long duration;

    public long getDuration() {
        return duration;
    }

    protected IBackupStrategyPlayer(KtvPlayRequest ktvPlayRequest, boolean isNetworkWeak, int errorType, long duration, KaraokeBackupPlayerListener playerCallback) {
        this.ktvPlayRequest = ktvPlayRequest;
        this.isNetworkWeak = isNetworkWeak;
        this.errorType = errorType;
        this.duration = duration;
        this.playerCallback = playerCallback;
    }

    public abstract void start(KtvPlayRequest ktvPlayRequest, RenderType videoTextureType, int mixTag);

    public abstract boolean isPlaying(KtvPlayRequest ktvPlayRequest);

    public abstract void pause(KtvPlayRequest ktvPlayRequest);

    public abstract void stop(KtvPlayRequest ktvPlayRequest, boolean force);

    public abstract void resume(KtvPlayRequest ktvPlayRequest);

    public abstract boolean isBufferDone();


    /**
     * create also receives bufferUntilMs, which the base constructor has no slot for, so any use
     * of it belongs to the implementation.
     */
    public interface Factory {
        IBackupStrategyPlayer create(KtvPlayRequest ktvPlayRequest, boolean isNetworkWeak, int errorType, long duration, long bufferUntilMs,
                                     KaraokeBackupPlayerListener callback);
    }

}
