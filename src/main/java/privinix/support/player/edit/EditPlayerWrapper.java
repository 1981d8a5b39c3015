/*
 * Process-wide front end that owns at most one KtvEditPlayer at a time and forwards mixing, key
 * shift, reverb, pause, resume and stop to it. editPlaybackStart builds a PlaybackRequest from its
 * arguments and options, prepares a new player and schedules its start. editPlaybackStop stops
 * that player and drops the reference so the next start can make a new one. Every control call is
 * ignored while no player exists, and exceptions from the player are logged and swallowed rather
 * than passed to the caller.
 */
package privinix.support.player.edit;

import com.tencent.karaoke.download.model.SongPreviewInfo;
import com.lordaren.ktv.log.KtvLog;

import java.util.ArrayList;

import privinix.support.mixer.MixConfig;
import privinix.support.video.PlaybackState;

public class EditPlayerWrapper {
    private static final String TAG = "EditPlayerWrapper";

    private KtvEditPlayer ktvEditPlayer;

    private String micPath;

    private static EditPlayerWrapper sInstance = null;

    /**
     * Created lazily; creation is synchronized so concurrent first calls get the same instance.
     */
    public static synchronized EditPlayerWrapper get() {
        if (sInstance == null) {
            sInstance = new EditPlayerWrapper();
        }
        return sInstance;
    }

    public void setEditMixConfig(MixConfig mixConfig) {
        KtvLog.logError(TAG, "setEditMixConfig " + ktvEditPlayer);
        if (null != ktvEditPlayer) {
            try {
                // Both levels are percentages multiplied by a global percentage scale; e.g.
                // micVolume 80 with a mic scale of 50 gives 0.8 × 0.5 = 0.4.
                float accVolumeScale = MixConfig.getAccVolumeScale() / 100f;
                float micVolumeScale = MixConfig.getMicVolumeScale() / 100f;
                // The mic goes in the right fields and the accompaniment in the left; the player
                // passes this config to its mixer on every chunk, so changes apply from the next
                // one.
                ktvEditPlayer.getMixConfig().rightDelay = mixConfig.micDelay;
                ktvEditPlayer.getMixConfig().rightVolum = (mixConfig.micVolume / 100f) * micVolumeScale;
                ktvEditPlayer.getMixConfig().leftVolum = (mixConfig.accVolume / 100f) * accVolumeScale;
                ktvEditPlayer.getMixConfig().channel = mixConfig.channel;
                // Key shift and reverb are posted to the player's worker thread rather than
                // applied here.
                ktvEditPlayer.setKeyShift(mixConfig.keyShift);
                ktvEditPlayer.setReverb(mixConfig.reverbIdA, mixConfig.reverbIdB);
            } catch (Exception e) {
                dealWithException(e);
            }
        }
    }

    public void setEditMicVolume(int micVolume) {
        if (null != ktvEditPlayer) {
            try {
                // Same scaling as in setEditMixConfig, applied to the mic level alone.
                float volume = ((micVolume / 100f) * (MixConfig.getMicVolumeScale() / 100f));

                KtvLog.logError(TAG, "setEditMicVolume  " + volume);

                ktvEditPlayer.getMixConfig().rightVolum = volume;
            } catch (Exception e) {
                dealWithException(e);
            }
        }
    }

    public void setEditAccVolume(int accVolume) {
        if (null != ktvEditPlayer) {
            try {
                float volume = ((accVolume / 100f) * (MixConfig.getAccVolumeScale() / 100f));

                KtvLog.logError(TAG, "setEditAccVolume  " + volume);

                ktvEditPlayer.getMixConfig().leftVolum = volume;
            } catch (Exception e) {
                dealWithException(e);
            }
        }
    }

    private void dealWithException(Exception e) {
        KtvLog.logError(TAG, e.toString());
    }

    public void editPlaybackStart(String micPath, String accPath, int startMs, int endMs, int durationMs
        , PlayerListener playerListener, PlaybackOptions options) {
        // One player at a time: a second start is ignored until editPlaybackStop clears the
        // current one.
        if (ktvEditPlayer != null) {
            KtvLog.logError(TAG, "editPlaybackStart already has a player " + ktvEditPlayer);
            return;
        }

        try{
            this.micPath = micPath;

            SongPreviewInfo previewInfo = null;
            ArrayList<String> backupMvUrls = null;
            boolean videoEnabled = false;

            // Null options mean no preview info, no backup URLs and video off, which puts the
            // player in picture mode.
            if(options != null){
                previewInfo = options.songPreviewInfo;
                backupMvUrls = options.backupMvUrls;
                videoEnabled = options.videoEnabled;
            }

            ktvEditPlayer = new KtvEditPlayer();
            PlaybackRequest request = PlaybackRequest.create(micPath, accPath, previewInfo, startMs, endMs, durationMs, backupMvUrls);
            // prepare queues the request on the player's worker thread, and scheduleStart starts
            // playback 1500 ms later.
            ktvEditPlayer.prepare(request, videoEnabled)
                    .addListener(playerListener);
            ktvEditPlayer.scheduleStart();
        } catch (Exception e) {
            dealWithException(e);
        }
    }

    public void editPlaybackPause() {
        KtvLog.logError(TAG, "editPlaybackPause  " + ktvEditPlayer);

        if (null != ktvEditPlayer) {
            try {
                ktvEditPlayer.pause();
            } catch (Exception e) {
                dealWithException(e);
            }
        }
    }

    public void editPlaybackResume() {
        KtvLog.logError(TAG, "editPlaybackResume  " + ktvEditPlayer);
        if (null != ktvEditPlayer) {
            try {
                ktvEditPlayer.resume();
            } catch (Exception e) {
                dealWithException(e);
            }
        }
    }

    public void clearCache() {
        KtvLog.logInfo(TAG, "clearCache, micPath: " + micPath);
    }

    public void editPlaybackStop() {
        KtvLog.logError(TAG, "editPlaybackStop  " + ktvEditPlayer);
        if (null != ktvEditPlayer) {
            try {
                ktvEditPlayer.stop();
            } catch (Exception e) {
                dealWithException(e);
            }
            // Cleared even when stop throws, so a new start is possible; the old player releases
            // its resources on its own worker thread.
            ktvEditPlayer = null;
        }
    }

    public PlaybackState getTimeline(){
        if(ktvEditPlayer != null){
            return ktvEditPlayer.getTimeline();
        }else{
            KtvLog.logDebug(TAG,"ktvEditPlayer is null");
            // Callers get null whenever no playback exists.
            return null;
        }
    }

    public KtvEditPlayer getKtvEditPlayer() {
        return ktvEditPlayer;
    }
}
