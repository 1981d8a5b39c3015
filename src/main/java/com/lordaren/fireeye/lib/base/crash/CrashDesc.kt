/*
 * Carries one crash's uuid, type, message and stack text, each nullable.
 */
package com.lordaren.fireeye.lib.base.crash

data class CrashDesc(
    val exceptionUuid: String?,
    val exceptionType: String?,
    val exceptionMsg: String?,
    val exceptionStack: String?
)
