package com.lordaren.fireeye.lib.base.lifecycle

interface Lifecycle {
    fun isActive(): Boolean
}

/**
 * Told when the lifecycle it observes turns on or off.
 */
interface LifecycleObserver {
    fun onActive()
    fun onInactive()
}

/**
 * An observer that has an active state of its own.
 */
interface ActiveLifecycleObserver : LifecycleObserver {
    fun isActive(): Boolean
}

class ObserverHandle(val observer: LifecycleObserver)

/**
 * Lifecycle states; each one that observers hear about carries the call that tells them.
 */
enum class State(val dispatch: ((LifecycleObserver) -> Unit)?) {
    /**
     * INIT has no dispatch, so observers hear only of ON and OFF.
     */
    INIT(null),
    ON({ it.onActive() }),
    OFF({ it.onInactive() })
}
