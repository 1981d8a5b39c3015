/*
 * Base class for one asynchronous request, whose lifecycle is held in an atomic TmeCallStatus that
 * starts IDLE. enqueue takes effect only once: it moves the call to EXECUTE and stores the
 * callback, then either lets an optional interceptor claim the call or runs the subclass's
 * onSendReq. The subclass reports back through dispatchSuccess or dispatchFail, which mark the
 * call FINISH and forward to the TmeCallback. Along the way it may record server codes, timing and
 * server time. cancel marks the call CANCEL, cancels the chain, calls onCancel and drops the
 * callback, so later results go nowhere.
 */
package com.lordaren.ktv.network.core;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.lordaren.ktv.common.chain.Chain;
import com.lordaren.ktv.common.util.TimeManager;

import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicReference;

public abstract class TmeCall<T> {

    public static final String METHOD_DEFAULT = "DEFAULT";
    public static final String METHOD_HTTP_POST = "POST";
    public static final String METHOD_HTTP_GET = "GET";

    public final static String ATTR_DO_NOT_PRINT_REQUEST = "attr_do_not_print_request";
    public final static String ATTR_NO_OPENID = "attr_no_openid";

    private AtomicReference<TmeCallStatus> status = new AtomicReference<>(TmeCallStatus.IDLE);
    private TmeCallback<T> callback;
    private Object[] args;
    private Chain chain;

    private String url;
    protected String fullUrl;
    private long serverTimeMs;
    private Looper looper = null;
    private long useTimeMs;
    private OnCallInterceptor<T> interceptor;
    private int code;
    private int subCode;
    private String msg;
    private JsonObject errorData;

    protected String bodyString;
    protected String path;
    protected String getUrlParams = "";
    protected LinkedHashMap<String, String> headerMap;

    private int socketTimeoutMaxRetryTime = 1;//默认socket超时重试1次
    private int tokenExpiredMaxRetryTime = 2; // accesstoken过期 重试2次

    public int getSocketTimeoutMaxRetryTime() {
        return socketTimeoutMaxRetryTime;
    }

    public void setSocketTimeoutMaxRetryTime(int socketTimeoutMaxRetryTime) {
        this.socketTimeoutMaxRetryTime = socketTimeoutMaxRetryTime;
    }

    public int getTokenExpiredMaxRetryTime() {
        return tokenExpiredMaxRetryTime;
    }

    public void setTokenExpiredMaxRetryTime(int tokenExpiredMaxRetryTime) {
        this.tokenExpiredMaxRetryTime = tokenExpiredMaxRetryTime;
    }

    /**
     * Stores the server's result code, sub-code, message and error payload so callers can read
     * them back through the getters.
     */
    public void setRetCode(int code, int subCode, String msg, JsonObject errorData) {
        this.code = code;
        this.subCode = subCode;
        this.msg = msg;
        this.errorData = errorData;
    }

    public String getPath() {
        return path;
    }

    public LinkedHashMap<String, String> getHeaderMap() {
        return headerMap;
    }

    public String getBodyString() {
        return bodyString;
    }

    public JsonObject getErrorData() {
        return errorData;
    }

    public int getCode() {
        return code;
    }

    public int getSubCode() {
        return subCode;
    }

    public String getMsg() {
        return msg;
    }



    public interface OnCallInterceptor<T> {

        boolean onEnqueue(TmeCall<T> call);
    }

    public TmeCall<T> setArgs(Object[] args) {
        this.args = args;
        return this;
    }

    /**
     * Status is set before delivery; in debuggable builds TmeCallback rejects any throwable other
     * than ResponseException by throwing.
     */
    public final void dispatchFail(Throwable throwable) {
        setStatus(TmeCallStatus.FINISH);
        TmeCallback<T> callback = this.callback;
        if (callback != null) {
            callback.dispatchFail(this, throwable);
        }
    }

    public final void dispatchSuccess(T t) {
        setStatus(TmeCallStatus.FINISH);
        TmeCallback<T> callback = this.callback;
        if (callback != null) {
            callback.dispatchSuccess(this, t);
        }
    }

