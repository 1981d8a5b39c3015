/*
 * Runs an array of interceptors one after another on the thread of a given Looper. Every request
 * (start, fail, cancel, pause, resume, finish, progress) arrives as a Handler message, so it is
 * applied in order on that thread whichever thread sent it. start stores the listener and posts
 * what=1. Each execute call closes the current interceptor, then opens and runs the next one.
 * After that the chain only moves on when another what=1 (scheduleStart), what=2 (fail) or what=5
 * (notifyFinish) message arrives. Once terminate sets finished, or case 4 sets cancelled,
 * handleMessage drops every later message.
 */
package com.lordaren.ktv.common.chain;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.lordaren.ktv.log.KtvLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

public final class Chain implements Handler.Callback {

    private ChainCallback listener;
    /**
     * Guards start with getAndSet, so only the first start call records a listener and begins
     * execution.
     */
    private AtomicBoolean started = new AtomicBoolean(false);

    private ChainInterceptor[] interceptors = null;
    /**
     * Index of the next interceptor to open. execute raises it before calling intercept, and
     * terminate sets it to the array length.
     */
    private int interceptorIndex = 0;
    private int pendingIndex = -1;

    private AtomicBoolean cancelled = new AtomicBoolean(false);
    private Throwable error;
    private Object data;
    private String tag;

    private long startTime;
    private long interceptorStartTime;

    private ChainInterceptor currentInterceptor = null;
    private Map<Object, Object> extras = new HashMap<>();
    /**
     * Created in the constructor on the caller's Looper. Every message below is handled on that
     * Looper's thread, so currentInterceptor and interceptorIndex change only there.
     */
    private Handler handler;
    private AtomicBoolean finished = new AtomicBoolean(false);

    /**
     * Starts true, so a new chain runs unpaused. Case 7 clears it, and case 6 sets it again.
     */
    private AtomicBoolean resumed = new AtomicBoolean(true);
    /**
     * Remembers the flag of the latest execute call so that case 6 can replay that call when no
     * interceptor is current.
     */
    private boolean lastExecuteFlag = false;

    /**
     * Starts at 0, so a computed progress of 0 is not reported until progress has first moved away
     * from 0.
     */
    private int lastProgress;

    public Chain(Looper looper) {
        this.handler = new Handler(looper, this);
    }


    public Chain putExtra(Object key, Object value) {
        extras.put(key, value);
        return this;
    }

    public String toString() {
        return "Chain@" + Integer.toHexString(hashCode()) + "[" + tag + "]";
    }

    /**
     * 获取拦截链附加信息：比如调起方某些状态
     *
     * @param key 附加信息key
     * @return 附加信息对象
     */
    public Object getExtra(Object key) {
        return extras.get(key);
    }

    /**
     * 获取拦截链静态数据
     *
     * @param name 数据类型
     * @param <T>  数据类型
     * @return 拦截链数据
     */
    @SuppressWarnings("unchecked")
    public <T> T getData(Class<T> name) {
        // The Class argument is ignored and the cast is unchecked. A type mismatch therefore shows
        // up as a ClassCastException where the caller assigns the result.
        return (T) data;
    }

    /**
     * 设置拦截链数据
     *
     * @param data 用于设置的数据
     */
    public Chain setData(Object data) {
        // Null is ignored, so once data is set it cannot be cleared back to null through this
        // method.
        if (data == null) {
            return this;
        }
        this.data = data;
        return this;
    }

    /**
     * 取消拦截链
     */
    public final void cancel() {
        // This read is only a quick filter. Case 4 re-checks cancelled on the looper thread, so
        // repeated cancel calls still cancel once.
        if (!cancelled.get()) {
            // 4：取消
            handler.sendEmptyMessage(4);
        }
    }

    /**
     * 拦截链执行开始方法
     *
     * @param listener 拦截回调监听
     */
    public void start(ChainCallback listener) {
        if (!started.getAndSet(true)) {
            this.startTime = SystemClock.uptimeMillis();
            this.listener = listener;
            // With no interceptors set, execute finds index 0 equal to length 0 and goes straight
            // to the finish branch.
            if (this.interceptors == null) {
                this.interceptors = new ChainInterceptor[0];
            }
            this.interceptorIndex = 0;
            // Execution begins asynchronously. Nothing runs until the looper thread handles the
            // posted what=1 message.
            scheduleStart();
        }
    }

