/*
 * Fetches the registered KtvRetrofitAPI from KServiceManager; get throws when none is registered,
 * while getOrNull returns null.
 */
package com.lordaren.ktv.network

import com.lordaren.ktv.common.util.KServiceManager

object KtvRetrofitService {

    fun get(): KtvRetrofitAPI {
        val service =  getOrNull()
        return service!!
    }

    fun getOrNull() : KtvRetrofitAPI? {
        return KServiceManager.getService(KtvRetrofitAPI::class.java)
    }
}
