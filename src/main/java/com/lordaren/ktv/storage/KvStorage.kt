package com.lordaren.ktv.storage

import android.content.Context
import com.tencent.mmkv.MMKV

/**
 * Key-value storage of the SDK on MMKV: the default store answers the get/put calls, named stores
 * come from getMmkv. Before initialize, getMmkv answers null and reads answer their defaults.
 */
object KvStorage {
    private var initialized = false

    @JvmStatic
    fun initialize(context: Context) {
        // MMKV must be initialized before any store is opened; the flag keeps the getters below
        // from opening one too soon.
        MMKV.initialize(context)
        initialized = true
    }

    @JvmStatic
    fun getMmkv(name: String): MMKV? = if (initialized) MMKV.mmkvWithID(name) else null

    internal fun kv(): MMKV? = if (initialized) MMKV.defaultMMKV() else null

    /**
     * Null when the key is missing or storage is not yet initialized.
     */
    fun getString(key: String): String? = kv()?.decodeString(key)

    @Suppress("UNCHECKED_CAST")
    fun <T : String?> getString(key: String, defValue: T): T = (kv()?.decodeString(key, defValue) ?: defValue) as T

    fun putString(key: String, value: String?) {
        kv()?.encode(key, value)
    }

    fun getBoolean(key: String, defValue: Boolean): Boolean = kv()?.decodeBool(key, defValue) ?: defValue

    fun putBoolean(key: String, value: Boolean) {
        kv()?.encode(key, value)
    }

    fun getLong(key: String, defValue: Long): Long = kv()?.decodeLong(key, defValue) ?: defValue

    fun putLong(key: String, value: Long) {
        kv()?.encode(key, value)
    }

    fun putInt(key: String, value: Int) {
        kv()?.encode(key, value)
    }
}
