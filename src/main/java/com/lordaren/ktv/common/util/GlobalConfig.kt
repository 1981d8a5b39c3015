/*
 * Holds process-wide settings. A config map passed to storeAllConfig is persisted to KvStorage,
 * and typed getters read the values back with built-in defaults. storeAllConfig notifies listeners
 * first. It then writes each entry and refreshes the in-memory timeout map, the two JSON-backed
 * lists and the URL replace rules. Many boolean and numeric getters first check localOverrides,
 * which their setters fill, and only then fall back to the stored string, so an override lasts for
 * the process and is never persisted. The init block loads timeouts and the product environment
 * synchronously, while the default movie list is read on a background thread.
 */
package com.lordaren.ktv.common.util

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lordaren.ktv.log.KtvLog
import com.lordaren.ktv.storage.KvStorage
import com.lordaren.ktv.storage.StorageValue
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/**
 * As a Kotlin object, its property initializers and init block run once, on first access, so that
 * first access also pays for the storage reads in init.
 */
object GlobalConfig {
    private val localStringConfig = HashMap<String, String>()
    /**
     * Keyed by config key and filled by loadTimeoutConfig at startup. storeAllConfig later updates
     * only the keys that isTimeoutKey accepts.
     */
    private val timeoutConfig = HashMap<String, Long>()
    private var netspeedMultiple = 3.0f
    private var storage = KvStorage

    /**
     * Decides which incoming keys storeAllConfig copies into timeoutConfig. Only the seven names
     * below match; null or any other key gives false.
     */
    private fun isTimeoutKey(key: String?): Boolean {
        if (key == null) return false

        return key == "key_song_query_timeout_time" ||
                key == "key_download_timeout_time" ||
                key == "key_song_query_timeout_retry_time" ||
                key == "key_song_download_timeout_time" ||
                key == "key_song_start_play_timeout_time" ||
                key == "key_netspeed_traffic_tolerate_sizeKb" ||
                key == "key_draft_fetch_all_edit_resources"
    }

    /**
     * Reads one entry per key from storage, each with its own fixed default. A missing or
     * non-numeric stored string falls back, e.g. a stored "abc" for the query timeout gives 30000.
     */
    private fun loadTimeoutConfig() {
        timeoutConfig["key_song_query_timeout_time"] =
            storage.getString("key_song_query_timeout_time")?.toLongOrNull() ?: 30000
        timeoutConfig["key_download_timeout_time"] =
            storage.getString("key_download_timeout_time")?.toLongOrNull() ?: 30000
        timeoutConfig["key_song_query_timeout_retry_time"] =
            storage.getString("key_song_query_timeout_retry_time")?.toLongOrNull() ?: 3000
        timeoutConfig["key_song_download_timeout_time"] =
            storage.getString("key_song_download_timeout_time")?.toLongOrNull() ?: 50000
        timeoutConfig["key_song_offline_download_timeout_time"] =
            storage.getString("key_song_offline_download_timeout_time")?.toLongOrNull() ?: (5 * 60000L)
        timeoutConfig["key_song_start_play_timeout_time"] =
            storage.getString("key_song_start_play_timeout_time")?.toLongOrNull() ?: 60000
        timeoutConfig["key_netspeed_traffic_tolerate_sizeKb"] =
            storage.getString("key_netspeed_traffic_tolerate_sizeKb")?.toLongOrNull() ?: 500
        timeoutConfig["key_draft_fetch_all_edit_resources"] =
            storage.getString("key_draft_fetch_all_edit_resources")?.toLongOrNull() ?: 30000
    }

    /**
     * A key that was never loaded returns 0, so 0 also means the key is unknown here.
     */
    fun getStageTimeout(stageKey: String): Long {
        return timeoutConfig[stageKey] ?: 0
    }

    fun setNetspeedMultiple(value: Float) {
        netspeedMultiple = value
    }

    var skipScoreCallback = StorageValue("skipScoreCallback", false)
        private set
    var enableEmptyScore = StorageValue("enableEmptyScore", true)
        private set
    var scoreTestAll = StorageValue("scoreTestAll", true)
        private set
    var scoreTest1 = StorageValue("scoreTest1", true)
        private set

    /**
     * 存配置的时候，跳过的key
     */
    private val storeSkipKeys = setOf(
        "offline_cache_max_count"
    )

