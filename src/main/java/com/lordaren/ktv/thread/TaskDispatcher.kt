package com.lordaren.ktv.thread

import java.util.concurrent.Executors
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

/**
 * Runs background tasks on a small pool. A task with a higher priority number runs first; tasks of
 * one priority run in the order they were posted.
 */
object TaskDispatcher {
    private const val DEFAULT_PRIORITY = 64
    private val sequence = AtomicLong()

    private class Task(val runnable: Runnable, val priority: Int) : Runnable, Comparable<Task> {
        // Post order, taken when the Task is made, breaks ties between equal priorities.
        val order = sequence.getAndIncrement()
        override fun run() = runnable.run()
        override fun compareTo(other: Task): Int =
            if (priority != other.priority) other.priority - priority else order.compareTo(other.order)
    }

    /**
     * Four threads at most. Core threads may time out, so after 30 s idle the pool holds none.
     */
    private val executor = ThreadPoolExecutor(
        4, 4, 30, TimeUnit.SECONDS, PriorityBlockingQueue<Runnable>()
    ) { r -> Thread(r, "ktv-task").apply { isDaemon = true } }.apply { allowCoreThreadTimeOut(true) }

    private val timer = Executors.newSingleThreadScheduledExecutor { r ->
        Thread(r, "ktv-task-timer").apply { isDaemon = true }
    }

    @JvmOverloads
    fun post(runnable: Runnable, priority: Int = DEFAULT_PRIORITY) {
        executor.execute(Task(runnable, priority))
    }

    fun postDelayed(runnable: Runnable, delayMillis: Long) {
        // After the delay the task joins the pool at the default priority.
        timer.schedule({ post(runnable) }, delayMillis, TimeUnit.MILLISECONDS)
    }
}
