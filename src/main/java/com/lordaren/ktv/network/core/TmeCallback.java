/*
 * Delivers a call's success or failure to the overridable onSuccess and onFail hooks, either
 * inline or on a chosen Looper. When setLooper has created a Handler and the dispatching thread is
 * not that Looper's thread, the result is posted as a message. handleMessage later calls the hook
 * on the Looper thread; otherwise the hook runs directly on the caller's thread.
 */
package com.lordaren.ktv.network.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lordaren.ktv.ResponseException;
import com.lordaren.ktv.config2.SdkConfig;

public abstract class TmeCallback<R> implements Handler.Callback {

    private static final int MSG_SUCCESS = 1;
    private static final int MSG_FAIL = 2;

    private Handler handler;
    private Looper looper;
    /**
     * Holds the call of the most recently posted result, which handleMessage reads back.
     */
    private TmeCall call;

    public final void setLooper(Looper looper) {
        this.looper = looper;
        if (this.looper != null) {
            this.handler = new Handler(this.looper, this);
        }
    }

    public final void dispatchFail(TmeCall call, Throwable e) {
        // In debuggable builds, any throwable that is not a ResponseException is rejected by
        // throwing, before anything is delivered.
        if (!(e instanceof ResponseException) && SdkConfig.getInstance().isDebuggable()) {
            throw new IllegalArgumentException("must be ResponseException, invalid throwable type: " + e);
        }
        if (Looper.myLooper() != looper && handler != null) {
            this.call = call;
            Message.obtain(handler, MSG_FAIL, e).sendToTarget();
        } else {
            onFail(call, e);
        }
    }

    public final void dispatchSuccess(TmeCall call, R r) {
        if (Looper.myLooper() != looper && handler != null) {
            this.call = call;
            Message.obtain(handler, MSG_SUCCESS, r).sendToTarget();
        } else {
            onSuccess(call, r);
        }
    }

    protected void onSuccess(TmeCall call, R r) {

    }

    protected void onFail(TmeCall call, Throwable e) {

    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SUCCESS:
                onSuccess(call, (R) msg.obj);
                break;
            case MSG_FAIL:
                onFail(call, (Throwable) msg.obj);
                break;
            default:
                break;
        }
        return false;
    }
}
