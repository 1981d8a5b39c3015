/*
 * Receives a chain's events on its looper thread: each interceptor's start and end with its
 * duration, progress, and finish, failure or cancel of the whole chain.
 */
package com.lordaren.ktv.common.chain;

/**
 * 拦截链流转监听回调
 */
public interface ChainCallback {
    void onExecuteCancel(Chain chain);

    void onExecuteStart(Chain chain, ChainInterceptor executer);

    void onExecuteEnd(Chain chain, ChainInterceptor executer, long duration);

    void onExecuteProgress(Chain chain, ChainInterceptor executer, int progress);

    void onExecuteFinish(Chain chain, long duration);

    void onExecuteFail(Chain chain, ChainInterceptor executer, Throwable e, long duration);
}
