package com.lordaren.qqmusic.ktv.report_trace

/**
 * Lifecycle: start, then attributes and events, then finish once; calls made when not recording
 * are ignored.
 */
interface BeaconReporter {

    val reportKey: String

    /**
     * 开启本次打点，并记录
     * 本次打点默认耗时统计自此处开始记录
     */
    fun start(): KaraokeBeaconReport

    fun setStartTime(time: Long): BeaconReporter

    fun setEndTime(endTime: Long): BeaconReporter

    /**
     * 如果 重复key的属性 希望单独写在每条event中，可直接在每条 event中 设置 key，此处可不设置公共属性。
     * 例如： sourceId属性，可能会不一致，此时可不设置公共attribute，由每条event各自自添加sourceId属性，但保持sourceId key不变。
     */
    fun addAttributes(attributes: Map<String, String>?): BeaconReporter

    fun addAttribute(key: String?, value: String?): BeaconReporter

    /**
     * Recorded only between start and finish; the error code defaults to 0 when not given.
     */
    fun addEvent(
        eventName: String,
        errorCode: Int,
        errorMsg: String? = null
    ): BeaconReporter

    /**
     * 将event及打点中所有属性打到beacon（perfs），打点结束之后with comm param 打到perfs
     *
     * 若 调用 finish 时 未 start，则不会打点
     */
    fun finish(errorCode: Int = 0, errorMsg: String? = null)

    /**
     * A one-shot event on this reporter, sent by its report call.
     */
    fun newEvent(): ReportEvent = ReportEvent(this)

    /**
     * True from start until finish.
     */
    val isRecording: Boolean
}
