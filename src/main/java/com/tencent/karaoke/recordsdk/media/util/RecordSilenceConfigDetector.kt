/*
 * Detects when recording is likely producing silence and reports it through the PlayListener on
 * the main thread. Recording-configuration changes (from a registered callback and from periodic
 * checks), the phone call state and the polled audio mode all feed one state machine. A suspect
 * configuration or communication mode moves IDLE to SILENCE_CFG_DETECTED, after which
 * onAudioBuffer passes frames to MuteEvaluator to confirm the silence. Ringing, off-hook or
 * in-call states jump straight to ON_SILENCED. initSilenceDetection registers the listeners, start
 * begins configuration polling, and stop sets STOP and unregisters everything.
 */
package com.tencent.karaoke.recordsdk.media.util

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.AudioRecordingConfiguration
import android.media.MediaRecorder
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import androidx.annotation.RequiresApi
import androidx.core.content.PermissionChecker
import com.tencent.common.log.Logger2
import com.tencent.karaoke.recordsdk.base.AppContextProvider
import com.tencent.karaoke.recordsdk.common.AudioEnvironment
import com.tencent.karaoke.recordsdk.media.audio.PlayListener

/**
 * 录音静音检测，支持多种方式，以最先检测到的为准。
 * 1、根据录音配置回调，检测到可能静音的配置时，通知上层给用户提示。
 * 2、录音音频帧全部是静音数据，通知上层给用户提示。
 * 3、电话呼入呼出时，通知上层给用户提示。
 *
 */
@RequiresApi(Build.VERSION_CODES.N)
class RecordSilenceConfigDetector {
    companion object {
        private const val TAG = "RecordSilenceConfigDetector"

        private var timeoutMs = 130L

        fun getTimeoutMs(): Long = timeoutMs
    }

    /**
     * Main-looper handler: recording-config callbacks are delivered on it, phone listener
     * registration runs on it, and silence notifications are posted through it, so stop clears its
     * pending posts.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Session id of the app's own recorder, -1 until setProbeSessionId or the probe in
     * startProbeSessionId sets it; isSilenceConfig uses it to tell the app's recording apart from
     * other clients.
     */
    private var probeSessionId: Int = -1
    private var silenceListener: PlayListener? = null

    enum class State {
        IDLE,
        SILENCE_CFG_DETECTED,
        ON_SILENCED,
        STOP
    }

    /**
     * IDLE moves to SILENCE_CFG_DETECTED on a suspect config or communication mode, IDLE or
     * SILENCE_CFG_DETECTED moves to ON_SILENCED on confirmation, stop sets STOP, and start,
     * initSilenceDetection or an exhausted restart budget set IDLE again.
     */
    private var state = State.IDLE

    /**
     * Built on first access in register or unregister, and registered with handler, so its
     * callbacks run on the main thread.
     */
    private val recordingCallback = lazy {
        object : AudioManager.AudioRecordingCallback() {
            override fun onRecordingConfigChanged(configs: MutableList<AudioRecordingConfiguration>?) {
                if (configs == null) return
                Logger2.info(
                    TAG,
                    "detect recording config: sessionId = $probeSessionId, size = ${configs.size}\r\n" +
                            formatConfigurations(configs)
                )
                handleConfigs(configs)
            }
        }
    }

    /**
     * Reset each time SILENCE_CFG_DETECTED is entered, so it judges only buffers that arrive after
     * the suspect config.
     */
    private val silenceDetector = MuteEvaluator()

    /**
     * 静音的AudioSource
     */
    private val silenceSources = arrayOf(
        MediaRecorder.AudioSource.VOICE_UPLINK,
        MediaRecorder.AudioSource.VOICE_DOWNLINK,
        MediaRecorder.AudioSource.VOICE_CALL,
        MediaRecorder.AudioSource.VOICE_COMMUNICATION,
    )

