/*
 * Implements a backup strategy by showing an animated VortexView inside a caller-supplied
 * ViewGroup instead of playing video. The constructor creates the view and posts its hidden
 * attachment. start reports a play event, then posts showing and animating the view. pause and
 * resume post stopping and restarting the animation, and stop posts its removal. Every view change
 * goes through container.post, so changes run on the container's thread in the order they were
 * posted, and isBufferDone always returns true.
 */
package com.tencent.qqmusicsdk.player.backup;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lordaren.ktv.log.KtvLog;
import com.lordaren.ktv.player.api.KaraokeBackupPlayerListener;
import com.lordaren.qqmusic.ktv.report_trace.ReportManager;

import java.util.HashMap;
import java.util.Map;

import privinix.support.video.MediaProperties;
import privinix.support.video.ktv.KtvPlayRequest;
import privinix.support.video.renderscreen.RenderType;

public class VortexBackupPlayer extends IBackupStrategyPlayer {

    private final VortexView vortexView;
    private final ViewGroup container;

    protected VortexBackupPlayer(ViewGroup container, KtvPlayRequest ktvPlayRequest, boolean isNetworkWeak, int errorType, long duration,
                                 KaraokeBackupPlayerListener playerCallback) {
        super(ktvPlayRequest,
                isNetworkWeak, errorType, duration,
                playerCallback);
        this.container = container;
        // Attachment is posted rather than done inline. Because start's posted work queues behind
        // it, the view is attached before it is shown.
        vortexView = new VortexView(container.getContext());
        vortexView.setBackgroundColor(Color.BLACK);
        container.post(new Runnable() {
            @Override
            public void run() {
                attachView();
            }
        });
    }

    private void attachView() {
        // Skips adding when the container already holds the view. Otherwise the view is added
        // GONE, filling the container (-1 is MATCH_PARENT), so nothing shows before start.
        if (vortexView.getParent() != container) {
            vortexView.setVisibility(View.GONE);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
            container.addView(vortexView, lp);
        }
    }

    /**
     * Sends one report with the song's identifiers, type and offline flags plus the current decode
     * type. It returns without reporting when the request or its song info is null, because every
     * value below is read from the song info.
     */
    private void reportPlayEvent(KtvPlayRequest ktvPlayRequest) {
        if (ktvPlayRequest == null || ktvPlayRequest.getSongInfo() == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("mid", ktvPlayRequest.getMid());
        map.put("video_url", ktvPlayRequest.getSongInfo().getVideoUrl());
        map.put("render_type", String.valueOf(MediaProperties.getInstance().getDecodeType()));
        map.put("song_type", String.valueOf(ktvPlayRequest.getSongInfo().getSongType()));
        map.put("app_only", String.valueOf(ktvPlayRequest.getSongInfo().getAppOnly()));
        map.put("is_offline_download", String.valueOf(ktvPlayRequest.getSongInfo().isOfflineDownload()));
        map.put("is_offline_play", String.valueOf(ktvPlayRequest.getSongInfo().isOfflinePlay()));
        ReportManager.INSTANCE.getReporter("kiot_play_backup_mv").newEvent().setParams(map).report(0, null);
    }

    @Override
    public void start(KtvPlayRequest ktvPlayRequest, RenderType videoTextureType, int mixTag) {
        KtvLog.logInfo("ParticlePlayerImpl", "start textureType:" + videoTextureType + " surfaceType:" + mixTag);
        // Reporting happens right away on the calling thread; only the view work is posted.
        reportPlayEvent(ktvPlayRequest);
        container.post(new Runnable() {
            @Override
            public void run() {
                // Visibility is set before the animation starts, so the frame that startAnimation
                // triggers draws on a shown view.
                vortexView.setVisibility(View.VISIBLE);
                vortexView.startAnimation();
            }
        });
    }

    @Override
    public void stop(KtvPlayRequest ktvPlayRequest, boolean force) {
        container.post(new Runnable() {
            @Override
            public void run() {
                // Removes the view and requests a layout. The view stays GONE if it is attached
                // again later.
                container.removeView(vortexView);
                vortexView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void pause(KtvPlayRequest ktvPlayRequest) {
        container.post(new Runnable() {
            @Override
            public void run() {
                // Only stops the frame loop; the view stays attached and visible.
                vortexView.stopAnimation();
            }
        });
    }

    @Override
    public void resume(KtvPlayRequest ktvPlayRequest) {
        container.post(new Runnable() {
            @Override
            public void run() {
                vortexView.startAnimation();
            }
        });
    }

    @Override
    public boolean isPlaying(KtvPlayRequest ktvPlayRequest) {
        // Reports playing while the view is attached to a window and shown, even if its animation
        // is paused. After stop removes the view, getWindowId returns null, so this returns false.
        return vortexView.getWindowId() != null && vortexView.isShown();
    }

    @Override
    public boolean isBufferDone() {
        // Nothing is downloaded, so there is never a buffer to wait for.
        return true;
    }

}
