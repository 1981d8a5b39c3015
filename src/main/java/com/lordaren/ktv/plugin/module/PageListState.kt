/*
 * Holds one page of results with paging fields and an optional error exposed through ErrorCarrier.
 * The defaults are total 0, hasMore false and nextIndex -1.
 */
package com.lordaren.ktv.plugin.module

import com.lordaren.ktv.common.flow.ErrorCarrier

data class PageListState<T>(
    val dataList: List<T>,
    val title: String? = null,
    var total: Int = 0,
    var hasMore: Boolean = false,
    var nextIndex: Int = -1,
    private var throwable: Throwable? = null
) : ErrorCarrier {
    override val exception: Throwable?
        get() = throwable


    /**
     * Prints the list size instead of the items; the error is left out.
     */
    override fun toString(): String {
        return "PageListState(title=$title, total=$total, hasMore=$hasMore, nextIndex=$nextIndex, dataList=${dataList.size})"
    }


}
