/*
 * Holds one report as a JSON params object, plus a random reportId, a creation time and a database
 * id, and copies those params into a PerformanceUpload. buildPerfParams and buildFileArray write
 * JSON pieces under the field names ("type", "sourceVia", "fileName", "filePath" and so on) that
 * fillPerformanceUpload later reads back with strict getters. fillPerformanceUpload handles each
 * params key on its own and only when that key is present. Equality, hash and text form use params
 * alone.
 */
package com.lordaren.fireeye.lib.base.report

import android.content.Context
import com.lordaren.fireeye.lib.base.log.Logcat
import com.lordaren.fireeye.lib.base.protocol.fireeye.PerformanceUpload
import com.lordaren.fireeye.lib.base.util.Utils
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

class ReportData(var params: JSONObject = JSONObject()) {

    /**
     * A new random id for each instance; fillPerformanceUpload sends it as perfuid, so two
     * ReportData with equal params still upload under different ids.
     */
    var reportId: String = UUID.randomUUID().toString()
    var createTime: Long = System.currentTimeMillis()
    /**
     * -1 marks a report not stored in the database, the same value ReportMachineCallback checks
     * for.
     */
    var dbId = -1

    companion object {
        @JvmStatic
        fun fillPerformanceUpload(context: Context, performanceUpload: PerformanceUpload, reportData: ReportData) {
            // All four inner fields are required by getString; objects made by buildPerfParams
            // always carry them, because nulls become empty strings.
            if (reportData.params.has("key_fire_eye_perf_pbi")) {
                val perfIdentity = reportData.params.getJSONObject("key_fire_eye_perf_pbi")
                performanceUpload.type = perfIdentity.getString("type")
                performanceUpload.sourceVia = perfIdentity.getString("sourceVia")
                performanceUpload.sourceViaVer = perfIdentity.getString("sourceViaVer")
                performanceUpload.perfName = perfIdentity.getString("perfName")
            }

            performanceUpload.perfuid = reportData.reportId
            Logcat.i("ReportData", "perfuid:" + performanceUpload.perfuid)

            // mergeCount is set to 1 for every upload filled here.
            performanceUpload.mergeCount = 1

            if (reportData.params.has("key_fire_eye_ui")) {
                performanceUpload.userid = reportData.params.getString("key_fire_eye_ui")
            }

            if (reportData.params.has("key_fire_eye_di")) {
                performanceUpload.deviceId = reportData.params.getString("key_fire_eye_di")
            }

            if (reportData.params.has("key_fire_eye_af")) {
                // A fresh list replaces any earlier attaches, and it stays empty when the array is
                // empty.
                performanceUpload.attaches = ArrayList()
                val array = reportData.params.getJSONArray("key_fire_eye_af")
                if (array.length() > 0) {
                    val length = array.length()
                    if (length > 0) {
                        var i = 0
                        // The do-while runs once per index from 0 to length-1, and the length > 0
                        // check keeps it off an empty array; if encodeZipAttachment returns null
                        // that file is skipped, so 3 entries with one null give 2 attachments.
                        do {
                            val j = i + 1
                            val obj = array.getJSONObject(i)
                            Utils.encodeZipAttachment(
                                obj.getString("fileName"),
                                context,
                                obj.getString("filePath"))?.let { zipAttachment ->
                                performanceUpload.attaches.add(zipAttachment)
                            }
                            i = j
                        } while (j < length)
                    }
                }

            }

            if (reportData.params.has("key_fire_eye_vm")) {
                // Values go through optString, so a non-string value such as the number 3 is
                // stored as the text "3".
                performanceUpload.valueMap = HashMap()
                val obj = reportData.params.getJSONObject("key_fire_eye_vm")
                if (obj.length() > 0) {
                    val keys = obj.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        performanceUpload.valueMap.put(key, obj.optString(key))
                    }
                }
            }

            if (reportData.params.has("key_fire_eye_um")) {
                performanceUpload.userMap = HashMap()
                val obj = reportData.params.getJSONObject("key_fire_eye_um")
                if (obj.length() > 0) {
                    val keys = obj.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        performanceUpload.userMap.put(key, obj.optString(key))
                    }
                }
            }

            if (reportData.params.has("key_fire_eye_perf_cd")) {
                // moreInfo holds the JSON text of this object, encoded as bytes in Kotlin's
                // default UTF-8.
                performanceUpload.moreInfo = reportData.params.getJSONObject("key_fire_eye_perf_cd").toString().toByteArray()
            }
        }

        @JvmStatic
        fun buildPerfParams(type: String?, sourceVia: String?, sourceViaVer: String?, perfName: String?): JSONObject {
            return JSONObject().apply {
                put("type", type ?: "")
                put("sourceVia", sourceVia ?: "")
                put("sourceViaVer", sourceViaVer ?: "")
                put("perfName", perfName ?: "")
            }
        }

        @JvmStatic
        fun buildFileArray(files: List<FileAttachment>): JSONArray {
            return JSONArray().apply {
                files.forEach { file ->
                    put(JSONObject().apply {
                        put("fileName", file.fileName)
                        put("filePath", file.filePath)
                    })
                }
            }
        }
    }

    /**
     * Only params is compared; reportId, createTime and dbId are ignored, and hashCode matches
     * this by hashing params alone.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReportData) return false

        if (params != other.params) return false

        return true
    }

    override fun hashCode(): Int {
        return params.hashCode()
    }

    override fun toString(): String {
        return "ReportData(params=$params)"
    }
}
