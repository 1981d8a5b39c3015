package com.lordaren.ktv.reporter.ostar

import com.lordaren.ktv.storage.KvStorage

/**
 * Keeps the device ids: the ostar36 id from the device-id service and the business device id the
 * server hands out, both in the "ostar" store.
 */
object OstarStorage {
    private const val KEY_OSTAR36 = "ostar36"
    private const val KEY_DEVICE_ID = "biz_device_id"

    /**
     * Before KvStorage is initialized this reads null and writing does nothing.
     */
    var savedDeviceId: String?
        get() = KvStorage.getMmkv("ostar")?.decodeString(KEY_DEVICE_ID)
        set(value) {
            KvStorage.getMmkv("ostar")?.encode(KEY_DEVICE_ID, value)
        }

    /**
     * The ostar36 id follows the same rules: null before initialization, and writes are dropped.
     */
    var savedOstar36: String?
        get() = KvStorage.getMmkv("ostar")?.decodeString(KEY_OSTAR36)
        set(value) {
            KvStorage.getMmkv("ostar")?.encode(KEY_OSTAR36, value)
        }

    /** A usable id is neither blank nor the placeholder "111111". */
    fun isValidId(id: String?): Boolean = !id.isNullOrBlank() && id != "111111"
}