    private var cachedTestFlag: Boolean? = null

    /**
     * Synchronized, so two storeAllConfig calls cannot interleave their writes and list rebuilds.
     * Listeners run before anything is persisted, so a listener that reads storage inside
     * onConfigChanged still sees the previous values.
     */
    @Synchronized
    fun storeAllConfig(configMap: Map<String, String>) {
        configListeners.forEach { it.onConfigChanged(configMap) }
        configMap.forEach {
            // offline_cache_max_count is not written under its own name; its value is stored under
            // cache_count further down.
            if (storeSkipKeys.contains(it.key)) return@forEach
            storage.putString(it.key, it.value)
        }
        // Rewrites every key in simpleConfigs from the map, so keys the map lacks are passed as
        // null. What a null value does is up to KvStorage.
        simpleConfigs.forEach { storage.putString(it, configMap[it]) }
        KtvLog.logInfo("kg/globalConfigData", "storeAllConfig done")

        cachedTestFlag = null
        parseReplaceUrlConfig(configMap)
        storage.putString("cache_count", configMap["offline_cache_max_count"])

        KtvLog.logDebug("kg/globalConfigData", "key_audio_use_mediacodec: " + storage.getString("audio_use_mediacodec", "unknown"))

        // A missing or non-numeric value falls back to the same default that the offlineMaxTime
        // field declares.
        val offline_max_time = configMap["offline_max_time"]?.toLongOrNull() ?: 2592000000
        offlineMaxTime.set(offline_max_time)

        // The built-in JSON list is used only when the map has no non-empty
        // allow_local_play_movies value or that value fails to parse. A non-empty value is
        // persisted before it is parsed, so an unparsable one is still stored.
        storeSimpleConfig(
            localPlayMovies,
            "allow_local_play_movies",
            configMap["allow_local_play_movies"],
            "[ { \"name\": \"人文7.mp4\", \"key\": \"480556008bde84bdea41e2e244694258\" }, { \"name\": \"人文15.mp4\", \"key\": \"b6b5a1ddf8234f1ed25ddcae1a695a54\" }, { \"name\": \"其他1.mp4\", \"key\": \"da5d8b2517f2b40bf645846db59c29fc\" }, { \"name\": \"其他2.mp4\", \"key\": \"225d2f8a923e80137a79eb51e78fc3e7\" }, { \"name\": \"其他6.mp4\", \"key\": \"c18bff6488bf4d543d7626c3342d1969\" }, { \"name\": \"其他9.mp4\", \"key\": \"bc63d00499348e35c676b62e7911c08b\" }, { \"name\": \"推荐1.mp4\", \"key\": \"a9bcb82cee37bab4cc936f1376a7f83d\" }, { \"name\": \"自然风光11.mp4\", \"key\": \"a8b0dbb5e44082c65f9c4466b87547ae\" }, { \"name\": \"自然风光17.mp4\", \"key\": \"c9939e74aaf734f640a493ba53f23fd3\" }, { \"name\": \"车与路1.mp4\", \"key\": \"c573cbc68df2ea276716d81cacf8bffb\" } ]"
        )

        // With a null default, a missing or unparsable offset config empties midiLyricOffsets
        // rather than keeping the old entries.
        storeSimpleConfig(
            midiLyricOffsets, "key_midi_lyric_sync_offset", configMap["key_midi_lyric_sync_offset"], null
        )

        // 更新timeout config
        configMap.forEach {
            // A non-numeric value leaves the earlier in-memory timeout in place, even though the
            // raw string was already written to storage above.
            if (isTimeoutKey(it.key)) {
                it.value?.toLongOrNull()?.let { value ->
                    timeoutConfig[it.key] = value
                }
            }
        }
        // 更新netspeedMultiple
        configMap["fluent_play_netspeed_multiples_time"]?.let {
            // A value that is not a float leaves netspeedMultiple unchanged.
            it.toFloatOrNull()?.let { value ->
                setNetspeedMultiple(value)
            }
        }
    }

    /**
     * Copy-on-write, so storeAllConfig can iterate over the listeners while another thread adds
     * one, without a ConcurrentModificationException.
     */
    private val configListeners = CopyOnWriteArrayList<ConfigListener>()

