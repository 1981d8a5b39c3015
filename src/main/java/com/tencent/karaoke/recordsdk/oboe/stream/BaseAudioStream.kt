/*
 * Opens a native audio stream through NativeEngine from a requested StreamConfig and copies the
 * values the native side actually granted into actualConfig. It rejects the stream when the sample
 * rate, format or channel count disagree with the request. On success it allocates a direct
 * ByteBuffer sized from the granted buffer. The synchronized open and release methods move
 * streamIndex, streamStatus and closedFlag together, and every NativeEngine getter here is passed
 * the current streamIndex.
 */
package com.tencent.karaoke.recordsdk.oboe.stream

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import com.tencent.karaoke.recordsdk.base.AppContextProvider
import com.tencent.karaoke.recordsdk.base.SdkLog
import com.tencent.karaoke.recordsdk.oboe.OboeLibraryContext
import com.tencent.karaoke.recordsdk.oboe.OboeLibraryContext.HeadsetPlugListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The CoroutineScope comes from a per-instance scope on Dispatchers.IO, so coroutines launched on
 * this object run on the IO pool.
 */
internal abstract class BaseAudioStream(requestStreamConfig: StreamConfig) : HeadsetPlugListener, CoroutineScope {

    companion object


    private var flags: Int = 0
    private val requestConfig: StreamConfig = requestStreamConfig
    /**
     * Only isInput is copied from the request; every other field keeps its default until a
     * successful open fills it from the native stream.
     */
    val actualConfig: StreamConfig = StreamConfig(requestStreamConfig.isInput)
    /**
     * -1 means there is no native stream; it is set to the handle returned by openNative and reset
     * to -1 on failure or release.
     */
    protected var streamIndex: Int = -1
    var buffer: ByteBuffer? = null
    /**
     * Holds 0 before any open, 1 after a successful open and 2 after release; a failed openNative
     * leaves it unchanged.
     */
    private var streamStatus: Int = 0
    private val scope = CoroutineScope(Dispatchers.IO)

    override val coroutineContext
        get() = scope.coroutineContext

    private var audioManager: AudioManager? = null


    val isOpen: Boolean
        get() = streamStatus == 1

    val isReleased: Boolean
        get() = streamStatus == 2
    /**
     * Queried from native on every read rather than taken from actualConfig, so it reflects the
     * current streamIndex.
     */
    val bytesPerFrame: Int
        get() = NativeEngine.getBytesPerFrameNative(streamIndex)
    val sampleRate: Int
        get() = NativeEngine.getSampleRateNative(streamIndex)

    val state: StreamState
        get() = StreamState.fromValue(NativeEngine.getStateNative(streamIndex))

    protected val stateName: String
        get() = when (state) {
            StreamState.Uninitialized -> "Uninitialized"
            StreamState.Unknown -> "Unknown"
            StreamState.Open -> "Open"
            StreamState.Starting -> "Starting"
            StreamState.Started -> "Started"
            StreamState.Pausing -> "Pausing"
            StreamState.Paused -> "Paused"
            StreamState.Flushing -> "Flushing"
            StreamState.Flushed -> "Flushed"
            StreamState.Stopping -> "Stopping"
            StreamState.Stopped -> "Stopped"
            StreamState.Closing -> "Closing"
            StreamState.Closed -> "Closed"
            StreamState.Disconnected -> "Disconnected"
        }


    /**
     * Stopped, Paused, Flushed and every other state not listed here count as active.
     */
    val isActive: Boolean
        get() = when (state) {
            StreamState.Uninitialized,
            StreamState.Unknown,
            StreamState.Disconnected,
            StreamState.Closing,
            StreamState.Closed -> false
            else -> true
        }


    /**
     * Reset on each successful open, so the statistics cover only the current stream.
     */
    val latencyStats = LatencyStatistics(0.0, 0)


