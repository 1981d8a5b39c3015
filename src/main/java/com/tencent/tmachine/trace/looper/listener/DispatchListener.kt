package com.tencent.tmachine.trace.looper.listener

/**
 * Message分发监测
 */
public interface DispatchListener {

    /**
     * 开始分发
     */
    public fun onDispatchBegin(log: String)

    /**
     * 结束分发
     */
    public fun onDispatchEnd(log: String, beginNs: Long, endNs: Long)

}
