package com.lordaren.ktv.api

/**
 * Callers should expect exactly one of the two callbacks for each update attempt.
 */
interface DeviceIdUpdateListener {

    /**
     * 当完成deviceId更新时回调
     *
     * @param deviceId 设备推送ID
     */
    fun onDeviceIdUpdate(deviceId: String?)

    /**
     * 当deviceId更新失败时回调
     *
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
    fun onDeviceIdFailed(errorCode: Int, errorMsg: String?)
}
