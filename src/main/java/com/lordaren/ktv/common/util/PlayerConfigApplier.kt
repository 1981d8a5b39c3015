/*
 * Pushes a remote string config map into player, audio, decoder, device-performance and
 * audio-video sync settings on each onConfigChanged call, with player settings applied before
 * audio ones. Within the player step, the decoder and surface choice come first, then render
 * flags, then hardware options, and last the sync JSON. Boolean keys count as set only when
 * exactly "true", integer keys are skipped when absent or not whole numbers, and missing float
 * keys fall back to fixed defaults.
 */
package com.lordaren.ktv.common.util

import android.text.TextUtils
import android.util.Log
import com.lordaren.ktv.common.buildinfo.DeviceBuildInfo
import com.lordaren.ktv.common.hardwarelevel.DevicePerformanceController
import com.lordaren.ktv.log.KtvLog
import com.lordaren.ktv.player.api.KaraokeConfig
import java.util.Locale
import privinix.support.audio.AudioSettings
import privinix.support.player.cdn.SpeedService
import privinix.support.video.MediaProperties
import privinix.support.video.VideoDefaults
import org.json.JSONException
import org.json.JSONObject

object PlayerConfigApplier : ConfigListener {

    private const val TAG = "kg/globalConfigData"

    override fun onConfigChanged(configMap: Map<String, String>) {
        applyPlayerConfig(configMap)
        applyAudioConfig(configMap)
    }

    /**
     * An absent key leaves its setting untouched, and the integer keys are also skipped when
     * toIntOrNull gives null, e.g. for "2.5" or "".
     */
    private fun applyAudioConfig(configMap: Map<String, String>) {
        configMap["key_is_open_audio_position_tracker"]?.let { value ->
            AudioSettings.setDebugEnabled(parseBooleanConfig(value = value, defaultValue = false))
        }
        configMap["key_audio_record_buffer_multipler"]?.toIntOrNull()?.let {
            AudioSettings.getSampleRateMode().setValue(it)
        }
        configMap["key_audio_track_buffer_multipler"]?.toIntOrNull()?.let {
            AudioSettings.getChannelMode().setValue(it)
        }
        configMap["key_audio_min_buffer_size"]?.toIntOrNull()?.let {
            AudioSettings.getBufferSize().setValue(it)
        }
        configMap["key_max_buffering_retry_times"]?.toIntOrNull()?.let {
            KaraokeConfig.getDefault().setBufferingMaxRetryTimes(it)
        }
    }

