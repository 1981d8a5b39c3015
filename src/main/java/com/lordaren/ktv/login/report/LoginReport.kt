/*
 * Declares the reporting hooks for the QR-code login and the automatic login flows; every result
 * hook defaults to endType 0 and a null errorMsg.
 */
package com.lordaren.ktv.login.report

interface LoginReport {
    fun reportBeginLogin()

    fun reportBeginLoginAuto()

    fun reportGetQrCode(endType: Int = 0, errorMsg: String? = null)

    fun reportFinishQrCode(endType: Int = 0, errorMsg: String? = null, scanSource :Int = -1)

    fun reportLoginResult(endType: Int = 0, errorMsg: String? = null)

    fun reportLoginAutoResult(endType: Int = 0, errorMsg: String? = null)
}
