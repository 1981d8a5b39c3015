/*
 * Tracks an on/off state and notifies every registered observer whenever that state actually
 * changes. Subclasses call activate or deactivate. Both are synchronized, return early when the
 * state is already the requested one, and otherwise run the new state's dispatch function for each
 * observer. When async is true, each call is posted to TaskExecutor; otherwise it runs inline.
 * isActive reads the volatile state without taking the lock.
 */
package com.lordaren.fireeye.lib.base.lifecycle

import com.lordaren.fireeye.lib.base.util.thread.TaskExecutor
import java.util.concurrent.ConcurrentHashMap

open class LifecycleDispatcher(
    private val async: Boolean = true
) : Lifecycle {

    @Volatile
    private var state = State.INIT
    private val observers = ConcurrentHashMap<LifecycleObserver, ObserverHandle>()

    override fun isActive(): Boolean = state == State.ON

    @Synchronized
    fun removeObserver(observer: LifecycleObserver) {
        observers.remove(observer)
    }

    @Synchronized
    protected fun activate(): Unit = state.let {
        if (it == State.ON) return
        state = State.ON
        dispatchToObservers()
    }

    @Synchronized
    protected fun deactivate(): Unit = state.let {
        if (it == State.OFF) return
        state = State.OFF
        dispatchToObservers()
    }

    private fun dispatchAsync(
        function: (LifecycleObserver) -> Unit,
        observer: LifecycleObserver
    ) =
        if (observer is ActiveLifecycleObserver && observer.isActive()) {
            TaskExecutor.post { function.invoke(observer) }
        } else {
            TaskExecutor.post { function.invoke(observer) }
        }

    private fun dispatchToObservers() =
        if (async) {
            // Reads the state once, so every observer gets the dispatch function of the state set
            // by this call.
            val dispatcherState = state
            observers.entries.forEach { entry ->
                dispatcherState.dispatch?.let { dispatchAsync(it, entry.key) }
            }
        } else {
            observers.entries.forEach { entry ->
                state.dispatch?.invoke(entry.key)
            }
        }

}
