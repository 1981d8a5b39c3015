package com.tencent.news.qnrouter.service

/**
 * Makes an instance of a service implementation class.
 */
interface APICreator {
    /**
     * clazz is the implementation class held in APIMeta.implClazz.
     */
    fun create(clazz: Class<*>): Any?
}