    private val phoneListener = lazy {
        object : PhoneStateListener() {
            override fun onCallStateChanged(state: Int, phoneNumber: String?) {
                super.onCallStateChanged(state, phoneNumber)
                // A ringing or off-hook call skips the buffer check and reports silence directly.
                if (state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    Logger2.debug(TAG, "phone state changed: $state")
                    enterSilencedState()
                }
            }
        }
    }
    /**
     * Counts restarts after a suspect config turned out to carry non-mute audio; only a confirmed
     * silence sets it back to 0.
     */
    private var restartCount = 0
    /**
     * Returns true to keep the mode poll going. Ringtone or in-call reports silence at once;
     * in-communication only marks a suspect config so audio buffers decide; any other mode keeps
     * polling.
     */
    private val audioModeCallback: (Int) -> Boolean = { mode ->
        var shouldLoop = true
        when (mode) {
            AudioManager.MODE_RINGTONE, AudioManager.MODE_IN_CALL -> {
                Logger2.debug(TAG, "audio mode changed: ${AudioEnvironment.modeName(mode)}")
                enterSilencedState()
                shouldLoop = false
            }

            AudioManager.MODE_IN_COMMUNICATION -> {
                Logger2.debug(TAG, "audio mode changed: ${AudioEnvironment.modeName(mode)}")
                onExactSilenceConfig()
                shouldLoop = false
            }
        }
        shouldLoop
    }

    /**
     * 定时检测录音配置。
     */
    private val pollingTimer = RecordingConfigChecker()

    /**
     * 定时检测音频模式。
     */
    private val audioModeHelper = AudioModeHelper()

    /**
     * 设置探测到的录音sessionId。
     */
    fun setProbeSessionId(probeSessionId: Int) {
        this.probeSessionId = probeSessionId
    }