    /**
     * Ignores null and skips a listener that is already present by equals, so registering it twice
     * still gives one callback per update.
     */
    fun addConfigListener(listener: ConfigListener?) {
        listener ?: return
        if (!configListeners.contains(listener)) {
            configListeners.add(listener)
        }
    }

    /**
     * These keys are rewritten on every storeAllConfig call, whether or not the map contains them.
     * The timeout keys here are the ones loadTimeoutConfig reads back at startup.
     */
    private val simpleConfigs = mutableListOf(
        "key_write_max_buffer_size_threshold",
        "key_song_query_timeout_time",
        "key_download_timeout_time",
        "key_song_query_timeout_retry_time",
        "key_song_download_timeout_time",
        "key_song_offline_download_timeout_time",
        "key_song_start_play_timeout_time",
        "key_netspeed_traffic_tolerate_sizeKb",
        "key_draft_fetch_all_edit_resources",
        "key_write_max_buffer_size_threshold",
        "key_check_audio_input_device",
        "key_support_audio_record_installer",
        "is_disallow_backup_player",
        "audio_use_mediacodec",
        "enable_download_mv",
        "key_is_trust_all",
        "key_download_use_http",
        "key_use_compat_accompany_save_mode",
        "key_enable_cache_file_md5_check",
        "key_score_view_vsync_time",
        "key_enable_audio_thread_priority",
        "key_enable_draw_score_by_surface",
        "key_enable_draw_lyric_by_surface",
        "key_enable_frame_limit",
        "key_enable_show_audio_note_anim",
        "key_enable_perfect_anim",
        "key_enable_low_cpu_mode",
    )

    /**
     * Filled by the background read in init and by storeAllConfig, and searched by key in
     * hasLocalPlayMovie.
     */
    private val localPlayMovies = CopyOnWriteArrayList<SimpleConfigInfo>()  // [{"name","key"}]
    val isGlobalAudioNodeDevice
        get() = storage.getString("is_global_audio_node_device", null) == "true"

    private val midiLyricOffsets = ArrayList<SimpleConfigInfo>(2)

    var offlineMaxTime = StorageValue("offline_max_time", 2592000000L)
        private set
    /**
     * Returns false until the background read or a storeAllConfig call has filled the list. A null
     * key matches only an entry whose key is null.
     */
    fun hasLocalPlayMovie(key: String?): Boolean = localPlayMovies.any { it.key == key }

    /**
     * In-memory overrides that setters write as "true"/"false" or as a number string. Getters
     * consult them before storage, and nothing here persists them.
     */
    private val localOverrides = mutableMapOf<String, String>()

    /**
     * Elvis binds tighter than ==, so an override replaces the stored value completely. An
     * override of "false" with a stored "true" gives false; with no override, the stored string
     * decides, defaulting to "false".
     */
    var isEnableCacheFileMd5Check: Boolean
        set(value) {
            localOverrides["local_key_enable_cache_file_md5_check"] = value.toString().lowercase()
        }
        get() = localOverrides["local_key_enable_cache_file_md5_check"] ?: storage.getString(
            "key_enable_cache_file_md5_check", "false"
        ) == "true"

    lateinit var pcmLogEnabled: StorageValue<Boolean>
        private set
    lateinit var scoreLogEnabled: StorageValue<Boolean>
        private set

    var isInitialized = false
        private set

    /**
     * Rebuilds the list from a fallback JSON string. Null or empty clears the list, and a parse
     * error thrown by Gson is logged and leaves the list as it was. The key is used only in the
     * log.
     */
    private fun readLocalSimpleConfig(
        list: MutableList<SimpleConfigInfo>, key: String, default: String?
    ) {
        try {
            KtvLog.logInfo("kg/globalConfigData", "useLocalSimpleConfig $key -> $default")
            if (default == null || TextUtils.isEmpty(default)) {
                list.clear()
            } else {
                val parsedList: ArrayList<SimpleConfigInfo> = Gson().fromJson(
                    default, SimpleConfigListTokenB().type
                )
                list.clear()
                list.addAll(parsedList)
            }
        } catch (e: Exception) {
            KtvLog.logWarn("kg/globalConfigData", "readLocalSimpleConfig error: $e")
        }
    }

