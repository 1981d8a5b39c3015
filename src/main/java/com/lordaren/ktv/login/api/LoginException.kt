/*
 * Sealed hierarchy of login failures; each subclass passes its code and optional cause to
 * Exception.
 */
package com.lordaren.ktv.login.api

/**
 * The message comes from the cause, so it is null when throwable is null.
 */
sealed class LoginException(val errorCode: Int = 0, val throwable: Throwable?) :
    Exception(throwable?.message, throwable) {

    data class SDKException(private val loginErrorCode: Int, private val sdkThrowable: Throwable?) :
        LoginException(loginErrorCode, sdkThrowable)

    data class HttpException(private val code: Int = 0, private val httpThrowable: Throwable?) :
        LoginException(code, httpThrowable)

}
