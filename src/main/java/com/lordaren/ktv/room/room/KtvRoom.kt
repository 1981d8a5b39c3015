package com.lordaren.ktv.room.room

import com.lordaren.ktv.common.util.KServiceManager
import com.lordaren.ktv.room.IKGPush

/** The order-song room: started through the push service, on the test room when isTest. */
object KtvRoom {
    fun init(isTest: Boolean) {
        // Does nothing when no push service is registered.
        KServiceManager.getService(IKGPush::class.java)?.initRoom(isTest)
    }
}