    /**
     * Starts true, becomes false only as the last step of a successful open, and becomes true on a
     * failed openNative or at the start of release.
     */
    protected val closedFlag = AtomicBoolean(true)

    @Synchronized
    open fun open(): Boolean {
        flags = 0
        var isWiredHeadsetPlug = false
        // The wired-headset check runs only for input streams, and its result goes into
        // openNative's isNeedFeedback parameter.
        if (requestConfig.isInput) {
            isWiredHeadsetPlug = isWiredHeadsetPlugged()
        }
        val res = NativeEngine.openNative(
            requestConfig.nativeApi,
            requestConfig.sampleRate,
            requestConfig.channelCount,
            requestConfig.format,
            requestConfig.sharingMode,
            requestConfig.performanceModel,
            requestConfig.inputPreset,
            requestConfig.deviceId,
            requestConfig.sessionId,
            requestConfig.channelConversionAllowed,
            requestConfig.formatConversionAllowed,
            requestConfig.rateConversionQuality,
            requestConfig.isInput,
            requestConfig.isMMap,
            isWiredHeadsetPlug
        )
        // A negative result is a failure code; anything else is the new stream index.
        if (res < 0) {
            streamIndex = -1
            SdkLog.e("BaseAudioStream", "Open $requestConfig failed! result = $res")
            closedFlag.set(true)
            return false
        }
        streamIndex = res
        actualConfig.nativeApi = NativeEngine.getNativeApi(streamIndex)
        actualConfig.sampleRate = NativeEngine.getSampleRateNative(streamIndex)
        actualConfig.sharingMode = NativeEngine.getSharingModeNative(streamIndex)
        actualConfig.performanceModel = NativeEngine.getPerformanceModeNative(streamIndex)
        actualConfig.inputPreset = NativeEngine.getInputPresetNative(streamIndex)
        actualConfig.bufferCapacityInFrames = NativeEngine.getBufferCapacityInFramesNative(streamIndex)
        actualConfig.framesPerBurst = NativeEngine.getFramesPerBurstNative(streamIndex)
        actualConfig.channelCount = NativeEngine.getChannelCountNative(streamIndex)
        actualConfig.deviceId = NativeEngine.getDeviceIdNative(streamIndex)
        actualConfig.sessionId = NativeEngine.getSessionIdNative(streamIndex)
        actualConfig.format = NativeEngine.getFormatNative(streamIndex)

        // A requested sample rate or format of 0 accepts any value; for example, a request for
        // 48000 that is granted 44100 fails here.
        val isStreamConfigCheckValid =
            (requestConfig.sampleRate == 0 || actualConfig.sampleRate == requestConfig.sampleRate) && (requestConfig.format == 0 || actualConfig.format == requestConfig.format) && (actualConfig.channelCount == 0 || actualConfig.channelCount == requestConfig.channelCount)
        if (!isStreamConfigCheckValid) {
            SdkLog.e(
                "BaseAudioStream",
                "The actualStreamConfig: $actualConfig is not match the requestStreamConfig:$requestConfig !"
            )
            // release closes the native stream and sets streamStatus to 2, so after this rejection
            // isReleased reports true.
            release()
            return false
        }
        // The granted rate is written back, so a later open on this object requests that exact
        // rate.
        if (requestConfig.sampleRate == 0) {
            requestConfig.sampleRate = actualConfig.sampleRate
        }

        // If native reports no buffer size, one burst is used, and the size is read back because
        // native may adjust the value it was given.
        if (NativeEngine.getBufferSizeInFramesNative(streamIndex) <= 0) {
            NativeEngine.setBufferSizeInFramesNative(streamIndex, actualConfig.framesPerBurst)
        }
        actualConfig.bufferSizeInFrames = NativeEngine.getBufferSizeInFramesNative(streamIndex)

        // For example, 4096 frames at 4 bytes per frame gives 16384, which beats the default 8192;
        // 192 frames gives 768, and 8192 is kept.
        val requiredCapacity = actualConfig.bufferSizeInFrames * bytesPerFrame

        actualConfig.minSharedBufferSize = if (requiredCapacity > actualConfig.minSharedBufferSize) {
            requiredCapacity
        } else {
            actualConfig.minSharedBufferSize
        }

        buffer = ByteBuffer.allocateDirect(actualConfig.minSharedBufferSize)

        latencyStats.reset()
        // Only native APIs 0 and 1 register for headset events.
        when (actualConfig.nativeApi) {
            0, 1 -> {
                registerPluginReceiver()
            }
        }
        streamStatus = 1
        SdkLog.d(
            "BaseAudioStream",
            "Open stream success! streamIndex: $streamIndex  actualStreamConfig: $actualConfig"
        )

        closedFlag.set(false)
        return true
    }

