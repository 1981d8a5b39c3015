/*
 * Kotlin extension shortcuts on an interface's Class for looking up services through Services.
 * Every variant first rejects a non-interface receiver with IllegalArgumentException. The get
 * variants return null when nothing resolves, and the call variants force a non-null result. The
 * MayNull and safe variants run a block only on a resolved instance, and the safe ones also
 * swallow any throwable.
 */
package com.tencent.news.qnrouter.service

/**
 * 使用获取服务的方式
 */
fun <T> Class<T>.get(): T? {
    if (!this.isInterface) {
        throw IllegalArgumentException("receiver must be interface")
    }
    return Services.get(this, "_default_impl_", null)
}

/**
 * 使用获取服务的方式
 */
fun <T> Class<T>.get(implName: String): T? {
    if (!this.isInterface) {
        throw IllegalArgumentException("receiver must be interface")
    }
    return Services.get(this, implName, null)
}

/**
 * 使用调用服务的方式
 */
fun <T> Class<T>.call(): T {
    if (!this.isInterface) {
        throw IllegalArgumentException("receiver must be interface")
    }
    // Services.call asserts the result with !!, so a missing implementation throws
    // NullPointerException here.
    return Services.call(this, "_default_impl_", null)
}

/**
 * 使用调用服务的方式
 */
fun <T> Class<T>.call(implName: String): T {
    if (!this.isInterface) {
        throw IllegalArgumentException("receiver must be interface")
    }
    return Services.call(this, implName, null)
}

/**
 * 使用获取默认服务的方式安全获取参数
 */
fun <T, R> Class<T>.getMayNull(defaultRet: R? = null, block: (t: T) -> R?): R? {
    if (!this.isInterface) {
        throw IllegalArgumentException("receiver must be interface")
    }
    // Falls back to defaultRet both when no service resolves and when the block returns null.
    return Services.get(this, "_default_impl_", null)?.let { block(it) } ?: defaultRet
}

/**
 * 安全调用服务的方式
 */
fun <T> Class<T>.callMayNull(block: (t: T) -> Unit) {
    if (!this.isInterface) {
        throw IllegalArgumentException("receiver must be interface")
    }
    Services.get(this, "_default_impl_", null)?.run { block(this) }
}

/**
 * 安全使用获取默认服务的方式
 */
fun <T, R> Class<T>.safeGet(defaultRet: R? = null, block: (t: T) -> R?): R? {
    // Unlike getMayNull, the non-interface check sits inside the try, so a class receiver yields
    // defaultRet instead of throwing.
    return try {
        if (!this.isInterface) {
            throw IllegalArgumentException("receiver must be interface")
        }
        Services.get(this, "_default_impl_", null)?.run { block(this) } ?: defaultRet
    } catch (e: Throwable) {
        defaultRet
    }
}

/**
 * 安全调用服务的方式
 */
fun <T> Class<T>.safeCall(block: (t: T) -> Unit) {
    try {
        if (!this.isInterface) {
            throw IllegalArgumentException("receiver must be interface")
        }
        Services.get(this, "_default_impl_", null)?.run { block(this) }
    } catch (e: Throwable) {
    }
}
