package com.tencent.news.qnrouter.utils

import java.util.concurrent.ConcurrentHashMap

/**
 * Concurrent map whose putWithCheck can refuse a key that is already present.
 */
class CheckDuplicateConcurrentHashMap<K : Any, V : Any>(initialCapacity: Int = 16) : ConcurrentHashMap<K, V>(initialCapacity) {

    @Throws(IllegalStateException::class)
    fun putWithCheck(key: K, value: V, checkDuplicate: Boolean) {
        // Without checkDuplicate, a later put replaces the old value silently.
        if (checkDuplicate && containsKey(key)) {
            // The message shows both values, so the clashing registrations can be found.
            throw IllegalStateException("duplicate key: $key, old: ${get(key)}, new: $value")
        }
        put(key, value)
    }
}
