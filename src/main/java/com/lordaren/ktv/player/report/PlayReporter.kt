/*
 * Sends play-pipeline telemetry through reporters looked up by name: a prepare trace, an overall
 * event trace and a play-start trace. Callers feed it stage by stage. reportPlayPrepare starts the
 * prepare and event traces with song attributes, and reportQueryAsync records the query result on
 * a dispatched task. reportDownload and reportMv add stage events, and reportAudioDevice finishes
 * the prepare and start traces with device names. A failed query or download finishes the prepare
 * trace early with that error code.
 */
package com.lordaren.ktv.player.report

import android.os.SystemClock
import com.lordaren.ktv.audio.model.SongInfoObject
import com.lordaren.ktv.common.util.ServerPinger
import com.lordaren.ktv.log.KtvLog
import com.lordaren.ktv.thread.TaskDispatcher
import com.lordaren.qqmusic.ktv.report_trace.ReportManager
import privinix.support.audio.AudioDeviceNames
import privinix.support.audio.AudioSpeaker
import okhttp3.HttpUrl

object PlayReporter {

    /**
     * A null mid is reported as an empty string; the reporter of this name is finished later in
     * reportAudioDevice.
     */
    private fun reportPlayStart(
        mid: String?,
        songType: Int,
        loaderType: String,
    ) {
        val builder = mutableMapOf<String, String>().apply {
            put("mid", mid.orEmpty())
            put("audio_loader_type", loaderType)
            put("song_type", songType.toString())
        }
        ReportManager
            .getReporter("kiot_play_start")
            .addAttributes(builder)
            .start()
    }

    fun reportPlayPrepare(song: SongInfoObject?, loaderType: String) {
        // One attribute map feeds both the prepare and event traces. With a null song, mid is
        // empty, song_type and is_offline_play are -1, and is_offline_download is 0.
        val builder = mutableMapOf<String, String>().apply {
            put("mid", song?.mid.orEmpty())
            put("audio_loader_type", loaderType)
            put("song_type", song?.songType?.toString() ?: "-1")
            put("app_only", if (song != null && song.appOnly == 0) song.appOnly.toString() else "-1")
            put("is_offline_download", if (song?.isOfflineDownload == true) "1" else "0")
            put("is_offline_play", song?.isOfflinePlay?.toString() ?: "-1")
        }
        ReportManager
            .getReporter("kiot_play_prepare")
            .addAttributes(builder).start()

        ReportManager
            .getReporter("kiot_play_event")
            .addAttributes(builder).start()
    }

    fun reportQueryAsync(url: String, code: Int, msg: String, song: SongInfoObject?) {
        // The time is taken here rather than in the task, so the traces end when the query
        // returned, not when the dispatched task runs; the network checks in reportQueryEnd also
        // stay off the caller's thread.
        val outerReportTime = SystemClock.elapsedRealtime()
        TaskDispatcher.post(Runnable {
            reportQueryEnd(code, msg, url, outerReportTime, song)
        }, 128)
    }

    private fun reportQueryEnd(
        code: Int,
        msg: String,
        url: String,
        outerReportTime: Long,
        song: SongInfoObject?,
    ) {
        ReportManager
            .getReporter("kiot_play_prepare")
            .addEvent("query", code, msg)
        // With a null song the map stays empty, and app_only carries the song's value only when
        // code is 0, otherwise -1.
        val builder = mutableMapOf<String, String>().apply {
            song?.let {
                put("app_only", if (code == 0) it.appOnly.toString() else "-1")
                put("is_offline_download", it.isOfflineDownload.toString())
                put("is_offline_play", it.isOfflinePlay.toString())
            }
        }

        // 请求失败时，进行网络联通性检查
        if (code != 0) {
            try {
                // 使用解析库最标准处理url，service:host
                val serviceUrl = HttpUrl.parse(url)!!
                val httpPing = if (ServerPinger(serviceUrl.host(), serviceUrl.port())
                        .ping(1, 5000)
                ) "1" else "0"
                // A second probe to a fixed public host on port 443 tells a general network outage
                // apart from a fault at the service host.
                val baiduPing = if (ServerPinger("www.baidu.com", 443)
                        .ping(1, 5000)
                ) "1" else "0"

                val extra = mutableMapOf<String, String>().apply {
                    put("http_ping", httpPing)
                    put("baidu_ping", baiduPing)
                }
                ReportManager
                    .getReporter("kiot_play_prepare")
                    .addAttributes(extra)
                ReportManager
                    .getReporter("kiot_play_event")
                    .addAttributes(extra)
            } catch (e: Exception) {
                KtvLog.logWarn("kiot_play_prepare", "reportQueryEnd error: $e")
            }
        }
        // The prepare trace ends here only on failure; with code 0 it stays open for the download
        // and audio stages.
        if (code != 0) {
            ReportManager
                .getReporter("kiot_play_prepare")
                .setEndTime(outerReportTime)
                .finish(code, msg)
        }
        // The event trace always ends here and carries the song attributes from the query stage.
        ReportManager
            .getReporter("kiot_play_event")
            .addAttributes(builder)
            .setEndTime(outerReportTime)
            .finish(code, msg)
    }

    fun reportMv(
        mid: String,
        songType: Int,
        loaderType: String,
    ) {
        // Marks the mv stage as successful on the prepare trace, then starts the play-start trace.
        ReportManager
            .getReporter("kiot_play_prepare")
            .addEvent("mv", 0)
        reportPlayStart(mid, songType, loaderType)
    }

    fun reportDownload(
        hitCache: Boolean,
        code: Int,
        msg: String?,
    ) {
        val builder = mutableMapOf<String, String>().apply {
            // 1 means a cache hit and 2 means a miss.
            put("hit_cache", if (hitCache) "1" else "2")
        }
        ReportManager
            .getReporter("kiot_play_prepare")
            .addEvent("download", code, msg)
            .addAttributes(builder)
        // A failed download ends the prepare trace with its error.
        if (code != 0) {
            ReportManager
                .getReporter("kiot_play_prepare")
                .finish(code, msg)
        }

        // The start trace records cache use even when the download failed.
        ReportManager
            .getReporter("kiot_play_start")
            .addAttribute("hit_cache", if (hitCache) "1" else "2")
    }

    fun reportAudioDevice(code: Int, msg: String?) {
        // Device names are still resolved when no speaker instance exists, with null receiver and
        // installers passed along; both the prepare and start traces finish with the caller's
        // code.
        val speaker = AudioSpeaker.getInstance()
        val inputName = AudioDeviceNames.resolveReceiverName(
            speaker?.audioReceiver,
            speaker?.deviceInstaller
        )
        val outputName = AudioDeviceNames.resolveDeviceName(
            speaker?.audioReceiver,
            speaker?.deviceInstaller, speaker?.outputInstaller
        )
        val builder = mutableMapOf<String, String>().apply {
            put("input_name", inputName)
            put("output_name", outputName)
        }
        KtvLog.logDebug("TechPlayReport", "currentAudioReceiver " + speaker?.audioReceiver?.javaClass?.getName() + "  deviceInfo " + speaker?.output?.javaClass?.getName())
        ReportManager
            .getReporter("kiot_play_prepare")
            .addAttributes(builder)
            .addEvent("audio", 0)
            .finish(code, msg)
        ReportManager
            .getReporter("kiot_play_start")
            .addAttributes(builder)
            .finish(code, msg)
    }

}
