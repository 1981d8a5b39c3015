package com.tencent.tmachine.trace.looper.model

/**
 * The message the looper is dispatching now, and since when.
 */
data class RunningRecord(val startTime: Long, val desc: String?, val msgDesc: MsgDesc?)
