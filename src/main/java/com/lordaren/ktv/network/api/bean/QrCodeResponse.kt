/*
 * Holds a QR code response's fields and derives the string to render as the QR image, preferring
 * the server's qr_uri when it is non-empty and otherwise building a scan link from qr_sig and
 * qr_code.
 */
package com.lordaren.ktv.network.api.bean

import android.text.TextUtils
import com.lordaren.ktv.config2.SdkConfig

data class QrCodeResponse (
    val qr_code: String,
    val expires_in: Int,
    val qr_sig: String,
    var qr_uri: String,
    val error_code: Int,
    val error_msg: String,
){
    /**
     * qr_uri非空时返回qr_uri，否则用qr_sig和qr_code拼出二维码链接（非正式环境追加exp=1）
     */
    val qrcode: String
        get() =
            if (!TextUtils.isEmpty(qr_uri)) {
                qr_uri
            } else {
                // Example: with an empty qr_uri, qr_sig "s1" and qr_code "c9" outside production,
                // the result is this base plus "s1&code=c9&exp=1".
                val sb = StringBuilder("http://scan.example/m.html?sig=")
                sb.append(qr_sig)
                sb.append("&code=")
                sb.append(qr_code)
                if (!SdkConfig.getInstance().isProductEnv) {
                    sb.append("&exp=1")
                }
                sb.toString()
            }
}
