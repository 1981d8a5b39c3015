/*
 * Returns Success data, else null; a Success holding null also yields null.
 */
package com.lordaren.ktv.common.flow

fun <T> FlowResult<T>.dataOrNull(): T? = (this as? FlowResult.Success)?.data
