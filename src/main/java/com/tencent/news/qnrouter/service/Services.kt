/*
 * Service locator over ServiceMap: every lookup overload funnels into resolve. resolve finds the
 * service's implementation map, picks the APIMeta for the requested name, and builds or reuses an
 * instance. Singletons are cached on their APIMeta after a double-checked creation; other
 * implementations are created on each call. resolve never throws for a missing service. Instead a
 * softly referenced listener is told the service is missing, or, when only the module is known, a
 * page-fault listener is given that module. The call, MayNull and safe variants differ only in how
 * they treat a null or failing result.
 */
package com.tencent.news.qnrouter.service

import com.tencent.news.qnrouter.utils.CheckDuplicateConcurrentHashMap
import com.tencent.news.qnrouter.utils.ServiceConfig
import java.lang.ref.Reference
import java.lang.ref.SoftReference

object Services {

    /**
     * Soft references let the runtime clear these listeners under memory pressure; once cleared,
     * notifications are skipped without error.
     */
    private var serviceListener: Reference<IServiceListener>? = null
    private var pageFaultListener: Reference<IServicePageFaultListener>? = null

    @JvmStatic
    fun init(isDebuggable: Boolean) {
        ServiceConfig.isDebuggable = isDebuggable
    }

    @JvmStatic
    @Deprecated("to be deleted")
    fun instance(): Services {
        return this
    }

    @JvmStatic
    fun register(name: Class<*>, implName: String?, apiMeta: APIMeta) {
        // The class's simple name becomes the module name. For example, register(Foo::class.java,
        // null, meta) stores module "Foo" and implementation key "".
        ServiceMap.register(name.simpleName, name, if (implName.isNullOrEmpty()) "" else implName!!, apiMeta)
    }

    @JvmStatic
    fun register(moduleName: String, name: Class<*>, implName: String?, apiMeta: APIMeta) {
        ServiceMap.register(moduleName, name, if (implName.isNullOrEmpty()) "" else implName!!, apiMeta)
    }

    @JvmStatic
    fun unregister(name: String) {
        ServiceMap.unregister(name)
    }

    @JvmStatic
    operator fun <T> get(name: String): T? {
        // The default lookup uses the fixed key "_default_impl_", the same key resolveFromMap
        // picks for an empty implName.
        return get(name, "_default_impl_", null)
    }

    @JvmStatic
    operator fun <T> get(name: String, implName: String): T? {
        return get(name, implName, null)
    }

    @JvmStatic
    operator fun <T> get(name: String, implName: String, creator: APICreator?): T? {
        return resolve(name, implName, creator)
    }

    @JvmStatic
    operator fun <T> get(clazz: Class<T>): T? {
        return get(clazz, "_default_impl_", null)
    }

    @JvmStatic
    operator fun <T> get(clazz: Class<T>, implName: String): T? {
        return get(clazz, implName, null)
    }

    @JvmStatic
    operator fun <T> get(clazz: Class<T>, implName: String, creator: APICreator?): T? {
        return get(clazz.name, implName, creator)
    }

    @JvmStatic
    fun <T, R> getMayNull(clazz: Class<T>, implName: String, defaultRet: R? = null, block: (T) -> R?): R? {
        return get(clazz, implName)?.let { block(it) } ?: defaultRet
    }

    @JvmStatic
    fun <T> call(clazz: Class<T>): T {
        // The !! turns a missing service or a failed creation into a NullPointerException.
        return get(clazz, "_default_impl_", null)!!
    }

    @JvmStatic
    fun <T> call(clazz: Class<T>, implName: String): T {
        return get(clazz, implName, null)!!
    }

    @JvmStatic
    fun <T> call(clazz: Class<T>, implName: String, creator: APICreator?): T {
        return get(clazz.name, implName, creator)!!
    }

    @JvmStatic
    fun <T> callMayNull(clazz: Class<T>, block: Consumer<T>) {
        get(clazz)?.run { block.apply(this) }
    }

    @JvmStatic
    fun <T, R> getMayNull(clazz: Class<T>, block: Function<T, R>): R? {
        return get(clazz)?.run { block.apply(this) }
    }

    @JvmStatic
    fun <T, R> getMayNull(clazz: Class<T>, implName: String, block: Function<T, R>): R? {
        return get(clazz, implName)?.run { block.apply(this) }
    }