    public TmeCall<T> setChain(Chain tchain) {
        // A cancelled call keeps no chain, since cancel has already cancelled and cleared the old
        // one.
        if (isCancel()) {
            return this;
        }
        this.chain = tchain;
        return this;
    }

    public void setUseTimeMs(long useTimeMs) {
        this.useTimeMs = useTimeMs;
    }

    public long getUseTimeMs() {
        return useTimeMs;
    }

    public Object[] getArgs() {
        return args;
    }

    public Chain getChain() {
        return chain;
    }

    public boolean isArgsEmpty() {
        return args == null || args.length <= 0;
    }

    public final TmeCall<T> enqueue(TmeCallback<T> callback) {
        return enqueue(callback, null);
    }

    public final TmeCall<T> enqueue(TmeCallback<T> callback, Looper looper) {
        // Only the first enqueue on an IDLE call does anything; repeated calls, or a call
        // cancelled before enqueue, return this without sending.
        if (status.compareAndSet(TmeCallStatus.IDLE, TmeCallStatus.EXECUTE)) {
            // set
            this.looper = looper;
            // A null callback is replaced by a no-op one so the dispatch paths need no null check;
            // that substitute never gets the Looper, so it delivers inline.
            this.callback = callback == null ? new EmptyCallback<>() : callback;
            if (callback != null && looper != null) {
                callback.setLooper(looper);
            }

            // trigger interceptor
            if (interceptor != null) {
                try {
                    // Returning true means the interceptor has taken the call, and enqueue does
                    // not send it.
                    if (interceptor.onEnqueue(TmeCall.this)) {
                    } else {
                        executeSend();
                    }
                } catch (Throwable throwable) {
                    // Anything thrown by the interceptor, or by executeSend called from inside it,
                    // fails the call here; without an interceptor, the executeSend in the else
                    // branch is outside this try and its exceptions reach the caller.
                    setStatus(TmeCallStatus.FINISH);
                    TmeCallback<T> callback2 = this.callback;
                    if (callback2 != null) {
                        callback2.dispatchFail(this, throwable);
                    }
                }
            } else {
                executeSend();
            }
        }
        return TmeCall.this;
    }

    private class EmptyCallback<T> extends TmeCallback<T> {
    }

    public TmeCall<T> setOnCallInterceptor(OnCallInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFullUrl() {
        return fullUrl;
    }

    public void setFullUrl(String url) {
        this.fullUrl = url;
    }

    public long getServerTimeMs() {
        return serverTimeMs;
    }

    public void setServerTimeMs(long serverTimeMs) {
        this.serverTimeMs = serverTimeMs;
        // Also pushes the server time into the shared TimeManager.
        TimeManager.INSTANCE.updateServerTime(serverTimeMs);
    }

    protected TmeCall() {

    }

    /**
     * Public, so a call can also be sent directly from outside enqueue; it only forwards to
     * onSendReq and checks no status.
     */
    public final void executeSend() {
        onSendReq();
    }

    private final Runnable mSendReqTask = new Runnable() {
        @Override
        public void run() {

        }
    };

    protected abstract void onSendReq();

    public void setStatus(TmeCallStatus status) {
        this.status.set(status);
    }

    public final TmeCallback<T> getCallback() {
        return callback;
    }

    public boolean isCancel() {
        return status.get() == TmeCallStatus.CANCEL;
    }

    public final void cancel() {
        TmeCallStatus callStatus = this.status.get();

        // already cancelled or finished
        if (callStatus == TmeCallStatus.CANCEL || callStatus == TmeCallStatus.FINISH) {
            return;
        }

        // cancel
        this.status.set(TmeCallStatus.CANCEL);
        // Status is already CANCEL before onCancel runs, so isCancel reports true inside that
        // hook.
        if (this.chain != null) {
            this.chain.cancel();
        }
        this.chain = null;
        onCancel();
        // Clearing the callback last means a dispatch after cancel reaches no one, although
        // dispatch still sets the status to FINISH.
        this.callback = null;
    }

    protected abstract void onCancel();
}
