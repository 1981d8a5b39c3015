package com.tencent.karaoke.recordsdk.oboe.recorder

import java.nio.ByteBuffer

/**
 * 录音回调接口
 */
interface RecorderCallback {
    /**
     * 录音数据就绪
     * @param buffer buffer
     * @param bufferSize size
     * @param numSamples samples
     * @param format 音频格式
     */
    fun onBufferReady(buffer: ByteBuffer?, bufferSize: Int, numSamples: Int, format: Int)

    /**
     * 异常
     * @param errorCode errorCode
     */
    fun onStreamError(errorCode: Int)
}
