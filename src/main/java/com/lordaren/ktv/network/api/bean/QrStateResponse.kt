/*
 * Carries a QR status result: the stat code, a data string, the scan source, and an error code and
 * message.
 */
package com.lordaren.ktv.network.api.bean

data class QrStateResponse (
    val stat: Int,
    val data: String,
    val scan_source: Int,
    val error_code: Int,
    val error_msg: String,
)
