// Stand-in for the SDK's native signing library (a JNI .so that does not load on the JVM):
// encrypt() answers the SHA-256 hex digest of its input in place of the native signature.
package com.lordaren.ktv.common.util

import java.security.MessageDigest

object NativeEncryption {
    @JvmStatic
    fun encrypt(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
