package com.tencent.qqmusicsdk.player.render;

import android.os.Looper;

import com.tencent.qqmusicsdk.player.exo.ExoPlayerSupport;

import privinix.support.video.MediaProperties;
import privinix.support.video.renders.BaseVideoRender;
import privinix.support.video.renders.BaseVideoRender2;
import privinix.support.video.renders.MediaPlayerRender;
import privinix.support.video.renders.VideoExoRender;

/**
 * 创建视频渲染：解码类型 0（系统 MediaPlayer）或没有 ExoPlayer 时用 MediaPlayer，否则用 ExoPlayer
 */
public final class VideoRenderFactory {
    public static BaseVideoRender2 create(BaseVideoRender callback, Looper looper) {
        // Uses MediaPlayer when ExoPlayer is absent or the decode type is 0. The Exo check runs
        // first, so getDecodeType is skipped when ExoPlayer is missing.
        if (!ExoPlayerSupport.isExoAvailable() || MediaProperties.getInstance().getDecodeType() == 0) {
            return new MediaPlayerRender(callback, looper);
        }
        return new VideoExoRender(callback, looper);
    }
}
