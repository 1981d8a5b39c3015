/*
 * Copies the main fields of an Android Message into plain values, so a message can be compared,
 * hashed and printed from the copy. Only target is public. The other fields show only through
 * equals, hashCode and toString, which use all six.
 */
package com.tencent.tmachine.trace.looper.model

import android.os.Message

class MsgDesc(
    private val what: Int,
    private val arg1: Int,
    private val arg2: Int,
    private val obj: String?,
    val target: String?,
    private val callback: String?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MsgDesc) return false

        if (what != other.what) return false
        if (arg1 != other.arg1) return false
        if (arg2 != other.arg2) return false
        if (obj != other.obj) return false
        if (target != other.target) return false
        if (callback != other.callback) return false

        return true
    }

    override fun hashCode(): Int {
        var result = what
        result = 31 * result + arg1
        result = 31 * result + arg2
        result = 31 * result + (obj?.hashCode() ?: 0)
        result = 31 * result + (target?.hashCode() ?: 0)
        result = 31 * result + (callback?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MsgDesc(what=$what, arg1=$arg1, arg2=$arg2, obj=$obj, target=$target, callback=$callback)"
    }

    companion object {

        @JvmStatic
        fun fromMessage(msg: Message?): MsgDesc? {
            return if (msg == null) {
                null
            } else {
                MsgDesc(
                    msg.what,
                    msg.arg1,
                    msg.arg2,
                    msg.obj?.toString(),
                    msg.target?.toString(),
                    msg.callback?.toString()
                )
            }
        }
    }

}
