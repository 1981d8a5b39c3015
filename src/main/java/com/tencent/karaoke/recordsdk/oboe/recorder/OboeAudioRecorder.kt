/*
 * Wraps a native input stream, addressed by streamIndex, as a recorder with start, pause, resume
 * and stop, plus live feedback (monitoring) control. open() runs the base setup, then wires in the
 * shared buffer and native callbacks. It also replays any remembered feedback switch and volume,
 * so those settings survive a rebuild. Buffer-ready events go to RecorderCallback. Stream errors
 * and headset changes start a background rebuild that releases the stream, and only if recordState
 * was STARTED, reopens and restarts it. recordState tracks what the caller asked for, separately
 * from the native stream state.
 */
package com.tencent.karaoke.recordsdk.oboe.recorder

import com.tencent.common.log.Logger2
import com.tencent.karaoke.recordsdk.base.SdkLog
import com.tencent.karaoke.recordsdk.oboe.stream.BaseAudioStream
import com.tencent.karaoke.recordsdk.oboe.stream.NativeEngine
import com.tencent.karaoke.recordsdk.oboe.stream.StreamConfig
import com.tencent.karaoke.recordsdk.oboe.stream.StreamState

internal class OboeAudioRecorder : BaseAudioStream, NativeEngine.StreamCallback {

    constructor(requestStreamConfig: StreamConfig) : super(requestStreamConfig)

    var callback: RecorderCallback? = null

    // 录音状态
    private var recordState = RecordState.IDLE

    // 回声
    private var feedbackVolume: Float? = null
    /**
     * Null means never set, so open() leaves the native defaults alone; once set, the value is
     * reapplied after every reopen.
     */
    private var feedbackEnabled: Boolean? = null
    /**
     * Holds the last native openFeedback result, so it can be false while feedbackEnabled is true.
     */
    var feedbackActive = false
        private set


    override fun open(): Boolean {
        // 如果已有流，则先释放上一次流
        if (state != StreamState.Uninitialized) {
            // release() also sets recordState to RELEASED and clears the JNI callback; startRecord
            // or resumeRecord put STARTED back afterwards.
            release()
        }
        val result = super.open()
        if (result) {
            // Runs only after a successful base open; hands the native side this stream's buffer,
            // which onRecordBufferReady2 later passes to the callback.
            NativeEngine.setSharedBufferNative(streamIndex, buffer)
            NativeEngine.setRecorderNativeCallback(streamIndex)
            // 恢复之前的回声状态
            feedbackEnabled?.let {
                if (it) {
                    val feedbackResult = openFeedback()
                    SdkLog.d(TAG, "create(), openFeedback, result=$feedbackResult")
                } else {
                    closeFeedback()
                }
            }
            feedbackVolume?.let {
                setFeedbackVolume(it)
            }
            // Registered last, after settings are restored; release() clears it again with null.
            NativeEngine.setCallback(this)
        }
        SdkLog.d(TAG, "create result:$result, streamIndex:$streamIndex")
        return result
    }

    /**
     * 开启录音
     *
     * @return 是否成功
     */
    @Synchronized
    fun startRecord(): Boolean {
        var bResult = false

        if (!isOpen) {
            SdkLog.w(TAG, "start record before create.")
            return bResult
        }

        // An inactive stream is reopened once; a stream already Starting or Started returns true
        // without a second native start.
        if (!isActive) {
            SdkLog.e(TAG, "Try startRecord, but CurrentState is:$stateName")
            // 如果非Active状态 再尝试重新创建一次
            val createResult = open()
            if (!createResult) return bResult
        } else if (state === StreamState.Starting || state === StreamState.Started) {
            return true
        }

        val startResult = NativeEngine.startStreamNative(streamIndex)
        // The native start returns a negative code on failure; zero or more counts as success.
        if (startResult >= 0) {
            bResult = true
        }

        if (bResult) {
            recordState = RecordState.STARTED
        } else {
            // 启动失败则释放
            release()
        }

        SdkLog.d(TAG, "startRecord result:$startResult")
        return bResult
    }

