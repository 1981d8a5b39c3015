package com.tencent.news.qnrouter.service

/**
 * A registered implementation: its class, whether one instance is shared, and how to create it
 * (by default through the no-argument constructor).
 */
class APIMeta @JvmOverloads constructor(
    @JvmField val implClazz: Class<*>,
    @JvmField val isSingleton: Boolean = false,
    private val creator: APICreator? = DEFAULT_CREATOR
) {
    /**
     * Volatile so that an instance set on one thread is seen by others.
     */
    @Volatile
    private var instance: Any? = null

    fun getCreator(): APICreator? = creator

    fun getInstance(): Any? = instance

    fun setInstance(instance: Any?) {
        this.instance = instance
    }

    companion object {
        private val DEFAULT_CREATOR = object : APICreator {
            // The class needs a no-argument constructor; otherwise reflection throws
            // NoSuchMethodException.
            override fun create(clazz: Class<*>): Any? = clazz.getDeclaredConstructor().newInstance()
        }
    }
}