    private fun applyPlayerConfig(configMap: Map<String, String>) {
        // When GlobalConfig.isDownloadUseHttp is true, HTTPS is turned off before the speed test
        // is requested, so the test runs with the new setting.
        if (GlobalConfig.isDownloadUseHttp) {
            SpeedService.getInstance().setUseHttps(false)
            SpeedService.getInstance().requestSpeedTest()
        }
        // The fallback runs only when the key is absent, because let returns Unit; a present but
        // non-numeric value makes toFloat throw NumberFormatException, which ends onConfigChanged
        // before the later settings are applied.
        configMap["key_audio_loudness_threshold"]?.let { AudioSettings.setAccompGainDb(it.toFloat()) }
            ?: AudioSettings.setAccompGainDb(-50f)

        configMap["key_audio_target_loudness"]?.let { AudioSettings.setMicGainDb(it.toFloat()) }
            ?: AudioSettings.setMicGainDb(-13f)
        applyVideoDecoderConfig(configMap)

        // Only the exact strings "opengl" and "texture" select 3 and 2; a missing key or any other
        // string, e.g. "OpenGL", gives 1.
        when (configMap["key_surface_type"]) {
            "opengl" -> MediaProperties.getInstance().setSurfaceType(3, false)
            "texture" -> MediaProperties.getInstance().setSurfaceType(2, false)
            else -> MediaProperties.getInstance().setSurfaceType(1, false)
        }
        KaraokeConfig.getDefault().isEnableAudioOffload = parseBooleanConfig(
            value = configMap["key_enable_exo_audio_offload"],
            defaultValue = false
        )
        KaraokeConfig.getDefault().isRebuildOnSurfaceChangedForExoRender = parseBooleanConfig(
            value = configMap["key_rebuild_exo_render_on_surface_changed"],
            defaultValue = false
        )
        KaraokeConfig.getDefault().isRebuildOnSurfaceChangedForSystemRender = parseBooleanConfig(
            value = configMap["key_rebuild_system_render_on_surface_changed"],
            defaultValue = false
        )
        // The rebuild keys feed setActive and setAttached; the codec list and flush blacklist
        // strings are passed through unparsed, as null when absent.
        MediaProperties.getInstance().setActive(
            parseBooleanConfig(
                value = configMap["key_rebuild_decoder_on_surface_changed"],
                defaultValue = false
            )
        )
        MediaProperties.getInstance().setSupportedCodecs(
            configMap["key_rebuild_decoder_on_surface_changed_codecs"]
        )
        MediaProperties.getInstance().setAttached(
            parseBooleanConfig(
                value = configMap["key_rebuild_player_on_surface_changed"],
                defaultValue = false
            )
        )
        MediaProperties.getInstance().setJsonObjects(configMap["key_exoplayer_flush_workaround_blacklist"])
        MediaProperties.getInstance().setRenderSuccess(
            parseBooleanConfig(
                value = configMap["key_support_skip_on_exoplayer"],
                defaultValue = true
            )
        )
        MediaProperties.getInstance().setScoreEnabled(
            parseBooleanConfig(
                value = configMap["key_support_skip_on_mediaplayer"],
                defaultValue = true
            )
        )
        configMap["key_audio_target_loudness"]
            ?.let { AudioSettings.setMicGainDb(it.toFloat()) }
            ?: AudioSettings.setMicGainDb(-13f)
        // An integer key_hit_pitch_threshold goes to setLatencyMs; a non-integer value is ignored.
        configMap["key_hit_pitch_threshold"]?.toIntOrNull()?.let {
            AudioSettings.setLatencyMs(it)
        }
        applyHardwareConfig(configMap)
        applyAudioVideoSyncConfig(configMap)
    }

