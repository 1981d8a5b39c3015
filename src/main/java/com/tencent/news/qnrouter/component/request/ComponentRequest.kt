/*
 * Describes one navigation to a component: a Uri or alias, extras, container and animation
 * settings, hooks and extra interceptors, set through setters that return this request so calls
 * can be chained. dispatch wraps these settings in a fixed chain of interceptors and runs it on
 * the main thread. Success and failure both close the attached fragment before reaching the
 * caller's callback. Route keys come either from the parts of the Uri or from the alias. Once
 * isFrozen is set, putBoolean and putString stop changing extras.
 */
package com.tencent.news.qnrouter.component.request

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.tencent.news.chain.Callback2
import com.tencent.news.chain.Interceptor2
import com.tencent.news.chain.RealChain
import com.tencent.news.qnrouter.RouterHolder
import com.tencent.news.qnrouter.component.ActivityHost
import com.tencent.news.qnrouter.component.ComponentInfo
import com.tencent.news.qnrouter.component.ComponentRegistry
import com.tencent.news.qnrouter.component.ComponentSelector
import com.tencent.news.qnrouter.component.interceptor.AddUriParamsInterceptor
import com.tencent.news.qnrouter.component.interceptor.ComponentInterceptor
import com.tencent.news.qnrouter.component.interceptor.RealPathInterceptor
import com.tencent.news.qnrouter.component.interceptor.ThrottleInterceptor
import com.tencent.news.qnrouter.dispatch.RouteRegistry
import com.tencent.news.qnrouter.dispatch.RouterRequest
import com.tencent.news.qnrouter.log.LogInterceptor
import com.tencent.news.qnrouter.utils.MainThreadExecutor

open class ComponentRequest(context: Context, uri: Uri?, source: String?) : RouterRequest<Intent>(context, uri) {
    val extras = Bundle()
    private val extraObjects = HashMap<String, Any?>()
    var loader: RouteRegistry = ComponentRegistry
    private var alias: String? = null
    private var aliasPath: String? = null
    private var source: String? = null
    var containerId = android.R.id.content
    var matchMode = "*"
    var isAutoStart = true
    /**
     * Defaults to a predicate that returns false for every request.
     */
    var filter: (request: ComponentRequest) -> Boolean = { false }
        set(value) {
            field = value
        }
    val beforeHooks = ArrayList<(ComponentRequest, ComponentInfo?) -> Unit>()
    val afterHooks = ArrayList<(ComponentRequest, ComponentInfo) -> Unit>()

    var fragment: Fragment? = null

    var fallbackComponent: ComponentInfo? = null
    private var originIntent: Intent? = null
    var launchFlags = -1
    var enterAnim = -1
    var exitAnim = -1

    private var addDefaultInterceptor = false
    private var containerFragment: Fragment? = null
    var containerName: String? = null
    var requestCode = 0
    var navigator: ComponentSelector? = null
    var component: ActivityHost? = null
    var keys: List<String>? = null
    var isImmediate = false
    var targetFragment: Fragment? = null
    var host: String? = null
    var isReuseFragment = false
    var isUseContainer = false
    var flags = 0
    var isCancelled = false
    var arguments: Bundle? = null
    var isFrozen = false

    init {
        this.source = source
        // A null uri becomes Uri.EMPTY, so later code such as routeKeys never reads a null uri.
        this.uri = uri ?: Uri.EMPTY
    }

    override fun withCallback(callback: Callback2<Intent>?): ComponentRequest {
        // The cast hands back the ComponentRequest type, so chained calls can reach this class's
        // setters; it holds while the base returns this same object.
        val request = super.withCallback(callback)
        return request as ComponentRequest
    }

    open fun setAlias(alias: String?): ComponentRequest {
        this.alias = alias
        return this
    }

    val routeKeys: Array<String?> get() {
        return if (TextUtils.isEmpty(alias)) arrayOf(uri.scheme, uri.host, uri.path, uri.toString())
        else arrayOf(alias, aliasPath)
    }

    open fun putBoolean(key: String?, `val`: Boolean): ComponentRequest {
        // A frozen request skips the put but still returns this, so chained calls go on without
        // error.
        if (!isFrozen) extras.putBoolean(key, `val`)
        return this
    }

    open fun putString(key: String?, value: String?): ComponentRequest {
        // A null value is dropped before the frozen check, so no key is written for it.
        if (value == null) return this
        if (!isFrozen) extras.putString(key, value)
        return this
    }

    open fun setOriginIntent(intent: Intent?): ComponentRequest {
        originIntent = intent
        return this
    }

    fun putExtraObject(key: String, value: Any?): ComponentRequest {
        // Unlike extras, extra objects are stored even when the request is frozen.
        extraObjects[key] = value
        return this
    }

    open fun setContainer(container: String?): ComponentRequest {
        containerName = container
        // Choosing a named container also resets containerId to android.R.id.content and turns on
        // isUseContainer.
        containerId = android.R.id.content
        isUseContainer = true
        return this
    }

    fun setFragment(fragment: Fragment?): ComponentRequest {
        // Stored in containerFragment, not in fragment, so closeFragment does not act on it.
        containerFragment = fragment
        return this
    }

    open fun closeFragment() {
        // Does nothing unless the context is a FragmentActivity.
        if (context !is FragmentActivity) return
        fragment?.apply {
            // A detached fragment is skipped; any other is removed through RouterHolder.
            if (!isDetached) RouterHolder.removeFragment(this)
        }
    }

    /**
     * 添加拦截器
     */
    override fun addInterceptor(request: Interceptor2<*>?): ComponentRequest {
        val req = super.addInterceptor(request)
        return req as ComponentRequest
    }

    /**
     * 添加多个拦截器
     */
    override fun addInterceptors(requests: List<Interceptor2<*>?>?): ComponentRequest {
        val req = super.addInterceptors(requests)
        return req as ComponentRequest
    }

    open fun dispatch() {
        // Order of the chain: an optional LogInterceptor, throttling, Uri parameters, the caller's
        // interceptors in the order they were added, the real path, and ComponentInterceptor last.
        val interceptors: MutableList<Interceptor2<*>?> = ArrayList()
        if (addDefaultInterceptor) {
            interceptors.add(LogInterceptor())
        }
        // Throttling comes before the caller's interceptors, so the same Uri requested twice
        // within 200 ms fails with 429 before any of them run.
        interceptors.add(ThrottleInterceptor())
        interceptors.add(AddUriParamsInterceptor())
        // this.interceptors is the list held by the base request, filled through addInterceptor
        // and addInterceptors.
        interceptors.addAll(this.interceptors)
        interceptors.add(RealPathInterceptor())
        interceptors.add(ComponentInterceptor())

        // Both outcomes close the fragment first and then forward to whatever callback
        // resolveCallback returns, if it returns one.
        val chain = RealChain(this, interceptors, object : Callback2<Intent?> {
            override fun onSuccess(value: Intent?) {
                closeFragment()
                resolveCallback()?.onSuccess(value)
            }

            override fun onFailure(t: Throwable?) {
                closeFragment()
                resolveCallback()?.onFailure(t)
            }
        })
        // The chain starts on the main thread with null as its first value.
        MainThreadExecutor.runOnMainThread { chain.proceed(null) }
    }

    override fun toString(): String {
        // Shows only the uri, the extras and originIntent; ThrottleInterceptor's warning log
        // prints this text.
        return "uri:$uri, extra:$extras, originIntent:$originIntent"
    }
}