    /**
     * A non-empty configValue is persisted under key and replaces the list's contents. Otherwise,
     * or if any step throws, the list is rebuilt from default through readLocalSimpleConfig.
     */
    private fun storeSimpleConfig(
        list: MutableList<SimpleConfigInfo>,
        key: String,
        configValue: String?,
        default: String?
    ) {
        try {
            if (configValue == null || TextUtils.isEmpty(configValue)) {
                readLocalSimpleConfig(list, key, default)
            } else {
                KtvLog.logInfo("kg/globalConfigData", "storeSimpleConfig $key -> $configValue")
                storage.putString(key, configValue)
                val parsedList: ArrayList<SimpleConfigInfo> =
                    Gson().fromJson(configValue, SimpleConfigListTokenA().type)
                list.clear()
                list.addAll(parsedList)
            }
        } catch (e: Exception) {
            KtvLog.logWarn("kg/globalConfigData", "storeSimpleConfig error: $key -> $configValue, error: $e")
            readLocalSimpleConfig(list, key, default)
        }
    }

    /**
     * Runs on the executor started in init, so hasLocalPlayMovie has entries before any config map
     * arrives. It uses only the built-in list, not a previously stored value.
     */
    private fun initAsync() {
        readLocalSimpleConfig(
            localPlayMovies,
            "allow_local_play_movies",
            "[ { \"name\": \"人文7.mp4\", \"key\": \"480556008bde84bdea41e2e244694258\" }, { \"name\": \"人文15.mp4\", \"key\": \"b6b5a1ddf8234f1ed25ddcae1a695a54\" }, { \"name\": \"其他1.mp4\", \"key\": \"da5d8b2517f2b40bf645846db59c29fc\" }, { \"name\": \"其他2.mp4\", \"key\": \"225d2f8a923e80137a79eb51e78fc3e7\" }, { \"name\": \"其他6.mp4\", \"key\": \"c18bff6488bf4d543d7626c3342d1969\" }, { \"name\": \"其他9.mp4\", \"key\": \"bc63d00499348e35c676b62e7911c08b\" }, { \"name\": \"推荐1.mp4\", \"key\": \"a9bcb82cee37bab4cc936f1376a7f83d\" }, { \"name\": \"自然风光11.mp4\", \"key\": \"a8b0dbb5e44082c65f9c4466b87547ae\" }, { \"name\": \"自然风光17.mp4\", \"key\": \"c9939e74aaf734f640a493ba53f23fd3\" }, { \"name\": \"车与路1.mp4\", \"key\": \"c573cbc68df2ea276716d81cacf8bffb\" } ]"
        )
    }

    private var replaceUrlInfo: ReplaceUrlMatch? = null
    /**
     * Keeps the parsed rules in memory and persists each one as its JSON text. A null object is
     * stored as an empty string.
     */
    private fun storeReplaceUrlInfo(
        hostMatchInfo: JsonObject?,
        urlContainInfo: JsonObject?
    ) {
        KtvLog.logError("kg/globalConfigData", "setReplaceUrlInfo: hostMatch=$hostMatchInfo, urlContainMatch=$urlContainInfo")
        replaceUrlInfo = ReplaceUrlMatch(hostMatchInfo, urlContainInfo)

        storage.putString("host_match", hostMatchInfo?.toString() ?: "")
        storage.putString("url_contain", urlContainInfo?.toString() ?: "")
    }

    /**
     * Parse or lookup failures are caught and logged here, leaving replaceUrlInfo and the stored
     * strings as they were. An absent or empty replace_url_config is only logged.
     */
    private fun parseReplaceUrlConfig(configMap: Map<String, String>) {
        try {
            val replaceUrlConfig = configMap["replace_url_config"]
            if (!replaceUrlConfig.isNullOrEmpty()) {
                val root: JsonObject = JsonParser().parse(replaceUrlConfig).asJsonObject
                storeReplaceUrlInfo(getHostMatch(root), getUrlContainMatch(root))
            } else {
                KtvLog.logWarn("kg/globalConfigData", "no url replace info")
            }
        } catch (e: Exception) {
            KtvLog.logError("kg/globalConfigData", "fillData: error in process replace_url_config: $e")
        }
    }

