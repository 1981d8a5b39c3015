/*
 * Base data source that carries a delay and an optional url, which PrefetchRunner passes on.
 */
package com.tencent.news.qnrouter.component.prefetcher

import com.tencent.news.qnrouter.data.ListenableDataSource

abstract class Prefetcher<T> : ListenableDataSource<T>() {
    var delay = 0
    var url: String? = null
}
