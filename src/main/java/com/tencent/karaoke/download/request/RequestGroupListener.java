package com.tencent.karaoke.download.request;

import com.tencent.karaoke.download.model.QuicklyPlayInfo;
import com.lordaren.ktv.audio.model.SongInfoModel;

/**
 * 资源组下载监听
 */
public interface RequestGroupListener {
    /**
     * 进度通知
     *
     * @param group 组请求
     * @param progress 进度
     */
    void onProgress(RequestGroup group, int progress);

    /**
     * 下载失败通知
     *
     * @param group 组请求
     * @param errorCode 错误码
     * @param msg 错误信息
     */
    void onFail(RequestGroup group, int errorCode, String msg);

    /**
     * 全部资源下载完成通知
     *
     * @param downloadRequestGroup 组请求
     * @param songInfo 歌曲信息
     */
    void onResourceDownloaded(RequestGroup downloadRequestGroup, SongInfoModel songInfo);

    /**
     * 开始播放通知
     *
     * @param group        组请求
     * @param songInfo     歌曲信息
     * @param completeOne  播放数据
     * @param isQuicklyPlay 是否快速播放
     */
    void onStartPlay(RequestGroup group, SongInfoModel songInfo, QuicklyPlayInfo completeOne, boolean isQuicklyPlay);


    /**
     * 开始播放消息回调
     *
     * @param requestGroup 组请求
     * @param preLoadQuicFinish 是否预下载
     */
    void onPlayStart(RequestGroup requestGroup, boolean preLoadQuicFinish);

    /**
     * 单独回调下载完音频的通知
     *
     * @param requestGroup 组请求
     * @param songInfo 歌曲信息
     */
    void onAudioDownloaded(RequestGroup requestGroup, SongInfoModel songInfo);
}
