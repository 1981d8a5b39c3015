/*
 * Polls a gateway on a fixed delay for feedback ids assigned to this device and, for each id,
 * sends a feedback record and uploads the device's logs. All timing runs on one HandlerThread:
 * start clears the task queue and posts fetchTask three seconds later, and every poll reply,
 * success or failure, schedules the next poll. A successful reply turns each non-empty id into a
 * queued Runnable, and runNextTask then runs only the head of the queue on the handler thread.
 * stop removes the pending poll and clears the queue.
 */
package com.lordaren.ktv.feedback.poll

import android.os.Handler
import android.os.HandlerThread
import com.tencent.qqmusicsdk.player.storage.MediaType
import com.lordaren.ktv.feedback.business.FeedbackBusiness
import com.lordaren.ktv.feedback.business.LogUploader
import com.lordaren.ktv.feedback.business.device.FeedbackDeviceInfo
import com.lordaren.ktv.feedback.logcat.LogcatCollector
import com.lordaren.ktv.log.KtvLog
import com.lordaren.ktv.network.KtvRetrofitService
import com.lordaren.ktv.network.core.TmeCall
import com.lordaren.ktv.network.core.TmeCallback
import org.json.JSONObject
import java.util.LinkedList

object FeedbackIdPoller {
    private val pendingTasks = LinkedList<Runnable?>()
    private val handlerThread = HandlerThread("GetFeedBackId").also { it.start() }
    private var handler: Handler? = Handler(handlerThread.looper)

    private val fetchTask: Runnable = Runnable { fetchFeedbackId() }

    fun start() {
        reset()
    }

    private fun getPendingTasks(): LinkedList<Runnable?> {
        return pendingTasks
    }

    /**
     * Each call runs at most one queued task; poll returns null on an empty queue, and then
     * nothing runs.
     */
    fun runNextTask() {
        handler?.post { getPendingTasks().poll()?.run() }
    }

    fun stop() {
        handler?.removeCallbacks(fetchTask)
        // Clearing is posted so that it happens on the handler thread, after anything already
        // queued there.
        handler?.post {
            pendingTasks.clear()
        }
    }

    private fun reset() {
        handler?.post {
            pendingTasks.clear()
        }
        scheduleFetch()
    }

    private fun scheduleFetch() {
        // Removing first keeps at most one fetch pending, so repeated scheduling restarts the 3 s
        // delay instead of stacking polls.
        handler?.removeCallbacks(fetchTask)
        handler?.postDelayed(fetchTask, 3 * 1000L)
    }

    private fun fetchFeedbackId() {
        KtvRetrofitService.get()
            .getService(PollFeedbackApi::class.java)
            .pollFeedbackId(FeedbackDeviceInfo.subAppId, FeedbackDeviceInfo.udid)
            .enqueue(FeedbackIdPollCallback())
    }

    private class FeedbackIdPollCallback : TmeCallback<GetFeedBackIdEntity>() {
        override fun onSuccess(call: TmeCall<*>?, data: GetFeedBackIdEntity?) {
            handleResponse(call, data as GetFeedBackIdEntity?)
        }

        override fun onFail(call: TmeCall<*>?, t: Throwable) {
            KtvLog.logInfo(TAG, "onFailure: " + t.message)
            rescheduleFetch()
        }

        private fun rescheduleFetch() {
            scheduleFetch()
        }

        protected fun handleResponse(call: TmeCall<*>?, data: GetFeedBackIdEntity?) {
            // A null reply or list gives size 0: no tasks are added, but the next task still runs
            // and the next poll is still scheduled.
            val validData = data?.feedBackIdList
            val size = validData?.size ?: 0
            for (index in 0 until size) {
                val entry = validData?.get(index)
                if (null != entry) {
                    kotlin.runCatching {
                        if (!entry.feedBackId.isNullOrEmpty()) {
                            getPendingTasks().add(Runnable { uploadFeedbackLog(entry) })
                        }
                    }.onFailure {
                        KtvLog.logError(TAG, "UploadLog exp :$it")
                    }
                }
            }
            runNextTask()
            rescheduleFetch()
        }

        /**
         * Sends the feedback record with qua and userid as JSON, collects logcat into the log
         * media path, then packs and uploads the logs under the same id.
         */
        private fun uploadFeedbackLog(feedbackEntry: FeedBackIdEntity?) {
            val userId = FeedbackDeviceInfo.openid
            JSONObject().let {
                it.put("qua", FeedbackDeviceInfo.qua)
                it.put("userid", userId)
                FeedbackBusiness.sendAiseeFeedback(
                    feedbackEntry?.feedBackId,
                    userId,
                    it.toString()
                )
            }
            LogcatCollector.getInstance().collectLogs(MediaType.LOG.getPath())
            val uploader = LogUploader()
            uploader.reportLog(feedbackEntry?.feedBackId)

        }
    }

    const val TAG: String = "GetFeedBackId"
}