    @JvmStatic
    fun <T> safeCall(clazz: Class<T>, implName: String? = "_default_impl_", block: (t: T) -> Unit) {
        try {
            get(clazz, implName ?: "_default_impl_")?.run { block(this) }
        } catch (e: Throwable) {
        }
    }

    @JvmStatic
    fun <T, R> safeGet(clazz: Class<T>, implName: String? = "_default_impl_", defaultRet: R? = null, block: (t: T) -> R?): R? {
        // A missing service throws through !!, is caught, and yields defaultRet. A null returned
        // by the block, however, is passed through unchanged.
        return try {
            get(clazz, implName ?: "_default_impl_")!!.run { block(this) }
        } catch (e: Throwable) {
            defaultRet
        }
    }

    @JvmStatic
    fun setServiceListener(listener: IServiceListener) {
        serviceListener = SoftReference(listener)
    }

    @JvmStatic
    fun setPageFaultListener(listener: IServicePageFaultListener) {
        pageFaultListener = SoftReference(listener)
    }

    val moduleMap: Map<String, String>
        get() = ServiceMap.moduleMap

    val implMap: Map<String, CheckDuplicateConcurrentHashMap<String, APIMeta>>
        get() = ServiceMap.implMap

    private fun <T> createInstance(meta: APIMeta, creator: APICreator?): T? {
        var instance: T? = null
        try {
            // 根据字节码和参数创建实现类实例, 优先 creator
            val finalCreator = creator ?: meta.getCreator()
            // With neither an explicit creator nor a stored one, no instance is made and null is
            // returned.
            if (finalCreator != null) {
                instance = finalCreator.create(meta.implClazz) as T?
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return instance
    }

    private fun <T> resolve(name: String, implName: String, creator: APICreator?): T? {
        val map = ServiceMap[name]

        // With no implementation map, a module registered for the name is handed to the page-fault
        // listener for loading; otherwise the not-found listener is told. Either way this call
        // returns null and does not retry.
        if (map == null) {
            var module: String?
            if ((ServiceMap.getModule(name)).also { module = it } != null) {
                notifyNeedDynamicModule(module!!, name, implName)
            } else {
                notifyServiceNotFound(name, implName)
            }
            return null
        }

        return resolveFromMap(map, name, implName, creator)
    }

    private fun <T> resolveFromMap(map: Map<String, APIMeta?>, serviceName: String, implName: String, creator: APICreator?): T? {
        // An empty implName selects "_default_impl_"; for example, get(clazz, "") and get(clazz)
        // resolve the same entry.
        val meta = if (implName.isNullOrEmpty()) map["_default_impl_"] else map[implName]
        if (meta == null) {
            notifyServiceNotFound(serviceName, implName)
            return null
        }
        var instance: T? = null
        // The first getInstance read takes no lock. Only when it is null does the thread lock on
        // this meta, so different APIMeta objects use separate locks.
        if (meta.isSingleton) {
            if ((meta.getInstance() as T?).also { instance = it } == null) {
                // 如果实例为空,则进入同步块, 双重校验, 保证只创建一次
                synchronized(meta) {
                    if ((meta.getInstance() as T?).also { instance = it } == null) {
                        instance = createInstance(meta, creator)
                        // 只在单例模式下, 缓存生成的对象.
                        meta.setInstance(instance)
                    }
                }
            }
        } else {
            // Non-singletons get a fresh instance on every lookup, and the creator argument
            // applies each time.
            instance = createInstance(meta, creator)
        }

        // A known entry whose creation yields null is also reported as not found, so listeners
        // cannot tell it apart from an unknown name.
        if (instance == null) {
            notifyServiceNotFound(serviceName, implName)
        }
        return instance
    }

    private fun notifyServiceNotFound(serviceName: String, implName: String) {
        serviceListener?.get()?.onServiceNotFound(serviceName, implName)
    }

    private fun notifyNeedDynamicModule(module: String, serviceName: String, implName: String) {
        // The callback handed to the listener only prints load results. Its initModule delegates
        // to ServiceConfig.loadModule, so the listener decides when that runs.
        pageFaultListener?.get()?.onNeedDynamicModule(module, serviceName, implName, object : IModuleLoadCallback {
            override fun onLoadSuccess(moduleName: String) {
                println(moduleName)
            }

            override fun onLoadError(moduleName: String, throwable: Throwable?) {
                println(throwable?.message)
            }

            @Throws(ReflectiveOperationException::class)
            override fun initModule(moduleName: String) {
                ServiceConfig.loadModule(moduleName)
            }
        })
    }

}