    /**
     * A missing sync key writes nothing; otherwise eight KaraokeConfig fields are written, with
     * optInt and optBoolean filling missing keys, so "{}" sets auto 1, buffer 2, auto_threshold
     * 1000, transform_speed -1, no-lyric 0, offset 10000 ms and transform speed enabled.
     */
    private fun applyAudioVideoSyncConfig(configMap: Map<String, String>) {
        configMap["key_audio_video_sync_config"]?.let { data ->
            try {
                // Only this constructor can throw here; because it runs before any write, a
                // malformed string leaves all eight fields unchanged.
                val jsonObject = JSONObject(data)
                val maxAutoSyncCount = jsonObject.optInt("auto", 1)
                val maxBufferingSyncCount = jsonObject.optInt("buffer", 2)
                val playbackCounterBufferingTimeThreshold = jsonObject.optInt(
                    "counter_buffer_time_threshold",
                    KaraokeConfig.getDefault().defaultPlaybackCounterBufferingTimeThreshold
                )
                val autoAvSyncMaxTimeThreshold = jsonObject.optInt("auto_threshold", 1000)
                val maxTransformSpeedCount = jsonObject.optInt("transform_speed", -1)
                val disabledTransformSpeed =
                    jsonObject.optBoolean("is_disable_transform_speed", false)
                val maxNoLyricMvThreshold =
                    jsonObject.optInt("no_lyric_mv_tolerate_threshold", 0)
                val transformSpeedMaxOffsetTimeThreshold =
                    jsonObject.optInt("transform_speed_max_offset_time", 10 * 1000).toLong()
                KaraokeConfig.getDefault().isDisabledTransformSpeed =
                    disabledTransformSpeed
                KaraokeConfig.getDefault().maxTransformSpeedCount =
                    maxTransformSpeedCount
                KaraokeConfig.getDefault().maxNoLyricMvThreshold =
                    maxNoLyricMvThreshold
                KaraokeConfig.getDefault().autoAudioVideoMaxSyncCount =
                    maxAutoSyncCount
                KaraokeConfig.getDefault().autoAudioVideoSyncMaxTimeThreshold =
                    autoAvSyncMaxTimeThreshold
                KaraokeConfig.getDefault().bufferAudioVideoMaxSyncCount =
                    maxBufferingSyncCount
                KaraokeConfig.getDefault().playbackCounterBufferingTimeThreshold =
                    playbackCounterBufferingTimeThreshold
                KaraokeConfig.getDefault().setTransformSpeedMaxOffsetTimeThreshold(
                    transformSpeedMaxOffsetTimeThreshold)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * A decoder chosen locally wins; then "exo", "system" and "ijk" map to 1, 0 and 4. With no
     * recognised string, VideoDefaults.enabled forces 4, otherwise a device matched by
     * isChanghongDevice gets setUseMediaPlayer(false), and any other device keeps its current
     * setting.
     */
    private fun applyVideoDecoderConfig(configMap: Map<String, String>?) {
        if (MediaProperties.getInstance().isDecodeFromLocal) {  // 已在本地设置解码器类型时优先使用本地设置
            KtvLog.logDebug(TAG, "使用本地设置的解码器-DecodeType")
            return
        }
        // TextUtils.equals accepts null, so a missing key matches nothing and falls through to the
        // default rules; matching is case-sensitive.
        val decodeType = configMap?.get("key_video_decoder_type")
        if (TextUtils.equals("exo", decodeType)) {
            MediaProperties.getInstance().setDecodeType(1, false)
            return
        }
        if (TextUtils.equals("system", decodeType)) {
            MediaProperties.getInstance().setDecodeType(0, false)
            return
        }
        if (TextUtils.equals("ijk", decodeType)) {
            MediaProperties.getInstance().setDecodeType(4, false)
            return
        }
        if (VideoDefaults.enabled) {
            MediaProperties.getInstance().setDecodeType(4, false)
            return
        } else if (isChanghongDevice()) {
            MediaProperties.getInstance().setUseMediaPlayer(false)
        }
    }

    /**
     * Lowercases the fingerprint with Locale.ROOT and needs the first substring plus at least one
     * of the seven board substrings, so a fingerprint that has only "mt9632" returns false.
     */
    private fun isChanghongDevice(): Boolean {
            val fingerprint = DeviceBuildInfo.buildFingerprint
            Log.i(TAG, "fingerprint---->$fingerprint")
            val lowerCase = fingerprint.lowercase(Locale.ROOT)
            lowerCase?:SignatureUtil.getFallbackFingerprint()
            return (lowerCase.contains("changhong")
                    && (lowerCase.contains("v560")
                    || lowerCase.contains("hisi551")
                    || lowerCase.contains("hisi811")
                    || lowerCase.contains("mst838")
                    || lowerCase.contains("mst848")
                    || lowerCase.contains("mt9632")
                    || lowerCase.contains("mt9652")))
        }

    /**
     * Only the exact lowercase "true" gives true; "TRUE", "1", "false" or null give defaultValue,
     * e.g. "false" with defaultValue true returns true.
     */
    private fun parseBooleanConfig(value: String?, defaultValue: Boolean): Boolean {
        return if ("true" == value) {
            true
        } else {
            defaultValue
        }
    }

    //更新硬件配置
    private fun applyHardwareConfig(configMap: Map<String, String>?) {
        if (configMap == null) {
            return
        }
        // A missing or empty value becomes "{}", so each low-device key then reads its "0"
        // fallback.
        var lowDeviceConfig = configMap.get("low_performance_thresold") ?: ""
        if (TextUtils.isEmpty(lowDeviceConfig)) {
            lowDeviceConfig = "{}"
        }

        // The finally block applies and logs the pipeline even on a JSON failure; because the
        // JSONObject is built before the loop, a parse failure reaches apply before any
        // applyOption call.
        val pipeline = DevicePerformanceController.getInstance().createPipeline()
        try {
            val keys = pipeline.optionKeys
            val lowDeviceJson = JSONObject(lowDeviceConfig)
            for (key in keys) {
                var value = configMap.get(key)
                // Low-device keys take their value from the nested JSON; other keys pass the map
                // value, which is null when absent.
                if (pipeline.isLowDeviceKey(key)) {
                    value = lowDeviceJson.optString(key, "0")
                }
                pipeline.applyOption(key, value)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        } finally {
            pipeline.apply()
            KtvLog.logInfo(TAG, "updateHardwareConfig pipeline ----> ${pipeline}")
        }
    }
}
