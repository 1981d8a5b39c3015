/*
 * Logging contract with four levels; only info and warn have overloads that take a nullable
 * Throwable.
 */
package com.lordaren.fireeye.lib.base.logger

interface Logger2 {
    fun info(tag: String, msg: String)
    fun info(tag: String, msg: String, tr: Throwable?)
    fun warn(tag: String, msg: String)
    fun warn(tag: String, msg: String, tr: Throwable?)
    fun verbose(tag: String, msg: String)
    fun debug(tag: String, msg: String)
}
