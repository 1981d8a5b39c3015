package com.tencent.karaoketv.audiochannel;

/**
 * 播放进度查询器
 */
public interface PlaybackTimeLine {
    /**
     * 返回当前的播放进度
     *
     * @throws Throwable
     */
    int getPlaybackPosition() throws Throwable;
}
