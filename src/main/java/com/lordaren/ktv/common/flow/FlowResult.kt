/*
 * Three-state result: Success holds data, Error holds an optional throwable, and Loading is a
 * singleton, all assignable to any FlowResult<T>.
 */
package com.lordaren.ktv.common.flow

sealed class FlowResult<out R> {
    data class Success<out T>(val data: T) : FlowResult<T>()
    data class Error(val exception: Throwable? = null) : FlowResult<Nothing>()
    object Loading : FlowResult<Nothing>()

    override fun toString(): String {
        return when (this) {
            is Success<*> -> "Success[data=$data]"
            is Error -> "Error[exception=$exception]"
            Loading -> "Loading"
        }
    }
}
