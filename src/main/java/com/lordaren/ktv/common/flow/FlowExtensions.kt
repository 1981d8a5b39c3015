/*
 * Wraps a flow's values in FlowResult: Loading first, then Success per value, or Error for carried
 * or thrown exceptions. The StateFlow variant shares this in a scope.
 */
package com.lordaren.ktv.common.flow

import com.lordaren.ktv.log.KtvLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn

fun <T> Flow<T>.toResultFlow(): Flow<FlowResult<T>> {
    return map {
        // Values that carry their own exception are reported as errors
        if (it is ErrorCarrier && it.exception != null) {
            KtvLog.logWarn("FlowError", "${it.exception}")
            FlowResult.Error(it.exception)
        } else {
            FlowResult.Success(it)
        }
    }.onStart {
        emit(FlowResult.Loading)
    }.catch {
        // Catches only upstream exceptions; after emitting Error the flow completes, so no later
        // values arrive.
        KtvLog.logWarn("FlowError", "$it")
        emit(FlowResult.Error(it))
    }
}

fun <T> Flow<T>.toResultStateFlow(coroutineScope: CoroutineScope): StateFlow<FlowResult<T>> {
    // Lazily starts upstream on the first subscriber and keeps it running until the scope ends;
    // the Loading from onStart equals the initial value, so it is conflated.
    return toResultFlow().stateIn(
        coroutineScope,
        SharingStarted.Lazily,
        FlowResult.Loading
    )
}
