package com.tencent.karaoketv.audiochannel;

/**
 * 信道控制
 *
 *
 */
public interface AudioEventProcessor {
    /**
     * @return true，事件被处理，不再向后分发；false，事件没有被处理，向后分发
     */
    boolean onAudioEvent(AudioChannelEvent event);
}
