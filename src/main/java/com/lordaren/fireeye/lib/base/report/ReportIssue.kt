/*
 * Describes one issue to report: its type and name, JSON content, identity, session and trace ids,
 * attachments, tags, plugin and result callback. Every property except plugin is a val that starts
 * as null in this class; plugin is the only one that can be assigned.
 */
package com.lordaren.fireeye.lib.base.report

import com.lordaren.fireeye.lib.base.plugin.PerfReportPlugin
import org.json.JSONObject

class ReportIssue {
    /**
     * 性能类型
     */
    val perfType: String? = null

    /**
     * 性能项目名称
     */
    val perfName: String? = null

    /**
     * 上报的内容
     */
    val content: JSONObject? = null

    /**
     * 上报时的综合标识属性
     */
    val identity: PerfIdentity? = null

    val sessionId: String? = null

    val traceId: String? = null

    /**
     * 附件数据
     */
    val attachments: List<BigFile>? = null
    /**
     * FileAttachment is the type that ReportData.buildFileArray turns into the JSON file array.
     */
    val files: List<FileAttachment>? = null

    /**
     * 上报标签，指定上报标签
     */
    val tags: Map<String, String>? = null

    /**
     * 上报时的插件
     */
    var plugin: PerfReportPlugin? = null
    /**
     * 该上报事件的发送结果回调
     */
    val callback: ReportSender.SendCallback? = null

    /**
     * Prints only type, name and content; ids, attachments, tags and callback are left out.
     */
    override fun toString(): String {
        return "Issue(" +
                "perfType='" + perfType + '\'' +
                ", perfName='" + perfName + '\'' +
                ", content=" + content +
                ')'
    }
}
