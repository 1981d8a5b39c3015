/*
 * Global registry keyed by service class name. One map holds each service's implementations by
 * implementation name, and the other holds the module that declares the service. Automatic
 * registration enables duplicate checking when ServiceConfig.isDebuggable is set; manual
 * registration never does. Services reads both maps during lookup and treats a missing
 * implementation map with a known module as the cue to request module loading.
 */
package com.tencent.news.qnrouter.service

import com.tencent.news.qnrouter.utils.CheckDuplicateConcurrentHashMap
import com.tencent.news.qnrouter.utils.ServiceConfig
import java.util.concurrent.ConcurrentHashMap

object ServiceMap {

    /**
     * The outer key is the fully qualified name from Class.name, so lookups must use that same
     * form.
     */
    private val serviceImplMap = ConcurrentHashMap<String, CheckDuplicateConcurrentHashMap<String, APIMeta>>(1024)
    private val serviceModuleMap = CheckDuplicateConcurrentHashMap<String, String>(512)

    val moduleMap: Map<String, String>
        get() = serviceModuleMap

    val implMap: Map<String, CheckDuplicateConcurrentHashMap<String, APIMeta>>
        get() = serviceImplMap


    /** 自动注册 */
    @Throws(IllegalStateException::class)
    @JvmStatic
    fun autoRegisterModule(serviceClass: Class<*>, moduleName: String) {
        putModule(serviceClass, moduleName, ServiceConfig.isDebuggable)
    }

    /** 自动注册 */
    @Throws(IllegalStateException::class)
    @JvmStatic
    fun autoRegister(serviceClass: Class<*>, implName: String, apiMeta: APIMeta) {
        putImpl(serviceClass, implName, apiMeta, ServiceConfig.isDebuggable)
    }

    /** 手动注册 */
    @JvmStatic
    fun register(moduleName: String, serviceClass: Class<*>, implName: String, apiMeta: APIMeta) {
        putModule(serviceClass, moduleName, false)
        putImpl(serviceClass, implName, apiMeta, false)
    }

    /** 解注册 */
    @JvmStatic
    fun unregister(serviceName: String) {
        // Drops every implementation and the module entry for the service in one call; the name
        // must match the Class.name used at registration.
        serviceImplMap.remove(serviceName)
        serviceModuleMap.remove(serviceName)
    }

    /** 获取接口的所有实现 */
    @JvmStatic
    operator fun get(serviceName: String): Map<String, APIMeta>? {
        return serviceImplMap[serviceName]
    }

    /** 获取服务的模块 */
    @JvmStatic
    fun getModule(serviceName: String): String? {
        return serviceModuleMap[serviceName]
    }

    private fun putModule(serviceClass: Class<*>, moduleName: String, checkDuplicate: Boolean) {
        serviceModuleMap.putWithCheck(serviceClass.name, moduleName, checkDuplicate)
    }

    private fun putImpl(serviceClass: Class<*>, implName: String, apiMeta: APIMeta, checkDuplicate: Boolean) {
        // Reuses the service's existing inner map when present, so several implementation names
        // accumulate under one service. The final put stores a newly created map on first
        // registration.
        val implMap = serviceImplMap[serviceClass.name] ?: CheckDuplicateConcurrentHashMap<String, APIMeta>()
        implMap.putWithCheck(implName, apiMeta, checkDuplicate)
        serviceImplMap.put(serviceClass.name, implMap)
    }

}
