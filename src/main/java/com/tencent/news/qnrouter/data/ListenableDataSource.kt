/*
 * Base for router interceptors that load data asynchronously and pass the outcome to registered
 * listeners. A DispatchingCallback is bound to one request, one chain and one stored result. It
 * forwards data or errors to the data source's listeners. For data only, it then lets the source
 * handle the request and continues the chain with the stored result, unless the source reports
 * itself finished.
 */
package com.tencent.news.qnrouter.data

import com.tencent.news.chain.Chain
import com.tencent.news.qnrouter.dispatch.BaseInterceptor
import com.tencent.news.qnrouter.dispatch.RouterRequest
import com.tencent.news.qnrouter.utils.MainThreadExecutor
import java.util.concurrent.CopyOnWriteArrayList

abstract class ListenableDataSource<T> : BaseInterceptor<T>() {


    /**
     * DispatchingCallback reads this after handleRequest; while it is false, the chain proceeds.
     */
    private var finished: Boolean = false

    /**
     * Copy-on-write so a callback may add or remove listeners while dispatch iterates; it starts
     * empty.
     */
    private var listeners: CopyOnWriteArrayList<DataCallbacks.DataCallback<T>> = CopyOnWriteArrayList()


    protected fun isFinished(): Boolean {
        return finished
    }

    /**
     * 请求数据
     */
    protected open fun handleRequest(request: RouterRequest<T>) {
    }

    /**
     * 数据接收
     */
    protected open fun dispatchData(data: T): Boolean {
        for (callback in listeners) {
            callback.onData(data)
        }
        return false
    }

    /**
     * 数据加载出错
     */
    protected open fun dispatchError(code: Int, msg: String): Boolean {
        for (callback in listeners) {
            callback.onError(code, msg)
        }
        return false
    }

    class DispatchingCallback<T>(
        private val dataSource: ListenableDataSource<T>,
        private val request: RouterRequest<T>,
        private val chain: Chain<Any>,
        private val result: Any
    ) : DataCallbacks.DataCallback<T> {

        /**
         * Order matters here. Listeners see the data before handleRequest runs, and the finished
         * flag is checked only after handleRequest, so handleRequest can stop the chain.
         */
        override fun onData(data: T) {
            MainThreadExecutor.runOnMainThread {
                dataSource.dispatchData(data)
                dataSource.handleRequest(request)

                /**
                 * 如果拦截器已经完结对应的请求则不在通知后面的拦截器
                 */
                if (!dataSource.isFinished()) {
                    chain.proceed(result)
                }
            }
        }

        /**
         * Errors reach listeners only. The chain is not proceeded, so later interceptors do not
         * run for this request.
         */
        override fun onError(code: Int, msg: String) {
            MainThreadExecutor.runOnMainThread {
                dataSource.dispatchError(code, msg)
            }
        }
    }

}