    /**
     * 设置拦截队列，并按拦截器数量平分进度
     */
    public final Chain setInterceptors(ChainInterceptor... interceptors) {
        this.interceptors = interceptors;
        // Splits the 0..100 progress range evenly and gives any remainder to the last interceptor.
        // For three interceptors, average is 33, so the ranges are (0,33), (33,33) and (66,34).
        int average = 100 / interceptors.length;
        int startRate = 0;
        for (int i = 0; i < interceptors.length; i++) {
            ChainInterceptor interceptor = interceptors[i];
            if (i == interceptors.length - 1) {
                interceptor.setRate(startRate, 100 - startRate);
            } else {
                interceptor.setRate(startRate, average);
                startRate += average;
            }
        }

        return this;
    }


    private static void log(String log) {
        KtvLog.logInfo("Chain:", log);
    }

    /**
     * 拦截链开始
     */
    public final synchronized Chain scheduleStart() {
        // 1：执行
        handler.sendEmptyMessage(1);
        return this;
    }

    /**
     * 拦截链执行方法：内部实现
     *
     * @param continueExecute 是否继续执行当前拦截器
     */
    private void execute(boolean continueExecute) {
        // A true flag re-runs the current interceptor without advancing. A false flag closes the
        // current interceptor and opens the next.
        lastExecuteFlag = continueExecute;

        if (currentInterceptor != null) {
            if (continueExecute) {
                try {
                    // While paused, a re-run request is dropped. Case 6 replays it through
                    // dispatchResume or through execute(lastExecuteFlag).
                    if (!resumed.get()) {
                        log("ignore execute ChainInterceptor because pause!");
                        return;
                    }
                    log("start execute ChainInterceptor = " + currentInterceptor);
                    currentInterceptor.intercept(this);
                } catch (Throwable e) {
                    log("execute onInterceptLoginChain fail: " + currentInterceptor + ":" + Log.getStackTraceString(e));
                    fail(e);
                }
                return;
            } else {
                log("execute finish: " + currentInterceptor);
                // Close order: onAfterIntercept first, then onExecuteEnd with this interceptor's
                // own elapsed time, then the slot is cleared.
                if (currentInterceptor != null) {
                    currentInterceptor.onAfterIntercept(this);
                }

                if (listener != null) {
                    long duration = SystemClock.uptimeMillis() - interceptorStartTime;
                    listener.onExecuteEnd(this, currentInterceptor, duration);
                }
                currentInterceptor = null;
            }
        }
        if (interceptorIndex < this.interceptors.length) {
            if (!resumed.get()) {
                currentInterceptor = null;
            }
            currentInterceptor = interceptors[interceptorIndex];

            interceptorStartTime = SystemClock.uptimeMillis();
            // If onExecuteStart throws, the index is not advanced and intercept is not called. The
            // failure then ends the chain through case 2.
            try {
                if (listener != null) {
                    listener.onExecuteStart(this, currentInterceptor);
                }
            } catch (Throwable e) {
                fail(e);
                return;
            }
            // The index advances before intercept, so the next what=1 step opens the following
            // interceptor even if this one threw.
            interceptorIndex += 1;
            try {
                log("start execute ChainInterceptor = " + currentInterceptor);
                currentInterceptor.intercept(this);
            } catch (Throwable e) {
                log("execute onInterceptLoginChain fail: " + currentInterceptor + ":" + Log.getStackTraceString(e));
                fail(e);
            }
        } else {
            log("chain execute finish");
            try {
                if (listener != null) {
                    // Reports the total time since start. terminate then marks the chain finished,
                    // so later messages are ignored.
                    long duration = SystemClock.uptimeMillis() - startTime;
                    listener.onExecuteFinish(this, duration);
                    terminate();
                }
            } catch (Throwable e) {
                fail(e);
            }

        }
    }

