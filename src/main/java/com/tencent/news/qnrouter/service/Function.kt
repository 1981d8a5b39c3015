/*
 * Single-method mapping from a resolved service to a result, taken by Services.getMayNull.
 */
package com.tencent.news.qnrouter.service

interface Function<T, R> {

    fun apply(t: T): R

}
