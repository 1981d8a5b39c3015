/*
 * Records timed events for one report key and, on finish, sends one BeaconSdk report per event.
 * start registers the instance with ReportManager, stamps startTime and copies the global
 * attributes plus span_id; addEvent appends events timed from the previous one; finish adds a
 * closing event with the total time, merges each event's attributes over the shared ones and
 * queues each result on one background thread. Atomic flags let start and finish run their bodies
 * at most once, and a lock guards the attribute map and event list.
 */
package com.lordaren.qqmusic.ktv.report_trace

import android.content.Context
import android.os.SystemClock
import android.text.TextUtils

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

/**
 * karaoke report
 */
open class KaraokeBeaconReport(
    key: String,
) : BeaconReporter {

    companion object {
        /**
         * One thread for all instances, so sends run one at a time in the order they are queued.
         */
        @JvmStatic
        private val executorService: ExecutorService = Executors.newSingleThreadExecutor { r: Runnable ->
            Thread(r, "KtvReportThread")
        }

        private var appKey = ""

        private var autoReport: Boolean = false

        /**
         * Copied into each report's own map at start, so later changes only reach reports started
         * afterwards.
         */
        @JvmStatic
        private var globalAttributes: ConcurrentHashMap<String, String> = ConcurrentHashMap()

        /**
         * Reads channel and userId from ReportManager.config, so ReportManager.init should run
         * first or the default config's null values are used.
         */
        fun initialize(context: Context, appKey: String) {
            this.appKey = appKey

            val config = ReportManager.config
            BeaconSdk.init(appKey, config.channel, config.userId)
        }

        fun replaceGlobalAttributes(newAttributes: Map<String, String>?) {
            // A null map swaps in a new empty map; otherwise the map is cleared and refilled, and
            // a null value from a Java caller leaves its key out.
            if (newAttributes == null) {
                globalAttributes = ConcurrentHashMap<String, String>(0)
                return
            }
            globalAttributes.clear()
            newAttributes.forEach {
                if (it.value != null) {
                    globalAttributes[it.key] = it.value
                } else {
                    globalAttributes.remove(it.key)
                }
            }
        }

        private fun sendToBeacon(report: KaraokeBeaconReport, param: HashMap<String, String>) {
            report.log("reportToBeacon $param")
            BeaconSdk.report(
                appKey,
                report.reportKey,
                true, -1L, -1L,
                param,
                true, true
            )
        }
    }

    override val reportKey: String = key

    private var startTime = 0L

    private var endTime = 0L

    private val events = ArrayList<EventData>()

    private val attributes = HashMap<String, String>()

    private val started = AtomicBoolean(false)

    /**
     * True from start until finish; events are refused while false, and finish clears it with
     * getAndSet so only one caller sends.
     */
    private val recording = AtomicBoolean(false)

    private var spanId = ""

    var traceTag = ""
        private set

    /**
     * The mode leaves UNKNOWN on the first recorded event and then stays fixed; recordEvent always
     * asks for SYNC.
     */
    private enum class EventMode {
        UNKNOWN, SYNC, ASYNC
    }

    private var eventMode = EventMode.UNKNOWN

    private val lock = Any()

    init {
        // Read from ReportManager.config at construction, so a custom IdGenerator must be passed
        // to ReportManager.init before reporters are created.
        spanId = ReportManager.idGenerator.generateSpanId()
        traceTag = "${spanId}_$reportKey"
    }

    override fun start(): KaraokeBeaconReport {
        if (!started.getAndSet(true)) {
            // Drops whatever reporter was registered under this key before registering this one,
            // so getReporter afterwards returns this instance.
            val reporter = ReportManager.removeReporter(reportKey)
            if (reporter?.isRecording == true && autoReport) {
                reporter.finish(-999, "autoReport")
            }
            // Overwrites any earlier setStartTime, so a custom start time has to be set after
            // start.
            startTime = SystemClock.elapsedRealtime()
            initAttributes()
            recording.set(true)
            ReportManager.registerReporter(this)
            log("start")
        }
        return this
    }

    override fun setStartTime(time: Long): BeaconReporter {
        startTime = time
        return this
    }

    override fun setEndTime(endTime: Long): BeaconReporter {
        this.endTime = endTime
        // Only logged; the value is kept, so the closing event's cost_time comes out negative.
        if (endTime < startTime) {
            log("invalid totalEndTime!!! $endTime < $startTime")
        }
        return this
    }

    open fun initAttributes() {
        attributes.putAll(globalAttributes)
        attributes["span_id"] = spanId
    }

    override val isRecording: Boolean
        get() = recording.get()

    override fun addAttributes(attributes: Map<String, String>?): BeaconReporter {
        if (attributes == null) {
            return this
        }
        synchronized(lock) {
            attributes.forEach {
                if (it.value != null) {
                    this.attributes[it.key] = it.value
                } else {
                    this.attributes.remove(it.key)
                }
            }
        }
        return this
    }

    override fun addAttribute(key: String?, value: String?): BeaconReporter {
        if (TextUtils.isEmpty(key)) {
            return this
        }
        synchronized(lock) {
            if (key == null) {
                return this
            }
            if (value != null) {
                attributes[key] = value
            } else {
                attributes.remove(key)
            }
        }
        return this
    }

    open fun recordEvent(eventData: EventData): BeaconReporter {
        if (rejectIfNotRecording(eventData.eventName)) return this
        synchronized(lock) {
            if (!changeEventMode(EventMode.SYNC)) {
                return this
            }
            // These reserved keys override any the caller put in the event's own map.
            eventData.attributes.let {
                it["event_phase"] = eventData.eventName
                // For example, start at 1000 and an event at 1300 give 300; a next event created
                // at 1450 gives 150.
                it["cost_time"] = getCostTime().toString()
                it["error_code"] = eventData.errorCode.toString()
                if (eventData.errorMsg != null) {
                    it["error_msg"] = eventData.errorMsg
                }
            }
            events.add(eventData)
            log("addEvent ${eventData.attributes}")
        }
        return this
    }

    /**
     * Called only from finish under the lock, so it skips the recording and mode checks; e.g.
     * start 1000, no end time set, finish at 5000 gives cost_time 4000.
     */
    open fun recordEndEvent(eventData: EventData): BeaconReporter {
        eventData.attributes.let {
            if (endTime <= 0) {
                endTime = SystemClock.elapsedRealtime()
            }
            it["event_phase"] = eventData.eventName
            it["cost_time"] = (endTime - startTime).toString()
            it["error_code"] = eventData.errorCode.toString()
            if (eventData.errorMsg != null) {
                it["error_msg"] = eventData.errorMsg
            }
        }
        events.add(eventData)
        log("addTotalEndEvent ${eventData.attributes}")
        return this
    }

    open fun log(msg: String) {
        Logger2.log("KaraokeBeaconReport", "$traceTag $msg")
    }

    private fun changeEventMode(newEventMode: EventMode): Boolean {
        // The same mode, or a first choice from UNKNOWN, succeeds; any other switch returns false
        // and the caller drops the event.
        if (eventMode == newEventMode) {
            return true
        }
        when (eventMode) {
            EventMode.UNKNOWN -> eventMode = newEventMode
            else -> {
                log("change event mode ($eventMode->$newEventMode) is not allowed!!!")
                return false
            }
        }
        return true
    }

    private fun rejectIfNotRecording(msg: String): Boolean {
        if (!recording.get()) {
            log("$traceTag is not recording, event: $msg")
            return true
        }
        return false
    }

    override fun addEvent(
        eventName: String,
        errorCode: Int,
        errorMsg: String?
    ): BeaconReporter {
        return recordEvent(
            EventData(
                eventName = eventName,
                errorCode = errorCode,
                errorMsg = errorMsg
            )
        )
    }

    private fun getCostTime(): Long {
        return if (events.size > 0) {
            val last = events[events.size - 1]
            SystemClock.elapsedRealtime() - last.createTime
        } else {
            SystemClock.elapsedRealtime() - startTime
        }
    }

    override fun finish(errorCode: Int, errorMsg: String?) {
        // Finish without start, or a second finish, only logs.
        if (!recording.getAndSet(false)) {
            log("is not recording, finish $errorCode:$errorMsg")
            return
        }
        synchronized(lock) {
            recordEndEvent(
                EventData(
                    eventName = "999",
                    errorCode = errorCode,
                    errorMsg = errorMsg
                )
            )
            log("finish $errorCode:$errorMsg")
            prepareEvents(events)
            events.forEach { event ->
                val allAttributes = HashMap<String, String>(attributes.size + event.attributes.size)
                allAttributes.putAll(attributes)
                event.attributes.forEach { (key, value) ->
                    if (value != null) {
                        allAttributes[key] = value
                    } else {
                        allAttributes.remove(key)
                    }
                }
                reportToBeacon(allAttributes)
            }
            flushEvents(events)
            ReportManager.removeReporter(reportKey)
        }
    }

    private fun flushEvents(events: List<EventData>) {}

    private fun prepareEvents(events: List<EventData>) {}

    open fun reportToBeacon(params: HashMap<String, String>) {
        // Sends are dropped, not queued, until ReportManager.init has run.
        if (!ReportManager.isInitialized) {
            log("reportToBeacon not init")
            return
        }
        executorService.execute {
            sendToBeacon(this, params)
        }
    }
}