    private fun getHostMatch(root: JsonObject): JsonObject {
        val universalMatch = root.getAsJsonObject("universal_match")
        // A missing universal_match makes universalMatch null, so this call throws;
        // parseReplaceUrlConfig catches that and stores nothing.
        return universalMatch.getAsJsonObject("host_match")
    }

    /**
     * Same lookup as getHostMatch, reading url_contain_match. Both lookups run before
     * storeReplaceUrlInfo, so if either throws, neither value is stored.
     */
    private fun getUrlContainMatch(root: JsonObject): JsonObject {
        val universalMatch = root.getAsJsonObject("universal_match")
        return universalMatch.getAsJsonObject("url_contain_match")
    }

    /**
     * isProductEnv is read from storage in init, with defaultProductEnv used when nothing is
     * stored. The productEnv setter writes through, so the value survives restarts.
     */
    private var defaultProductEnv = true
    private var isProductEnv = true
    var productEnv: Boolean
        get() = isProductEnv
        set(value) {
            KtvLog.logInfo("kg/globalConfigData", "setProductEnv: $value")
            isProductEnv = value
            storage.putBoolean("key_is_product_env", value)
        }

    val feedbackH5Url: String
        get() = storage.getString("feedback_h5_url", "")

    val treeHoleFeedBackCustomParamsUrl: String
        get() = storage.getString("tree_hole_feed_back_custom_params_url", "")

    val uploadLogToWnsUrl: String
        get() = storage.getString("upload_log_to_wns_url", "")

    var isDownloadUseHttp: Boolean
        get() = localOverrides["local_key_download_use_http"]
            ?: storage.getString("key_download_use_http", "false") == "true"
        set(value) {
            localOverrides["local_key_download_use_http"] = value.toString().lowercase()
        }

    var isAudioUseMediacodec: Boolean
        get() = localOverrides["local_audio_use_mediacodec"] ?: storage.getString(
            "audio_use_mediacodec", "false"
        ) == "true"
        set(value) {
            localOverrides["local_audio_use_mediacodec"] = value.toString().lowercase()
        }

    val isEnableDownloadMv: Boolean
        get() {
            val enabled = storage.getString("enable_download_mv", "false")
            return TextUtils.equals("true", enabled)
        }

    val isDisallowBackupPlayer: Boolean
        get() = storage.getString("is_disallow_backup_player", "false") == "true"

    /**
     * Entries reuse SimpleConfigInfo: key is compared to the MIDI URL and name holds the offset as
     * text. The first matching key wins; a non-numeric name or no match gives 0.
     */
    fun getMidiLyricSyncOffset(midiUrl: String?): Long {
        for (midiLyricOffset in midiLyricOffsets) {
            if (midiLyricOffset.key == midiUrl) {
                return midiLyricOffset.name?.toLongOrNull() ?: 0
            }
        }
        return 0
    }

    /**
     * A stored local_http_read_timeout wins. Otherwise the query timeout is used unless it is
     * under 5000, e.g. 3000 gives 30000 and 45000 gives 45000.
     */
    var localHttpReadTimeout: Long
        // 默认和歌曲查询超时一致
        get() {
            val timeout = timeoutConfig["key_song_query_timeout_time"] ?: 0
            val defValue = if (timeout < 5000) 30000 else timeout
            return storage.getLong("local_http_read_timeout", defValue)
        }
        set(timeout) {
            storage.putLong("local_http_read_timeout", timeout)
        }
    /**
     * Same fallback rule as localHttpReadTimeout, under its own storage key.
     */
    var localHttpConnectTimeout: Long
        // 默认和歌曲查询超时一致
        get() {
            val timeout = timeoutConfig["key_song_query_timeout_time"] ?: 0
            val defValue = if (timeout < 5000) 30000 else timeout
            return storage.getLong("local_http_connect_timeout", defValue)
        }
        set(timeout) {
            storage.putLong("local_http_connect_timeout", timeout)
        }
    /**
     * Same fallback rule, but the default is based on the download timeout instead of the query
     * timeout.
     */
    var localDownloadConnectTimeout: Long
        // 默认和下载超时一致
        get() {
            val timeout = timeoutConfig["key_download_timeout_time"] ?: 0
            val defValue = if (timeout < 5000) 30000 else timeout
            return storage.getLong("local_download_connect_timeout", defValue)
        }
        set(timeout) {
            storage.putLong("local_download_connect_timeout", timeout)
        }
    val isKeyTrustAll: Boolean
        get() = "true" == storage.getString("key_is_trust_all", "false")
    val isUseCompatAccompanySaveMode: Boolean
        get() = "true" == storage.getString("key_use_compat_accompany_save_mode", "false")
    /**
     * Gives -1 when the key is missing or its value is not a number.
     */
    val writeMaxBufferSizeThreshold: Long
        get() {
            val sizeStr = storage.getString("key_write_max_buffer_size_threshold")
            return sizeStr?.toLongOrNull() ?: -1
        }
    val isCheckAudioInputDevice: Boolean
        get() = "true" == storage.getString("key_check_audio_input_device", "true")
    val isSupportAudioRecordInstaller: Boolean
        get() {
            return "true" == storage.getString("key_support_audio_record_installer", "true")
        }
    var displayMode = 1
    var bufferMode = 2
    /**
     * Checks the override, then the stored value, then uses 16. A string that is not an integer
     * also gives 16, e.g. "abc" gives 16.
     */
    var scoreViewVsyncTime: Int
        get() {
            val sizeStr = localOverrides["local_key_score_view_vsync_time"]
                ?: storage.getString("key_score_view_vsync_time", null)
            return sizeStr?.toIntOrNull() ?: 16
        }
        set(vsyncTimeMs) {
            localOverrides["local_key_score_view_vsync_time"] = vsyncTimeMs.toString()
        }

