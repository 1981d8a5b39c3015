package com.lordaren.fireeye.lib.base.report

/**
 * 上报发送接口，回调发送结果
 *
 */
interface ReportSender {
    /**
     * 发送上报数据
     *
     * @param reportData 上报数据
     * @param callback   上报结果回调
     */
    fun send(reportData: ReportData, callback: SendCallback?): Boolean

    /**
     * 上报结果回调
     */
    interface SendCallback {
        /**
         * 上报成功
         *
         * @param id 上报数据在数据库的ID
         */
        fun onSuccess(id: Int)

        /**
         * 上报失败
         *
         * @param errorCode 错误码
         * @param errorMsg  错误信息
         */
        fun onFailure(errorCode: Int?, errorMsg: String?, id: Int, e: Throwable?)
    }
}
