/*
 * Function object that reports the prefetcher's delay and url to the presenter through onError.
 */
package com.tencent.news.qnrouter.component.prefetcher

import com.tencent.news.qnrouter.component.ErrorCallback

internal class PrefetchRunner(private val presenter: ErrorCallback<*>, private val prefetcher: Prefetcher<*>) : () -> Unit {
    override fun invoke() {
        presenter.onError(prefetcher.delay, prefetcher.url)
    }
}