    /**
     * Kept only in memory, so each flag starts as false again whenever the object is initialized.
     */
    private var sessionFlagOne = false
    private var sessionFlagTwo = false
    private var sessionFlagThree = false

    fun setSessionFlagOne(flag: Boolean) {
        sessionFlagOne = flag
    }

    fun isSessionFlagOne(): Boolean {
        return sessionFlagOne
    }

    fun setSessionFlagTwo(flag: Boolean) {
        sessionFlagTwo = flag
    }

    fun isSessionFlagTwo(): Boolean {
        return sessionFlagTwo
    }

    fun setSessionFlagThree(flag: Boolean) {
        sessionFlagThree = flag
    }

    fun isSessionFlagThree(): Boolean {
        return sessionFlagThree
    }

    var isDrawScoreBySurface: Boolean
        set(enable) {
            localOverrides["local_key_enable_draw_score_by_surface"] = enable.toString().lowercase()
        }
        get() = localOverrides["local_key_enable_draw_score_by_surface"] ?: storage.getString(
            "key_enable_draw_score_by_surface", "false"
        ) == "true"
    fun setEnableFrameLimit(enable: Boolean) {
        localOverrides["local_key_enable_frame_limit"] = enable.toString().lowercase()
    }
    fun setEnableVocalPitch(enable: Boolean) {
        localOverrides["local_key_enable_vocal_pitch"] = enable.toString().lowercase()
    }
    val isEnableShowAudioNoteAnim
        get() = localOverrides["local_key_enable_show_audio_note_anim"] ?: storage.getString(
            "key_enable_show_audio_note_anim", "true"
        ) == "true"
    val isEnablePerfectAnim
        get() = localOverrides["local_key_enable_perfect_anim"] ?: storage.getString(
            "key_enable_perfect_anim", "true"
        ) == "true"
    var isEnableLowCpuMode: Boolean
        set(enable) {
            localOverrides["local_key_enable_low_cpu_mode"] = enable.toString().lowercase()
        }
        get() = localOverrides["local_key_enable_low_cpu_mode"] ?: storage.getString(
            "key_enable_low_cpu_mode", "false"
        ) == "true"

    /**
     * Runs after all property initializers above it, so storage and the key lists are ready before
     * the timeouts are loaded.
     */
    init {
        pcmLogEnabled = StorageValue("KEY_OPEN_PCM_LOG", false)
        scoreLogEnabled = StorageValue("KEY_OPEN_SCORE_LOG", false)
        isProductEnv = storage.getBoolean("key_is_product_env", defaultProductEnv)
        loadTimeoutConfig()

        // 本地播放视频列表在后台线程读取
        Executors.newSingleThreadExecutor().execute(::initAsync)

        // Becomes true as soon as the movie-list read is scheduled, not when it finishes, so
        // hasLocalPlayMovie can briefly return false.
        isInitialized = true
    }
}
