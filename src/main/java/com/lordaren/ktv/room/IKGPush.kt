/*
 * Starts push for a context and uid, and sets up the room in test or normal mode.
 */
package com.lordaren.ktv.room

import android.content.Context

interface IKGPush {

    fun initPush(application: Context?, uid: String?)

    fun initRoom(isTest: Boolean)
}
