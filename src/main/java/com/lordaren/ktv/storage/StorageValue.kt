package com.lordaren.ktv.storage

import com.tencent.mmkv.MMKV

/**
 * One stored value with its default, kept under key in the default store or in the named store.
 * The default's type (Boolean, Int, Long, Float or String) picks how it is stored.
 */
class StorageValue<T>(private val storeName: String?, private val key: String, private val defaultValue: T) {

    constructor(key: String, defaultValue: T) : this(null, key, defaultValue)

    private fun kv(): MMKV? =
        if (storeName == null) KvStorage.kv() else KvStorage.getMmkv(storeName)

    @Suppress("UNCHECKED_CAST")
    fun get(): T {
        val kv = kv() ?: return defaultValue
        // A missing key returns the default without decoding.
        if (!kv.containsKey(key)) return defaultValue
        // The type follows the default's runtime type, so a null default goes to the String
        // branch.
        return when (defaultValue) {
            is Boolean -> kv.decodeBool(key, defaultValue)
            is Int -> kv.decodeInt(key, defaultValue)
            is Long -> kv.decodeLong(key, defaultValue)
            is Float -> kv.decodeFloat(key, defaultValue)
            else -> kv.decodeString(key, defaultValue as String?)
        } as T
    }

    val value: T get() = get()

    fun set(value: T) {
        val kv = kv() ?: return
        // The type follows the value's runtime type; null goes to the String branch.
        when (value) {
            is Boolean -> kv.encode(key, value)
            is Int -> kv.encode(key, value)
            is Long -> kv.encode(key, value)
            is Float -> kv.encode(key, value)
            else -> kv.encode(key, value as String?)
        }
    }

    fun remove() {
        kv()?.removeValueForKey(key)
    }
}
