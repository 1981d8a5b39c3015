/*
 * Exception carrying a mutable numeric router error code next to its message and optional cause.
 */
package com.tencent.news.qnrouter.component

class RouterException(var code: Int, var msg: String?, cause: Throwable? = null) : Exception(msg, cause)