    /**
     * Does not check recordState, so buffers keep arriving while paused.
     */
    override fun onRecordBufferReady2(bufferSize: Int, numSamples: Int, format: Int) {
        if (!isOpen) {
            SdkLog.w(TAG, "on buffer ready before create.")
            return
        }
        // Takes one latency sample per delivered buffer.
        latencyStats.add(NativeEngine.getLatencyNative(streamIndex))
        callback?.onBufferReady(buffer, bufferSize, numSamples, format)
    }

    override fun onStreamError2(errorCode: Int) {
        SdkLog.d(TAG, "onRecordStreamError: $errorCode")
        // -899: 设备断开
        if (errorCode == -899) {
            if (shouldHandlePlugEvent()) {
                tryRecreateStream()
            }
        } else {
            tryRecreateStream()
        }
    }

    /**
     * 暂停录音
     */
    fun pauseRecord() {
        // Only changes the flag; the native stream keeps running.
        recordState = RecordState.PAUSED
    }

    fun resumeRecord(): Boolean {
        // Set first, so an inactive stream is rebuilt as recording. Example: open() resets the
        // state to RELEASED, then startRecord sets STARTED again.
        recordState = RecordState.STARTED
        if (!isActive) {
            Logger2.d(TAG, "stream isn't active. recreate")
            val recreateResult = this.open()
            if (!recreateResult) {
                Logger2.e(TAG, "recreate fail in resume record")
                return false
            }
            val startResult = this.startRecord()
            if (!startResult) {
                Logger2.e(TAG, "restart record fail in resume record")
                return false
            }

        }
        return true
    }

    /**
     * 停止录音
     *
     * @return 是否成功
     */
    @Synchronized
    fun stopRecord(): Boolean {
        var bResult: Boolean
        // Set even when the native stop fails, so a later error rebuild will not restart
        // recording.
        recordState = RecordState.STOPPED
        if (!isReleased && isActive) {
            // A stream that is already stopping or stopped reports success without calling native
            // again.
            if (state === StreamState.Stopping || state === StreamState.Stopped) {
                return true
            }

            val stopResult = NativeEngine.stopStreamNative(streamIndex)
            bResult = stopResult >= 0
            SdkLog.d(TAG, "stop stream native result:$stopResult")
        } else {
            bResult = false
            SdkLog.e(TAG, "Try stopRecord, but CurrentState is:$stateName")
        }

        return bResult
    }

    /**
     * 打开声音回放
     * 录音前需先调用此方法保证打开声音回放
     *
     * @return 是否成功
     */
    @Synchronized
    fun openFeedback(): Boolean {
        var ret = false
        if (!isOpen) {
            SdkLog.w(TAG, "open feed back before create.")
            return ret
        }
        if (!isReleased && isActive) {
            // Recorded before the native call, so the next open() retries feedback even if this
            // attempt fails.
            feedbackEnabled = true
            ret = NativeEngine.openFeedbackNative(streamIndex)
            feedbackActive = ret
        } else {
            SdkLog.e(TAG, "Try openFeedback, but CurrentState is:$stateName")
        }
        return ret
    }

    // 将float录音数据转换为Pcm16，返回输出的字节数
    fun convertToPcm16(inBuf: ByteArray, sampleCount: Int, outBuf: ByteArray): Int {
        NativeEngine.convertFloatToPcm16(inBuf, sampleCount, outBuf)
        // Each PCM16 sample is two bytes; for example, 480 samples give 960 bytes, and outBuf must
        // hold that many.
        return sampleCount * 2
    }

    /**
     * 改变回声音量
     */
    fun setFeedbackVolume(volume: Float) {
        if (!isOpen) {
            SdkLog.w(TAG, "change feed back volume before create.")
            return
        }
        if (!isReleased && isActive) {
            // The raw value is stored, but a negative one is sent to native as 0. For example,
            // -0.5 is kept for getFeedbackVolume, while native gets 0.0. There is no upper clamp.
            feedbackVolume = volume
            if (volume < 0) {
                NativeEngine.changeFeedbackVolumeNative(streamIndex, 0.0f)
            } else {
                NativeEngine.changeFeedbackVolumeNative(streamIndex, volume)
            }
        } else {
            SdkLog.e(TAG, "Try changeFeedbackVolume, but CurrentState is:$stateName")
        }
    }

