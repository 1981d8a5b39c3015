/*
 * Records a pending message with its block time, a required description and an optional message
 * snapshot. The private fields can be seen only through equals, hashCode and toString, which all
 * use every field.
 */
package com.tencent.tmachine.trace.looper.model

class KeyPendingMsg(private val blockTime: Long, private val desc: String, private val msgDesc: MsgDesc?) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KeyPendingMsg) return false

        if (blockTime != other.blockTime) return false
        if (desc != other.desc) return false
        if (msgDesc != other.msgDesc) return false

        return true
    }

    override fun hashCode(): Int {
        var result = blockTime.hashCode()
        result = 31 * result + desc.hashCode()
        // A null msgDesc adds 0.
        result = 31 * result + (msgDesc?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "KeyPendingMsg(blockTime=$blockTime, desc=$desc, msgDesc=$msgDesc)"
    }


}
