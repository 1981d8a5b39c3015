/*
 * Sends login telemetry through ReportManager reporters looked up by key. The QR-code flow shares
 * one reporter: reportBeginLogin starts it, the QR fetch and QR scan steps add events "1" and "2",
 * and the trace is finished either by the first step with a non-zero endType or by
 * reportLoginResult. Automatic login uses a separate reporter that is only started and finished.
 * reportLogin maps a login outcome to a reporter per login type, finishing it with 0 on success or
 * with the error code on failure.
 */
package com.lordaren.ktv.login.report

import com.lordaren.ktv.login.api.LoginEvent
import com.lordaren.ktv.network.core.LoginType
import com.lordaren.ktv.reporter.KgReporter
import com.lordaren.qqmusic.ktv.report_trace.ReportManager

internal object LoginTechReport : LoginReport {
    private const val KEY_LOGIN = "kiot_login_qrcode"
    private const val KEY_LOGIN_AUTO = "kiot_login_auto"
    override fun reportBeginLogin() {
        ReportManager.getReporter(KEY_LOGIN).start()
    }

    override fun reportGetQrCode(endType: Int, errorMsg: String?) {
        ReportManager.getReporter(KEY_LOGIN).addEvent("1", endType, errorMsg)
        // A non-zero endType ends the whole QR-code trace here, so a failed fetch becomes the
        // login's final result.
        if (endType != 0) {
            ReportManager.getReporter(KEY_LOGIN).finish(endType, errorMsg)
        }
    }

    override fun reportFinishQrCode(endType: Int, errorMsg: String?, scanSource: Int) {
        // The scan source goes out as the auth_type attribute of this event; the default -1 is
        // sent as "-1".
        ReportManager.getReporter(KEY_LOGIN).addEvent("2", endType, errorMsg)
            .addAttribute("auth_type", scanSource.toString())
        if (endType != 0) {
            ReportManager.getReporter(KEY_LOGIN).finish(endType, errorMsg)
        }
    }

    override fun reportLoginResult(endType: Int, errorMsg: String?) {
        ReportManager.getReporter(KEY_LOGIN).finish(endType, errorMsg)
    }

    override fun reportBeginLoginAuto() {
        ReportManager.getReporter(KEY_LOGIN_AUTO).start()
    }

    override fun reportLoginAutoResult(endType: Int, errorMsg: String?) {
        ReportManager.getReporter(KEY_LOGIN_AUTO).finish(endType, errorMsg)
    }

    fun reportLogin(loginType: Int, loginEvent: LoginEvent) {
        if (loginEvent is LoginEvent.LoginSuccess || loginEvent is LoginEvent.RefreshTokenSuccess) {
            when (loginType) {
                LoginType.QRCODE_LOGIN -> ReportManager.getReporter("kiot_login_scan_code").finish(0)
                LoginType.HIDDEN_LOGIN -> {
                    ReportManager.getReporter("kiot_login_hidden").finish(0)
                    // Hidden and anonymous successes also report the terminal equipment and start
                    // and immediately finish the kiot_apm_start trace.
                    KgReporter.reportTerminalEquipment()
                    ReportManager.getReporter("kiot_apm_start").start().finish(0)
                }

                LoginType.ANONYMOUS_LOGIN -> {
                    ReportManager.getReporter("kiot_login_anonymous").finish(0)
                    KgReporter.reportTerminalEquipment()
                    ReportManager.getReporter("kiot_apm_start").start().finish(0)
                }

                else -> {}
            }
        } else if (loginEvent is LoginEvent.LoginError) {
            // A missing exception reports -1 with a null message; login types other than the three
            // listed are ignored, as in the success branch.
            val errorCode = loginEvent.exception?.errorCode ?: -1
            val msg = loginEvent.exception?.throwable?.message
            when (loginType) {
                LoginType.QRCODE_LOGIN -> ReportManager.getReporter("kiot_login_scan_code").finish(errorCode, msg)
                LoginType.HIDDEN_LOGIN -> ReportManager.getReporter("kiot_login_hidden").finish(errorCode, msg)
                LoginType.ANONYMOUS_LOGIN -> ReportManager.getReporter("kiot_login_anonymous").finish(errorCode, msg)
            }
        }
    }
}
