/*
 * Lets emitted values carry an exception, which toResultFlow reports as an error.
 */
package com.lordaren.ktv.common.flow

interface ErrorCarrier {
    val exception: Throwable?
}
