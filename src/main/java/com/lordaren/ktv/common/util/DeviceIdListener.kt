package com.lordaren.ktv.common.util

/**
 * Device ID results arrive through two callbacks, one for updates and one for failures.
 */
interface DeviceIdListener {
    /**
     * Called when the device ID is updated.
     * @param deviceId the device ID
     */
    fun onDeviceIdUpdate(deviceId: String)

    /**
     * Called when obtaining the device ID fails.
     * @param errorCode error code
     * @param errorMsg error message
     */
    fun onDeviceIdFailed(errorCode: Int, errorMsg: String)
}