    /**
     * 启动录音探测
     */
    @RequiresApi(Build.VERSION_CODES.N)
    @JvmOverloads
    fun startProbeSessionId(audioSource: Int, timeout: Long = 3000) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return
        // Sessions already recording from this source before the app's recorder starts, so that
        // only a newly appearing session is taken as the app's own.
        val oldConfigs = AudioEnvironment.getAudioManager().activeRecordingConfigurations
            .filter {
                it.clientAudioSource == audioSource
            }.map {
                it.clientAudioSessionId
            }.toSet()
        // Example: oldConfigs = {5} and current sessions for the source {5, 9} leave {9}, so 9
        // becomes the probe id and the block returns false; {5} alone leaves an empty set and
        // returns true; two new ids return false without choosing either.
        pollingTimer.startChecking(timeout) {
            val currentSet = it.filter { rc ->
                rc.clientAudioSource == audioSource
            }.map { rc ->
                rc.clientAudioSessionId
            }.minus(oldConfigs)
            if (currentSet.size == 1) {
                val sessionId = currentSet.first()
                setProbeSessionId(sessionId)
                Logger2.info(
                    TAG,
                    "after probe sessionId: sessionId = $sessionId, size = ${it.size}\r\n" +
                            formatConfigurations(it)
                )
                handleConfigs(it)
                return@startChecking false
            }
            return@startChecking currentSet.isEmpty()
        }
    }

    fun setSilenceListener(listener: PlayListener?) {
        silenceListener = listener
    }

    /**
     * 初始化静音检测
     */
    fun initSilenceDetection() {
        Logger2.info(TAG, "init detect silence config")
        // Registers listeners only; configuration polling begins in start, though mode polling may
        // already begin in registerAudioModeCallback.
        state = State.IDLE
        setupListeners()
    }

    fun start() {
        Logger2.info(TAG, "start")
        state = State.IDLE
        // Handles configs on each check and returns true only while still IDLE, so once a suspect
        // config or a silence moves the state on, the block returns false.
        pollingTimer.startChecking(2000) {
            handleConfigs(it)
            return@startChecking state == State.IDLE
        }
        // Does nothing unless registerAudioModeCallback has set a mode callback on the helper.
        audioModeHelper.start()
    }

    /**
     * 停止静音检测
     */
    fun stop() {
        Logger2.info(TAG, "stop detect silence config")
        // STOP is set first so that late callbacks are ignored, since onExactSilenceConfig and
        // enterSilencedState accept only IDLE or SILENCE_CFG_DETECTED.
        state = State.STOP
        teardown()
        pollingTimer.stopChecking()
        // Drops any notifySilenced posted but not yet run and any phone-listener registration
        // still pending.
        handler.removeCallbacksAndMessages(null)
    }

    private fun handleConfigs(configs: List<AudioRecordingConfiguration>) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return
        if (isSilenceConfig(configs)) {
            Logger2.debug(TAG, "exactly silence config")
            onExactSilenceConfig()
        }
    }

    /**
     * 判断给定的录音配置数组是否可能导致静音。
     *
     * 该函数会遍历数组中的每个录音配置，检查以下条件：
     * 1. 配置的音频设备类型已知，会话ID不等于探测会话ID，且录音源属于静音的AudioSource。
     * 2. Android Q 及以上，探测会话的配置被系统静音且音频设备类型已知。
     *
     * @param configs 录音配置的列表，每个配置包含音频设备信息、会话ID和针对不同版本的潜在静音状态标志。
     * @return 如果任意配置满足导致静音的条件，则返回true；否则返回false。
     */
    fun isSilenceConfig(configs: List<AudioRecordingConfiguration>): Boolean {
        // Rule 1: another client recording from a call source on a known device; excluding the
        // probe session keeps the app's own recording from matching.
        val miniOs12Cfg = configs.firstOrNull { rc ->
            val device = rc.audioDevice
            device != null
                    && device.type != AudioDeviceInfo.TYPE_UNKNOWN
                    && rc.clientAudioSessionId != probeSessionId
                    && rc.clientAudioSource in silenceSources
        }

        if (miniOs12Cfg != null) {
            Logger2.debug(
                TAG, "exactly priority config: ${
                    formatConfiguration(
                        miniOs12Cfg
                    )
                }"
            )
            return true
        }

        // Android Q 以下没有 isClientSilenced，无法判断
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Rule 2, on Q and above: only the probe session's config is checked, and it counts
            // only if the system silenced it on a known device type; silenced on an unknown device
            // is logged but gives false.
            val isSilenced = configs.firstOrNull { rc ->
                rc.clientAudioSessionId == probeSessionId
            }.let {
                if (it == null) return@let false
                val type = it.audioDevice?.type ?: AudioDeviceInfo.TYPE_UNKNOWN
                if (it.isClientSilenced && type != AudioDeviceInfo.TYPE_UNKNOWN) {
                    Logger2.debug(
                        TAG, "exactly silence config: ${
                            formatConfiguration(
                                it
                            )
                        }"
                    )
                    return@let true
                } else if (it.isClientSilenced) {
                    Logger2.debug(
                        TAG,
                        "${it.clientAudioSessionId} is client silenced. but type = $type"
                    )
                    return@let false
                }
                return@let false
            }
            return isSilenced
        }

        // Below Q only rule 1 applies.
        return false
    }

    private fun onExactSilenceConfig() {
        // Accepted only from IDLE, so a repeat suspect config while suspect, silenced or stopped
        // is ignored and the evaluator is not reset mid-check.
        if (state !in arrayOf(State.IDLE)) return
        silenceDetector.reset()
        state = State.SILENCE_CFG_DETECTED
    }

    /**
     * 检测buffer是否为静音数据，是静音数据则通知上层静音
     */
    fun onAudioBuffer(buf: ByteArray, bufSize: Int) {
        if (state != State.SILENCE_CFG_DETECTED) return
        // 1 confirms silence; 2 means the audio is not mute and triggers a restart through start,
        // which sets IDLE; any other result leaves the state unchanged so later buffers are
        // evaluated too.
        when (silenceDetector.evaluate(buf, bufSize)) {
            1 -> {
                restartCount = 0
                enterSilencedState()
            }

            2 -> {
                Logger2.info(TAG, "buf is not mute. change state from ${state.name} to idle")
                // Example: after five non-mute verdicts restartCount is 5, so the sixth sets IDLE
                // directly without restarting configuration polling.
                if (restartCount < 5) {
                    restartCount++
                    start()
                } else {
                    this.state = State.IDLE
                    Logger2.debug(TAG, "ignore restart detect.")
                }
            }
        }
    }

    private fun enterSilencedState() {
        // Once ON_SILENCED or STOP, later triggers are dropped, so the listener fires at most once
        // until the state is reset to IDLE.
        if (this.state !in arrayOf(State.IDLE, State.SILENCE_CFG_DETECTED)) return
        this.state = State.ON_SILENCED
        // Posted to the main looper so the listener runs on the main thread whichever thread
        // triggered it, including the mode-polling thread.
        handler.post {
            notifySilenced()
        }
    }

    /**
     * 检测触发，上报静音
     */
    private fun notifySilenced() {
        Logger2.debug(TAG, "notify silenced")
        silenceListener?.onPlayEvent()
    }

    /**
     * 注册录音配置回调、电话状态监听和音频模式检测。
     */
    private fun setupListeners() {
        registerRecordingCallback()
        registerPhoneListener()
        registerAudioModeCallback()
    }

    private fun registerAudioModeCallback() {
        val checkSelfPermission = PermissionChecker.checkSelfPermission(
            AppContextProvider.getAppContext(),
            android.Manifest.permission.READ_PHONE_STATE
        )
        val oSLessMiniOs12 = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
        // Mode polling runs when READ_PHONE_STATE is not granted, in which case
        // registerPhoneListener registers nothing, or on versions below Q, which lack
        // isClientSilenced.
        if (checkSelfPermission != PermissionChecker.PERMISSION_GRANTED || oSLessMiniOs12) {
            audioModeHelper.setModeCallback(this.audioModeCallback)
            audioModeHelper.startMonitor()
        }
    }

    /**
     * 注册电话状态监听，来电或通话时通知静音。
     */
    private fun registerPhoneListener() {
        val context = AppContextProvider.getAppContext()
        // 检查是否有权限
        val checkSelfPermission = PermissionChecker.checkSelfPermission(
            context,
            android.Manifest.permission.READ_PHONE_STATE
        )
        // Without READ_PHONE_STATE the call-state listener is skipped and the audio-mode poll
        // covers calls instead.
        if (checkSelfPermission != PermissionChecker.PERMISSION_GRANTED) return
        // phoneListener is first created inside this post, so it is built on the main thread.
        handler.post {
            context.getSystemService(
                Context.TELEPHONY_SERVICE
            ).let {
                it as TelephonyManager
                // A failure from listen is logged rather than thrown, so setup continues.
                runCatching {
                    it.listen(phoneListener.value, PhoneStateListener.LISTEN_CALL_STATE)
                }.onFailure { e ->
                    Logger2.info(
                        TAG,
                        "register phone state listener fail. ${e.message}"
                    )
                }
            }
        }
    }

    /**
     * 注册录音配置变化回调。
     */
    private fun registerRecordingCallback() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return
        AudioEnvironment.getAudioManager()
            .registerAudioRecordingCallback(
                recordingCallback.value,
                handler
            )
    }

    /**
     * 注销所有监听。
     */
    private fun teardown() {
        unregisterRecordingCallback()
        unregisterPhoneListener()
        stopAudioModeCallback()
    }

    private fun unregisterPhoneListener() {
        val context = AppContextProvider.getAppContext()
        val checkSelfPermission = PermissionChecker.checkSelfPermission(
            context,
            android.Manifest.permission.READ_PHONE_STATE
        )
        // Same permission check as registration, so unregistering is skipped exactly when
        // registering was.
        if (checkSelfPermission != PermissionChecker.PERMISSION_GRANTED) return
        runCatching {
            context.getSystemService(
                Context.TELEPHONY_SERVICE
            ).let {
                it as TelephonyManager
                it.listen(phoneListener.value, PhoneStateListener.LISTEN_NONE)
            }
        }.onFailure {
            Logger2.info(
                TAG,
                "unregister phone state listener fail. ${it.message}"
            )
        }
    }

    private fun unregisterRecordingCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            AudioEnvironment
                .getAudioManager()
                .unregisterAudioRecordingCallback(recordingCallback.value)
        }
    }

    private fun stopAudioModeCallback() {
        // Clearing the callback first means a still-running poll loop stops at its next check even
        // if the interrupt arrives late.
        audioModeHelper.setModeCallback(null)
        audioModeHelper.stop()
    }
}
