package com.tencent.karaoketv.audiochannel;

/**
 * K歌音频数据发收支持类型定义
 */
public interface ReceiverChannelType {
    /**
     * 未知
     */
    int TYPE_NONE = 0;
    /**
     * 使用AudioRecord获取音频数据
     */
    int TYPE_AUDIO_RECORD = 1;
    /**
     * 使用中间件获取音频数据
     */
    int TYPE_MIDDLEWARE = 2;
}
