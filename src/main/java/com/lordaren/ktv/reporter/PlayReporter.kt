package com.lordaren.ktv.reporter

import com.lordaren.ktv.reporter.superset.KgReportManager
import com.lordaren.ktv.reporter.superset.ReportData

/** Play events of the SDK, sent through KgReportManager. */
object PlayReporter {

    @JvmStatic
    fun reportDau() = KgReporter.reportDau()

    @JvmStatic
    fun reportTerminalDownload(mid: String?, success: Boolean) = send(
        "all_page#all_module#null#tvkg_terminal_download#0",
        "str1" to mid, "int1" to if (success) "1" else "0"
    )

    /**
     * Every number is sent as a string, and each flag as "1" or "0".
     */
    @JvmStatic
    fun reportSongPlayEnd(
        songType: Int, songId: String?, playSeconds: Long, durationSeconds: Long,
        offlinePlay: Boolean, videoQuality: Int, appOnly: Boolean
    ) = send(
        "all_page#all_module#null#tvkg_song_play_end#0",
        "int1" to songType.toString(), "str1" to songId, "int2" to playSeconds.toString(),
        "int3" to durationSeconds.toString(), "int4" to if (offlinePlay) "1" else "0",
        "int5" to videoQuality.toString(), "int6" to if (appOnly) "1" else "0"
    )

    @JvmStatic
    fun reportKtvPlayEnd(songId: String?, playSeconds: Long, durationSeconds: Long, offlinePlay: Boolean) = send(
        "all_page#all_module#null#tvkg_ktv_play_end#0",
        "str1" to songId, "int2" to playSeconds.toString(), "int3" to durationSeconds.toString(),
        "int4" to if (offlinePlay) "1" else "0"
    )

    /**
     * These times are in milliseconds; the play-end reports use seconds.
     */
    @JvmStatic
    fun reportPlayRecord(playType: String?, songCategory: String?, songId: String?, playTimeMs: Long, durationMs: Long) = send(
        "all_page#all_module#null#tvkg_play_record#0",
        "str1" to songId, "str2" to playType, "str3" to songCategory,
        "int2" to playTimeMs.toString(), "int3" to durationMs.toString()
    )

    @JvmStatic
    fun reportAudioRoute(audioType: String?, endPoint: String?) = send(
        "all_page#all_module#null#tvkg_audio_route#0", "str1" to audioType, "str2" to endPoint
    )

    @JvmStatic
    fun reportHeadsetState(mid: String?, headsetFlag: String?, audioType: String?) = send(
        "all_page#all_module#null#tvkg_headset_state#0",
        "str1" to mid, "str2" to headsetFlag, "str3" to audioType
    )

    /**
     * Fields are put in the order given. Null values are passed on as they are.
     */
    private fun send(key: String, vararg fields: Pair<String, String?>) {
        val data = ReportData(key)
        fields.forEach { data.putField(it.first, it.second) }
        KgReportManager.get().report(data)
    }
}
