/*
 * Runs a background computation on a thread pool and delivers its result, or a cancellation, on a
 * Looper thread through a Handler. A caller subclasses it, implements doInBackground and calls
 * executeOnExecutor once. That call moves the task from PENDING to RUNNING, runs onPreExecute on
 * the calling thread and submits a FutureTask that wraps WorkerRunnable. The worker posts its
 * result to the handler, where InternalHandler calls finish; finish runs onPostExecute or
 * onCancelled and marks the task FINISHED. THREAD_POOL_EXECUTOR falls back to a lazily built
 * three-thread pool when it rejects work, and SERIAL_EXECUTOR feeds that pool one task at a time.
 */
package com.lordaren.ktv.intonation.util;

import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings("unused")
public abstract class AsyncTaskExecutor<Params, Progress, Result> {
    /**
     * Names worker threads with one shared, increasing counter; both pools use this factory.
     */
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "AsyncTaskExecutor #" + this.counter.getAndIncrement());
        }
    };
    private static ThreadPoolExecutor sThreadPool;
    private static LinkedBlockingQueue sThreadPoolQueue;
    /**
     * THREAD_POOL_EXECUTOR uses a SynchronousQueue, so it rejects work once all 16 threads are
     * busy. A rejected runnable then goes to a backup pool of 3 threads with an unbounded queue,
     * built on first use, whose threads also exit after 5 idle seconds.
     */
    private static final RejectedExecutionHandler sRejectedHandler = new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            Log.w("AsyncTaskExecutor", "Exceeded ThreadPoolExecutor pool size");
            // The lock is the handler instance, which is shared, so the backup pool is created
            // once even when several threads are rejected together.
            synchronized (this) {
                if (sThreadPool == null) {
                    sThreadPoolQueue = new LinkedBlockingQueue();
                    sThreadPool = new ThreadPoolExecutor(3, 3, 5L, TimeUnit.SECONDS, sThreadPoolQueue, sThreadFactory);
                    sThreadPool.allowCoreThreadTimeOut(true);
                }
            }
            sThreadPool.execute(r);
        }
    };
    /**
     * Keeps 2 core threads and grows to 16; extra threads that sit idle stop after 5 seconds.
     */
    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(2, 16, 5L, TimeUnit.SECONDS, new SynchronousQueue(), sThreadFactory);
    public static final Executor SERIAL_EXECUTOR = new SerialExecutor();
    private static final int MESSAGE_POST_RESULT = 1;
    private static final int MESSAGE_POST_PROGRESS = 2;
    private static volatile Executor sDefaultExecutor;
    private static InternalHandler sMainHandler;
    private final Handler mHandler;
    private final WorkerRunnable<Params, Result> mWorker;
    private final FutureTask<Result> mFuture;
    private volatile AsyncTaskExecutor.Status mStatus;
    private final AtomicBoolean mCancelled;
    private final AtomicBoolean mTaskInvoked;

    public AsyncTaskExecutor(String tag) {
        this(tag, null);
    }

    public AsyncTaskExecutor(String tag, Looper looper) {
        this.mStatus = AsyncTaskExecutor.Status.PENDING;
        this.mCancelled = new AtomicBoolean();
        this.mTaskInvoked = new AtomicBoolean();
        // A non-main looper gets its own InternalHandler; every other case shares the static
        // InternalHandler. Both dispatch results.
        this.mHandler = looper != null && looper != Looper.getMainLooper() ? new InternalHandler(looper) : getMainHandler();
        this.mWorker = new AsyncTaskExecutor.WorkerRunnable<Params, Result>() {
            @Override
            public Result call() throws Exception {
                // Marks the worker as started so that finishTask does not post a second result.
                AsyncTaskExecutor.this.mTaskInvoked.set(true);
                Result result = null;

                try {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    // mParams is set in executeOnExecutor before the future is submitted.
                    result = doInBackground(mParams);
                    Binder.flushPendingCommands();
                } catch (Throwable t) {
                    // 执行出错时按取消处理
                    AsyncTaskExecutor.this.mCancelled.set(true);
                    throw t;
                } finally {
                    // The finally block posts the result even when doInBackground throws. With
                    // mCancelled set, finish then calls onCancelled with null.
                    postResult(result);
                }

                return result;
            }
        };
        this.mWorker.mTag = tag;
        this.mFuture = new FutureTask<Result>(this.mWorker) {
            @Override
            protected void done() {
                // get() returns the worker's result. An exception from doInBackground arrives here
                // as an ExecutionException and is rethrown from done() as a RuntimeException.
                try {
                    Result result = get();
                    AsyncTaskExecutor.this.finishTask(result);
                } catch (InterruptedException e) {
                    Log.w("AsyncTaskExecutor", e);
                } catch (ExecutionException e) {
                    throw new RuntimeException("An error occurred while executing doInBackground()", e.getCause());
                } catch (CancellationException e) {
                    // A cancelled future lands here. finishTask posts null only when call() never
                    // started, since a started worker has already posted its result.
                    AsyncTaskExecutor.this.finishTask((Result) null);
                }

            }
        };
    }

    /**
     * Lazily creates one shared main-thread handler, guarded by the class lock.
     */
    private static Handler getMainHandler() {
        synchronized (AsyncTaskExecutor.class) {
            if (sMainHandler == null) {
                sMainHandler = new InternalHandler(Looper.getMainLooper());
            }

            return sMainHandler;
        }
    }

    private Handler getHandler() {
        return this.mHandler;
    }

    private void finishTask(Result result) {
        if (!this.mTaskInvoked.get()) {
            this.postResult(result);
        }

    }

    /**
     * Wraps the task and its result in an AsyncTaskResult and queues it to this task's handler
     * thread, where InternalHandler reads mData[0].
     */
    private Result postResult(Result result) {
        @SuppressWarnings("unchecked")
        Message message = getHandler().obtainMessage(MESSAGE_POST_RESULT, new AsyncTaskExecutor.AsyncTaskResult(this, result));
        message.sendToTarget();
        return result;
    }

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    protected void onCancelled(Result result) {
        this.onCancelled();
    }

    protected void onCancelled() {
    }

    public final boolean isCancelled() {
        return this.mCancelled.get();
    }

    public final AsyncTaskExecutor<Params, Progress, Result> executeOnExecutor(Executor exec, Params... params) {
        // Only a PENDING task may start; a second call throws, so each instance runs at most once.
        if (this.mStatus != AsyncTaskExecutor.Status.PENDING) {
            switch (mStatus) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
                default:
                    break;
            }
        }

        this.mStatus = AsyncTaskExecutor.Status.RUNNING;
        this.onPreExecute();
        // Params are stored after onPreExecute and before submission, so doInBackground sees them.
        this.mWorker.mParams = params;
        exec.execute(this.mFuture);

        return this;
    }

    protected void onProgressUpdate(Progress... values) {
    }

    /**
     * Runs on the handler's looper; the status becomes FINISHED only after the callback returns.
     */
    private void finish(Result result) {
        if (this.isCancelled()) {
            this.onCancelled(result);
        } else {
            this.onPostExecute(result);
        }

        this.mStatus = AsyncTaskExecutor.Status.FINISHED;
    }

    public enum Status {
        PENDING,
        RUNNING,
        FINISHED;

        Status() {
        }
    }

    private abstract static class WorkerRunnable<Params, Result> implements Callable<Result> {
        Params[] mParams;

        String mTag;

        WorkerRunnable() {
        }
    }

    private static class SerialExecutor implements Executor {
        final ArrayDeque<Runnable> mTasks;
        Runnable mActive;

        private SerialExecutor() {
            this.mTasks = new ArrayDeque();
        }

        /**
         * Wraps each runnable so that the next queued one starts when it ends, even by throwing.
         * mActive is null when nothing is running, so in that case the first task is started
         * directly.
         */
        @Override
        public synchronized void execute(final Runnable r) {
            this.mTasks.offer(new Runnable() {
                @Override
                public void run() {
                    try {
                        r.run();
                    } finally {
                        SerialExecutor.this.scheduleNext();
                    }

                }
            });
            if (this.mActive == null) {
                this.scheduleNext();
            }

        }

        /**
         * Takes the next wrapped task, or sets mActive to null when the queue is empty, so tasks
         * run one after another on THREAD_POOL_EXECUTOR.
         */
        protected synchronized void scheduleNext() {
            if ((this.mActive = this.mTasks.poll()) != null) {
                THREAD_POOL_EXECUTOR.execute(this.mActive);
            }

        }
    }

    /**
     * Message payload that pairs the task with its data; a posted result travels as a one-element
     * array.
     */
    private static class AsyncTaskResult<Data> {
        final AsyncTaskExecutor mTask;
        final Data[] mData;

        @SuppressWarnings("unchecked")
        AsyncTaskResult(AsyncTaskExecutor task, Data... data) {
            this.mTask = task;
            this.mData = data;
        }
    }

    private static class InternalHandler extends Handler {
        public InternalHandler(Looper looper) {
            super(looper);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            // A result message calls finish on the task's handler thread; a progress message calls
            // onProgressUpdate with the data array.
            AsyncTaskResult result = (AsyncTaskResult) msg.obj;
            switch (msg.what) {
                case MESSAGE_POST_RESULT:
                    result.mTask.finish(result.mData[0]);
                    break;
                case MESSAGE_POST_PROGRESS:
                    result.mTask.onProgressUpdate(result.mData);
                default:
                    break;
            }

        }
    }
    static {
        // Installs the rejection fallback on the shared pool and makes the serial executor the
        // default.
        ThreadPoolExecutor executor = (ThreadPoolExecutor) THREAD_POOL_EXECUTOR;
        executor.setRejectedExecutionHandler(sRejectedHandler);
        sDefaultExecutor = SERIAL_EXECUTOR;
    }
}