    /**
     * 拦截链异常回调
     *
     * @param error 异常信息
     */
    public void fail(Throwable error) {
        // 2：失败
        Message.obtain(handler, 2, error).sendToTarget();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Snapshot taken before the switch, so the failure, timeout and end callbacks still
        // receive the interceptor even after a case clears currentInterceptor.
        ChainInterceptor interceptor = currentInterceptor;
        // After a cancel or a finish, every message is dropped. Returning false leaves the message
        // to the Handler's own handleMessage, which is empty for a plain Handler.
        if (!cancelled.get() && !finished.get()) {
            ChainCallback chainListener = listener;
            switch (msg.what) {
                case 1: // 执行
                    // scheduleStart uses sendEmptyMessage, which leaves arg1 at 0, so that message
                    // calls execute(false) and advances the chain.
                    execute(msg.arg1 == 1);
                    return false;
                case 2: // 失败
                    // The Throwable that fail packed into msg.obj. The total elapsed time since
                    // start is passed along with it.
                    error = (Throwable) msg.obj;
                    if (listener != null) {
                        long duration = SystemClock.uptimeMillis() - startTime;
                        listener.onExecuteFail(this, interceptor, error, duration);
                    }
                    terminate();
                    return false;
                case 3: // 超时
                    // A timeout cancels the running interceptor and reports a TimeoutException as
                    // an ordinary failure.
                    if (interceptor != null) {
                        interceptor.cancel();
                        currentInterceptor = null;
                    }
                    error = new TimeoutException("execute timeout!");
                    if (chainListener != null) {
                        long duration = SystemClock.uptimeMillis() - startTime;
                        chainListener.onExecuteFail(this, interceptor, error, duration);
                    }
                    terminate();
                    return false;
                case 4: // 取消
                    // Sets cancelled before notifying the listener, so any message handled
                    // afterwards is dropped.
                    if (!cancelled.get()) {
                        cancelled.set(true);
                        if (interceptor != null) {
                            interceptor.cancel();
                            currentInterceptor = null;
                        }
                        if (chainListener != null) {
                            chainListener.onExecuteCancel(this);
                        }
                        terminate();
                    }
                    return false;
                case 5: // 结束
                    // notifyFinish ends the chain early. It first reports the end of the current
                    // interceptor, if there is one, then the finish of the whole chain.
                    if (chainListener != null) {
                        if (interceptor != null) {
                            long duration = SystemClock.uptimeMillis() - interceptorStartTime;
                            chainListener.onExecuteEnd(this, interceptor, duration);
                        }
                        long duration = SystemClock.uptimeMillis() - startTime;
                        chainListener.onExecuteFinish(this, duration);
                    }
                    terminate();
                    return false;
                case 6: // 恢复
                    // Acts only on a paused chain. It forwards the resume to the current
                    // interceptor, or replays the last execute call when no interceptor is
                    // current.
                    if (!resumed.getAndSet(true)) {
                        try {
                            if (currentInterceptor != null) {
                                currentInterceptor.dispatchResume();
                            } else {
                                execute(lastExecuteFlag);
                            }
                        } catch (Throwable e) {
                            fail(e);
                        }
                    }
                    return false;
                case 7: // 暂停
                    // Acts only on a running chain. It tells the current interceptor, if there is
                    // one, to pause.
                    if (resumed.getAndSet(false)) {
                        try {
                            if (currentInterceptor != null) {
                                currentInterceptor.dispatchPause();
                            }
                        } catch (Throwable e) {
                            fail(e);
                        }
                    }
                    return false;
                case 8: // 进度
                    // msg.arg1 is a percentage inside the current interceptor's range. For begin
                    // 33, step 33 and arg1 50, progress is 0.5 and the result is 33+16=49. An arg1
                    // of 100 or more gives begin+step.
                    int begin = currentInterceptor.getBeginRate();
                    int rateStep = currentInterceptor.getRateStep();
                    int currentProgress = begin + rateStep;
                    float progress = msg.arg1 / 100.0F;
                    if (progress < 1.0F) {
                        currentProgress = begin + (int) (progress * rateStep);
                    }

                    // Clamps the result to 0..100 so that out-of-range arg1 values cannot report
                    // outside the chain's total range.
                    if (currentProgress <= 0) {
                        currentProgress = 0;
                    } else if (currentProgress >= 100) {
                        currentProgress = 100;
                    }

                    // Only a changed value is reported, so repeated identical progress messages do
                    // not fire onExecuteProgress.
                    if (lastProgress != currentProgress) {
                        lastProgress = currentProgress;
                        if (chainListener != null) {
                            chainListener.onExecuteProgress(this, currentInterceptor, currentProgress);
                        }
                    }
                    return false;
            }
        }
        return false;
    }

    private boolean terminate() {
        // getAndSet makes the cleanup run only once. It removes queued messages with what 1
        // through 7.
        if (!finished.getAndSet(true)) {
            handler.removeMessages(1);
            handler.removeMessages(2);
            handler.removeMessages(4);
            handler.removeMessages(3);
            handler.removeMessages(5);
            handler.removeMessages(6);
            handler.removeMessages(7);
            // Pushing the index to the end means any later execute call would take the finish
            // branch instead of opening another interceptor.
            interceptorIndex = interceptors.length;
            return true;
        } else {
            return false;
        }
    }

    public boolean isActive() {
        // Goes false as soon as either terminate or a handled cancel has run.
        return !finished.get() && !cancelled.get();
    }

    public final void notifyFinish() {
        // Posts what=5 unless the chain has already finished. handleMessage still ignores the
        // message if the chain was cancelled meanwhile.
        if (!finished.get()) {
            // 5：结束
            handler.sendEmptyMessage(5);
        }
    }

}
