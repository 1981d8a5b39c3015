/*
 * Pairs a flow with its collector so one full collection runs as a single suspending call,
 * returning when the flow completes.
 */
package com.lordaren.ktv.common.flow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects [flow] into [collector].
 */
internal class LifecycleCollectLambda<T>(
    private val flow: Flow<T>,
    private val collector: FlowCollector<T>,
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        flow.collect(collector)
    }

}