    @Synchronized
    open fun release() {
        // The flag is set before the native close, so code reading closedFlag sees the stream as
        // closed while teardown runs.
        closedFlag.set(true)
        SdkLog.d("BaseAudioStream", "release-start:streamIndex=$streamIndex")
        streamStatus = 2
        // The native close runs only while a handle exists, so a second release does not call
        // closeNative again.
        if (streamIndex >= 0) {
            SdkLog.d("BaseAudioStream", "now stage $stateName")
            NativeEngine.closeNative(streamIndex)
            streamIndex = -1
            buffer = null
        }
        flags = 0

        // The listener is removed whether or not open registered it.
        unregisterPluginReceiver()
        SdkLog.d("BaseAudioStream", "release-done:streamIndex=$streamIndex")
    }

    private fun registerPluginReceiver() {
        SdkLog.d("BaseAudioStream", "registerPluginReceiver")
        OboeLibraryContext.addListener(this)
    }

    private fun unregisterPluginReceiver() {
        SdkLog.d("BaseAudioStream", "unRegisterPluginReceiver")
        OboeLibraryContext.removeListener(this)
    }

    /**
     * Headset changes are received but not acted on here.
     */
    override fun onHeadsetPlugChanged() {
        //ignore
    }

    /**
     * Creates the AudioManager lazily and caches it, filling OboeLibraryContext.context from
     * AppContextProvider if it is empty. It returns true if isWiredHeadsetOn is set, or, from API
     * 23, if any output device is a wired headset or headphones, an analog line, or a USB headset,
     * device or accessory. It returns false when no AudioManager can be obtained.
     */
    private fun isWiredHeadsetPlugged(): Boolean {
        if (audioManager == null) {
            if (OboeLibraryContext.context == null) {
                OboeLibraryContext.context = AppContextProvider.getContext()
            }
            audioManager =
                OboeLibraryContext.context?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager?
        }
        var deviceInfoType = 0
        var hasWiredHeadset = false
        audioManager?.let { audioManager ->
            if (audioManager.isWiredHeadsetOn) {
                hasWiredHeadset = true
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)?.let {
                    for (deviceInfo in it) {
                        deviceInfoType = deviceInfo.type
                        SdkLog.d("BaseAudioStream", "deviceInfoType= $deviceInfoType")
                        if (deviceInfoType == AudioDeviceInfo.TYPE_WIRED_HEADSET || deviceInfoType == AudioDeviceInfo.TYPE_WIRED_HEADPHONES || deviceInfoType == AudioDeviceInfo.TYPE_LINE_ANALOG || deviceInfoType == AudioDeviceInfo.TYPE_USB_HEADSET || deviceInfoType == AudioDeviceInfo.TYPE_USB_DEVICE || deviceInfoType == AudioDeviceInfo.TYPE_USB_ACCESSORY) {
                            hasWiredHeadset = true
                        }
                    }
                }
            }
        }
        SdkLog.d("BaseAudioStream", "isWiredHeadSetPlug:$hasWiredHeadset")
        return hasWiredHeadset
    }

}
