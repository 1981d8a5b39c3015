package com.tencent.tmachine.trace.looper.model

/**
 * A sync barrier in the message queue: its token and how long it has been blocking.
 */
data class SyncBarrierMsg(val token: Int, val blockTime: Long)
