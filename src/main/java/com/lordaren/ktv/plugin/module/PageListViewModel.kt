/*
 * Loads a category list and pages of items for the selected category. The list from loadSource is
 * exposed as resultsFlow. Each change of categoryKey or pageIndex calls loadPage, and the items it
 * returns are gathered in items and published through pageResultsFlow. Subclasses provide the two
 * sources and the page size, and callers drive loading by setting categoryKey, pageIndex and
 * selectedIndex. A newer key/page pair cancels the load still in progress, because transformLatest
 * drops the older inner flow.
 */
package com.lordaren.ktv.plugin.module

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lordaren.ktv.common.flow.FlowResult
import com.lordaren.ktv.common.flow.dataOrNull
import com.lordaren.ktv.common.flow.toResultStateFlow
import com.lordaren.ktv.log.KtvLog
import kotlin.math.ceil
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest

abstract class PageListViewModel<C : Any, T : Any> : ViewModel() {
    private val tag = "PageListVM-${this::class.java.simpleName}"
    /**
     * Read only once, when pageResultsFlow is built, so the debounce window is fixed at construction.
     */
    private var debounceEnabled: Boolean = false

    /**
     * Lazy holds back the abstract loadSource call until resultsFlow is first read, so it does not
     * run while the base class is still being constructed.
     */
    private val resultsFlowLazy: Lazy<StateFlow<FlowResult<CategoryListState<C>>>> = lazy {
        loadSource()
            .catch {
                // A failed category load turns into an empty list that carries the error, so
                // resultsFlow still ends up with a state instead of failing.
                emit(CategoryListState(arrayListOf(), it))
            }
            .toResultStateFlow(viewModelScope)
    }

    val resultsFlow: StateFlow<FlowResult<CategoryListState<C>>>
        get() = resultsFlowLazy.value
    val categoryKey = MutableStateFlow<Any>("")
    val categoryKeyFlow: StateFlow<Any> = categoryKey.asStateFlow()
    val selectedIndex = MutableStateFlow<Int>(0)
    val pageIndex = MutableStateFlow<Int>(0)
    val pageIndexFlow = pageIndex.asStateFlow()

    /**
     * Holds every page loaded so far for the current category, and the total-page count below is
     * worked out from its size.
     */
    val items = mutableListOf<T>()
    private var result: PageListState<T>? = null
    protected fun getPageQuerySize() = 30

    abstract fun getPageSize(): Int
    abstract fun loadSource(): Flow<CategoryListState<C>>
    abstract fun loadPage(
        categoryKey: Any?,
        pageIndex: Int,
        pageQuerySize: Int,
    ): Flow<PageListState<T>>

    /**
     * Both sources start with a value, so the first pair is ("", 0). The filter drops pairs that
     * arrive before the categories have loaded, and a dropped pair is not tried again until the
     * key or the page changes.
     */
    val pageResultsFlow: StateFlow<FlowResult<PageListState<T>>> =
        categoryKey.combine(pageIndex) { categoryId, page ->
            categoryId to page
        }
            .debounce(if (debounceEnabled) 500L else 1L)
            // pages are only requested once the category list has loaded
            .filter { resultsFlow.value is FlowResult.Success }
            .transformLatest { pair ->
                KtvLog.logInfo(
                    tag,
                    "createContentLoader categoryKey: ${pair.first}, pageIndex:${pair.second}, pageSize: ${getPageSize()}, pageQuerySize: ${getPageQuerySize()}, currCategory: ${findCurrentItem()}"
                )
                val categoryItem = pair.first

                emitAll(
                    loadPage(categoryItem, pair.second, getPageQuerySize())
                        .map { data ->
                            // the first page replaces the accumulated items
                            if (pageIndex.value == 0) {
                                items.clear()
                            }
                            items.addAll(data.dataList)
                            if (!data.hasMore) {
                                // With 45 gathered items and a page size of 20, the total is
                                // ceil(2.25) = 3. The total counts pages of getPageSize(), not
                                // query pages of getPageQuerySize().
                                data.total = ceil(items.size / getPageSize().toFloat() * 1.0).toInt()
                            }
                            result = data
                            data
                        }
                        .catch { throwable ->
                            KtvLog.logWarn(tag, "flowError2 $throwable")
                            // Catching inside transformLatest turns a page failure into an error
                            // state without ending pageResultsFlow.
                            emit(PageListState(arrayListOf(), throwable = throwable))
                        }
                )
            }
            .toResultStateFlow(viewModelScope)

    private fun findCurrentItem(): C? {
        // Returns null when the categories have not loaded yet or when selectedIndex falls outside
        // the list.
        return resultsFlow.value.dataOrNull()?.dataList?.getOrNull(selectedIndex.value)
    }
}
