/*
 * Service locator that maps an interface or class to one lazily created implementation, found by
 * naming convention and instantiated reflectively. Instances are cached per requested Class in a
 * concurrent map. A cached instance is reused while its class name and class loader still match
 * the expected implementation. Failures are logged and returned as null rather than thrown.
 */
package com.lordaren.ktv.common.util

import com.lordaren.ktv.log.KtvLog
import java.util.concurrent.ConcurrentHashMap

object KServiceManager {
    private val TAG = "KServiceManager"

    private val mServiceList = ConcurrentHashMap<Class<*>, Any>()

    fun <T> getService(serviceName: String?): T? {
        var service: T? = null
        if (!serviceName.isNullOrEmpty()) {
            try {
                // The cast is unchecked because of type erasure, so a wrong T shows up only where
                // the caller uses the result.
                val serviceClazz = Class.forName(serviceName) as Class<T>
                service = getService(serviceClazz)
            } catch (e: Exception) {
                KtvLog.logWarn(TAG, "getService error $e")
            }
        }
        return service
    }

    fun <T> getService(clazz: Class<T>): T? {
        try {
            val service = mServiceList[clazz]
            // An interface named "IXxx" is implemented by "XxxImpl" in the same package
            val serviceImpl = if (clazz.simpleName.startsWith('I')) {
                "${clazz.getPackage()?.name ?: ""}.${clazz.simpleName.substring(1)}Impl"
            } else {
                "${clazz.name}Impl"
            }

            if (service != null) {
                if (serviceImpl != service.javaClass.name || clazz.classLoader != service.javaClass.classLoader) {

                    KtvLog.logWarn(
                        TAG,
                        "found invalid service: $clazz -> $service, need remove"
                    )

                    mServiceList.remove(service)
                } else {
                    return service as T
                }
            }

            val newService: Any
            // The map is re-read under the lock so that concurrent callers for one class create a
            // single instance. Class.newInstance needs a public no-arg constructor.
            synchronized(mServiceList) {
                val cached = mServiceList[clazz]
                if (cached != null && serviceImpl == cached.javaClass.name && clazz.classLoader == cached.javaClass.classLoader) {
                    return cached as T
                }
                val serviceClazz = Class.forName(serviceImpl)
                newService = serviceClazz.newInstance()
                mServiceList[clazz] = newService
            }
            return newService as T
        } catch (e: Exception) {
            KtvLog.logWarn(TAG, "getService error $e")
            return null
        }
    }
}
