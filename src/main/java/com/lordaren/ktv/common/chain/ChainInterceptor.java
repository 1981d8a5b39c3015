/*
 * One step of a Chain. Chain calls intercept to run the step, and dispatchPause, dispatchResume
 * and cancel to control it. isCancel and isResume are guarded by the instance lock, and once
 * cancelled the step ignores further intercept, pause and resume calls. beginRate and rateStep
 * hold this step's share of the chain's 0..100 progress, set by Chain.setInterceptors.
 */
package com.lordaren.ktv.common.chain;

import java.io.Serializable;

public abstract class ChainInterceptor implements Serializable {

    private boolean isCancel = false;
    private boolean isResume = true;
    private Chain currentChain;

    /**
     * Start of this step's progress range. The range ends at getFinalRate, which is beginRate plus
     * rateStep.
     */
    private int beginRate = 0;
    private int rateStep = 0;

    public void setRate(int rate, int rateStep) {
        this.beginRate = rate;
        this.rateStep = rateStep;
    }

    public int getBeginRate() {
        return beginRate;
    }

    public int getFinalRate() {
        return beginRate + rateStep;
    }

    public int getRateStep() {
        return rateStep;
    }

    /**
     * 拦截动作
     *
     * @param chain 责任链
     */
    protected abstract void onIntercept(Chain chain);

    /**
     * 拦截动作开始前的回调
     *
     * @param currentChain 责任链
     */
    protected void onPreIntercept(Chain currentChain) {

    }

    /**
     * 拦截链结束后的回调
     */
    protected void onAfterIntercept(Chain chain) {

    }

    /**
     * 拦截链恢复时的回调
     */
    protected void onResume() {

    }

    protected void onPause() {

    }

    /**
     * 取消回调通知
     */
    protected void onCancel() {

    }

    /**
     * 拦截链调起入口方法
     *
     * @param chain 责任链
     */
    public final void intercept(Chain chain) {
        // Stored before the cancel check, so get and getCurrentChain work even inside
        // onPreIntercept. Before the first intercept call, getCurrentChain returns null.
        this.currentChain = chain;
        // The cancel check and onPreIntercept run under the lock; onIntercept runs outside it, so
        // a cancel() or dispatchPause() from another thread does not wait for a running step.
        synchronized (this) {
            if (isCancel) {
                return;
            }
            onPreIntercept(chain);
        }
        onIntercept(chain);
    }

    public String getName() {
        return getClass().getSimpleName();
    }

    public final void dispatchPause() {
        synchronized (this) {
            // Pausing is ignored when the step is cancelled or already paused. onPause runs under
            // the lock, so it cannot overlap onResume.
            if (isCancel || !isResume) {
                return;
            }
            isResume = false;
            onPause();
        }
    }

    public void dispatchResume() {
        synchronized (this) {
            // Mirrors dispatchPause: resuming happens only from the paused state and never after
            // cancel.
            if (isCancel || isResume) {
                return;
            }
            isResume = true;
            onResume();
        }
    }

    public final <T> T get(Class<T> as) {
        // Delegates to Chain.getData, which ignores the class and casts whatever data the chain
        // holds.
        return getCurrentChain().getData(as);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }

    public final Chain getCurrentChain() {
        return currentChain;
    }

    /**
     * 取消拦截链
     */
    public final void cancel() {
        synchronized (this) {
            if (isCancel) {
                return;
            }
            isCancel = true;
        }
        // onCancel runs outside the lock and at most once, because the flag is checked and set
        // under the lock.
        this.onCancel();
    }

    public final synchronized boolean isCancel() {
        return this.isCancel;
    }
}
