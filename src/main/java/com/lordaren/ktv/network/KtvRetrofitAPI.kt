/*
 * Looks up an implementation of the given service class.
 */
package com.lordaren.ktv.network

interface KtvRetrofitAPI {
    fun <T> getService(clazz: Class<T>): T
}