    fun getFeedbackVolume(): Float {
        // Reports 1.0 until a volume has been set.
        return feedbackVolume ?: 1.0f
    }

    /**
     * 关闭声音回放
     */
    @Synchronized
    fun closeFeedback() {
        if (!isOpen) {
            SdkLog.w(TAG, "close feedback before create.")
            return
        }
        if (!isReleased && isActive) {
            // Both flags are cleared before the native call, so a reopen will keep feedback
            // closed.
            feedbackEnabled = false
            feedbackActive = false
            NativeEngine.closeFeedbackNative(streamIndex)
        } else {
            SdkLog.e(TAG, "Try closeFeedback, but CurrentState is:$stateName")
        }
    }

    /**
     * Only STARTED counts as recording; PAUSED, STOPPED and IDLE are not rebuilt as recording.
     */
    private val isRecording: Boolean
        get() = recordState == RecordState.STARTED

    /**
     * 在新线程中尝试重建流，录音中则重新开始录音
     */
    private fun tryRecreateStream() {
        // 已经释放了就不再重建
        if (isReleased) {
            SdkLog.w(TAG, "recreate after released.")
            return
        }

        SdkLog.d(TAG, "tryCreateStreamWhenError(), current state:" + recordState.name)
        // The worker takes this object's monitor, the same lock the @Synchronized methods use, so
        // it waits for any start, stop or feedback change in progress.
        Thread { synchronized(this@OboeAudioRecorder) {
            // Read before release(), which overwrites recordState with RELEASED.
            val lastIsRecording = isRecording
            this@OboeAudioRecorder.release()
            if (lastIsRecording) {
                Logger2.d(TAG, "recreate recorder because recording")
                val recreateResult = this@OboeAudioRecorder.open()
                // Null means reopening failed and no start was tried; either failure is reported
                // to the callback as -1.
                val restartRecordResult = if (recreateResult) {
                    this@OboeAudioRecorder.startRecord()
                } else {
                    null
                }
                if (!recreateResult || restartRecordResult == false) {
                    callback?.onStreamError(-1)
                }
            }
        } }.start()
    }

    override fun release() {
        super.release()
        SdkLog.d(TAG, "release")
        // Set after the base release, so later rebuilds see the recorder as not recording.
        recordState = RecordState.RELEASED
        // 解除JNI回调
        NativeEngine.setCallback(null)
    }

    // 监听到线控耳机拔插事件或设备断开的时候，是否需要处理该事件
    @Synchronized
    private fun shouldHandlePlugEvent(): Boolean {
        // getAndSet(true) lets only the first plug or disconnect event through while closedFlag
        // stays set; every later call returns false.
        return if (!closedFlag.getAndSet(true)) {
            SdkLog.d(TAG, "isNeedDealPlugEvent(), true")
            true
        } else {
            SdkLog.d(TAG, "isNeedDealPlugEvent(), false")
            false
        }
    }

    /**
     * Joins the same single-rebuild gate as a -899 disconnect error.
     */
    override fun onHeadsetPlugChanged() {
        // 如果已经释放了，那么就不要监听耳机了
        if (isReleased) {
            SdkLog.w(TAG, "onHeadsetPlugChange after released.")
            return
        }

        SdkLog.d(TAG, "onHeadsetPlugChange")
        if (shouldHandlePlugEvent()) {
            // 重新创建录音流
            tryRecreateStream()
        }
    }

    enum class RecordState {
        IDLE,
        STARTED,
        PAUSED,
        STOPPED,
        RELEASED
    }

    companion object {
        // TAG
        private const val TAG = "OboeAudioRecorder"
    }
}
