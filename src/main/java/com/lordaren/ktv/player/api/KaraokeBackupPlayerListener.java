/*
 * Base class for backup-player events about one KaraokePlayRequest. Every hook has an empty body,
 * so subclasses override only the events they handle.
 */
package com.lordaren.ktv.player.api;

public abstract class KaraokeBackupPlayerListener {

    @Deprecated
    public void onVideoPrePlay(KaraokePlayRequest request) {
    }

    public void onBackupPlayerPrePlay(KaraokePlayRequest request, int backupStrategyId) {
    }

    public void onNeedShowPicture(KaraokePlayRequest request) {
    }

    public void onVideoPlayStart(KaraokePlayRequest request) {
    }

    public void onVideoPlayError(KaraokePlayRequest request, Throwable throwable) {
    }

    /**
     * detail is typed only as Object, so a receiver must check its runtime type before using it.
     */
    public void onVideoPlayEnd(KaraokePlayRequest request, boolean isPlayFinish, Object detail) {
    }
}
