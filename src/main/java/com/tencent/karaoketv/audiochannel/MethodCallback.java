/*
 * Receives the result of an asynchronous call as an untyped Object that the receiver must cast.
 */
package com.tencent.karaoketv.audiochannel;

/**
 * 异步长时任务回调
 */
public interface MethodCallback {

    void onCallback(Object res);
}
