/*
 * Holds a category list and an optional error, which is exposed through ErrorCarrier.
 */
package com.lordaren.ktv.plugin.module

import com.lordaren.ktv.common.flow.ErrorCarrier

data class CategoryListState<T>(
    val dataList: List<T>,
    private var throwable: Throwable?) : ErrorCarrier {
    /**
     * Prints only the list size, not the items.
     */
    override fun toString(): String {
        return "CategoryListState(dataList=${dataList.size})"
    }

    override val exception: Throwable?
        get() = throwable
}
