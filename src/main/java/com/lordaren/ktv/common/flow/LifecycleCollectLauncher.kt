/*
 * Runs collection only while the owner is at least the given state, starting a fresh
 * LifecycleCollectLambda each time that state is reached.
 */
package com.lordaren.ktv.common.flow

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects [flow] into [collector] each time [owner] reaches at least [minActiveState].
 */
internal class LifecycleCollectLauncher<T>(
    private val owner: LifecycleOwner,
    private val minActiveState: Lifecycle.State,
    private val flow: Flow<T>,
    private val collector: FlowCollector<T>,
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // Cancels collection when the lifecycle drops below the state, restarting it on return,
        // and suspends until the lifecycle is destroyed.
        owner.lifecycle.repeatOnLifecycle(minActiveState) {
            LifecycleCollectLambda(flow, collector).invoke(this)
        }
    }

}
