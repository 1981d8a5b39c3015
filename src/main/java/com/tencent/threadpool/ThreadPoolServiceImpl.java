/*
 * Implements the thread pool service by sending every submission through six private dispatch
 * helpers, each with a Runnable and a Callable form, which all feed one shared TaskScheduler.
 * Public overloads reject a null task, then either call a helper directly or forward to another
 * public overload with a zero delay or a null pool name. Each helper runs a two-stage
 * TaskPipeline: the first stage wraps the task in a PoolTask via TaskBuilder and binds it to a
 * TaskAware task, and the second hands it to one of four scheduler methods (dispatch,
 * dispatchNamed, dispatchQueued, dispatchScheduled) and returns the resulting TaskFuture. Pool
 * factory methods build ForkThreadPoolExecutor instances directly, and shutdownByName finds pools
 * through PoolRegistry.
 */
package com.tencent.threadpool;

import com.tencent.threadpool.builder.TaskBuilder;
import com.tencent.threadpool.pipeline.TaskMapper;
import com.tencent.threadpool.pipeline.TaskPipeline;
import com.tencent.threadpool.registry.PoolRegistry;
import com.tencent.threadpool.scheduler.TaskScheduler;
import com.tencent.threadpool.task.PoolTask;
import com.tencent.threadpool.task.TaskAware;
import com.tencent.threadpool.task.TaskFuture;

import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class ThreadPoolServiceImpl implements ThreadPoolService {

    /**
     * One scheduler per service instance; every private dispatch helper hands its PoolTask to this
     * same object, so all submissions made through this instance end up in one scheduler.
     */
    private TaskScheduler scheduler = new TaskScheduler();
    /**
     * Starts as true and is read by isRunning; AtomicBoolean makes the read visible across threads
     * without locking.
     */
    private AtomicBoolean running = new AtomicBoolean(true);

    /**
     * ThreadPoolService 的静态实例
    */
    public static ThreadPoolService defaultInstance;


    /**
     * 提交一个 Runnable 任务
     * @param task Runnable 任务
    */
    @Override
    public TaskFuture<?> submit(Runnable task) {
        // requireNonNull throws NullPointerException before any PoolTask is built, so a null task
        // never reaches the pipeline. Zero delay and false intent send this down the unnamed path,
        // ending in scheduler.dispatch(task, false).
        Objects.requireNonNull(task);
        return dispatch(task, 0, false);
    }

    /**
     * 提交一个 Callable 任务
     * @param task Callable 任务
    */
    @Override
    public <T> TaskFuture<T> submit(Callable<T> task) {
        // Same route as the Runnable form, but the type parameter is kept, so the returned
        // TaskFuture<T> carries the Callable's result type.
        Objects.requireNonNull(task);
        return dispatch(task, 0, false);
    }

    /**
     * 提交一个延时 Runnable 任务
     * @param task Runnable 任务
    */
    @Override
    public TaskFuture<?> submitDelayed(Runnable task, long delay) {
        Objects.requireNonNull(task);
        // Only the delay differs from submit: TaskBuilder.create stores it in the PoolTask, and
        // the task still goes to scheduler.dispatch with intent false.
        return dispatch(task, delay, false);
    }

    /**
     * 提交一个紧急 Runnable 任务
     * @param task Runnable 任务
    */
    @Override
    public TaskFuture<?> submitUrgent(Runnable task) {
        Objects.requireNonNull(task);
        // intent true is the one difference from submit; it is passed unchanged to
        // scheduler.dispatch, and no pool name is attached.
        return dispatch(task, 0, true);
    }

    /**
     * 提交一个延时 Callable 任务
     * @param task Callable 任务
    */
    @Override
    public <T> TaskFuture<T> submitDelayed(Callable<T> task, long delay) {
        Objects.requireNonNull(task);
        // Callable counterpart of the delayed submit: the delay goes into the PoolTask and intent
        // stays false.
        return dispatch(task, delay, false);
    }

    /**
     * 提交一个 Runnable 任务
     * @param task Runnable 任务
    */
    @Override
    public TaskFuture<?> submitQueued(Runnable task) {
        Objects.requireNonNull(task);
        return scheduleDelayed(task, 0);
    }

    /**
     * 提交一个 Callable 任务
     * @param task Callable 任务
    */
    @Override
    public <T> TaskFuture<T> submitUrgent(Callable<T> task) {
        Objects.requireNonNull(task);
        return scheduleDelayed(task, 0);
    }


    /**
     * 提交一个延时 Runnable 任务
     * @param task Runnable 任务
    */
    @Override
    public TaskFuture<?> scheduleDelayed(Runnable task, long delay) {
        Objects.requireNonNull(task);
        // Goes to dispatchDelayed, which builds the task with a null pool name and hands it to
        // scheduler.dispatchScheduled with false, whereas submitDelayed reaches
        // scheduler.dispatch.
        return dispatchDelayed(task, delay);
    }

    /**
     * 提交一个延时 Callable 任务
     * @param task Callable 任务
    */
    @Override
    public <T> TaskFuture<T> scheduleDelayed(Callable<T> task, long delay) {
        Objects.requireNonNull(task);
        // Callable form of the same path; the delay is passed on without checks, so the zero delay
        // used by forwarding overloads arrives here as is.
        return dispatchDelayed(task, delay);
    }

    /**
     * 提交一个指定线程池的 Runnable 任务
     * @param task Runnable 任务
     * @param poolName 指定线程池名称
    */
    @Override
    public TaskFuture<?> submitNamed(Runnable task, String poolName) {
        Objects.requireNonNull(task);
        // Forwards with delay 0 to submitNamedDelayed, so the named non-urgent path ends in
        // dispatchNamedFlag with flag false. The callee repeats the null check on the task.
        return submitNamedDelayed(task, 0, poolName);
    }

    /**
     * 提交一个指定线程池的 Callable 任务
     * @param task Callable 任务
     * @param poolName 指定线程池名称
    */
    @Override
    public <T> TaskFuture<T> submitNamed(Callable<T> task, String poolName) {
        Objects.requireNonNull(task);
        return submitNamedDelayed(task, 0, poolName);
    }

    /**
     * 提交一个指定线程池的紧急的 Runnable 任务
     * @param task Runnable 任务
     * @param poolName 指定线程池名称
    */
    @Override
    public TaskFuture<?> submitNamedUrgent(Runnable task, String poolName) {
        Objects.requireNonNull(task);
        // Calls dispatchNamedFlag directly with flag true, so this differs from submitNamed only
        // in the flag handed to scheduler.dispatchScheduled; the pool name is stored in the
        // PoolTask.
        return dispatchNamedFlag(task, 0, poolName, true);
    }

    /**
     * 提交一个指定线程池的紧急的 Callable 任务
     * @param task Callable 任务
     * @param poolName 指定线程池名称
    */
    @Override
    public <T> TaskFuture<T> submitNamedUrgent(Callable<T> task, String poolName) {
        Objects.requireNonNull(task);
        return dispatchNamedFlag(task, 0, poolName, true);
    }

    /**
     * 提交一个指定线程池的延时 Runnable 任务
     * @param task Runnable 任务
     * @param poolName 指定线程池名称
    */
    @Override
    public TaskFuture<?> submitNamedDelayed(Runnable task, long delay, String poolName) {
        Objects.requireNonNull(task);
        // Shared end point of submitNamed and this method: delay and poolName go into
        // TaskBuilder.create, and false goes to dispatchScheduled. Example: submitNamed(r, "io")
        // arrives here as (r, 0, "io").
        return dispatchNamedFlag(task, delay, poolName, false);
    }

    /**
     * 提交一个指定线程池的延时 Callable 任务
     * @param task Callable 任务
     * @param poolName 指定线程池名称
    */
    @Override
    public <T> TaskFuture<T> submitNamedDelayed(Callable<T> task, long delay, String poolName) {
        Objects.requireNonNull(task);
        return dispatchNamedFlag(task, delay, poolName, false);
    }

    /**
     * 提交一个 Runnable 任务
     * @param task Runnable 任务
    */
    @Override
    public TaskFuture<?> submitLater(Runnable task) {
        Objects.requireNonNull(task);
        // Forwards as submitDelayedQueued(task, 0), which ends in dispatchNamed with a null pool
        // name and therefore in scheduler.dispatchNamed.
        return submitDelayedQueued(task, 0);
    }

    /**
     * 提交一个 Callable 任务
     * @param task Callable 任务
    */
    @Override
    public <T> TaskFuture<T> submitQueued(Callable<T> task) {
        Objects.requireNonNull(task);
        // Forwards to submitDelayedQueued with delay 0, reaching dispatchNamed with a null pool
        // name.
        return submitDelayedQueued(task, 0);
    }

    /**
     * 提交一个延时 Runnable 任务
     * @param task Runnable 任务
    */
    @Override
    public TaskFuture<?> submitDelayedQueued(Runnable task, long delay) {
        Objects.requireNonNull(task);
        // The null pool name means the PoolTask carries no name, yet the scheduler receives it
        // through dispatchNamed rather than dispatch or dispatchScheduled.
        return dispatchNamed(task, delay, null);
    }

    /**
     * 提交一个延时 Callable 任务
     * @param task Callable 任务
    */
    @Override
    public <T> TaskFuture<T> submitDelayedQueued(Callable<T> task, long delay) {
        Objects.requireNonNull(task);
        return dispatchNamed(task, delay, null);
    }

    /**
     * 提交一个指定线程池的 Runnable 任务
     * @param task Runnable 任务
     * @param poolName 指定线程池名称
    */
    @Override
    public TaskFuture<?> submitNamedQueued(Runnable task, String poolName) {
        Objects.requireNonNull(task);
        // Forwards with delay 0 to scheduleNamedDelayed, ending in dispatchNamed with the given
        // pool name.
        return scheduleNamedDelayed(task, 0, poolName);
    }

    /**
     * 提交一个指定线程池的 Callable 任务
     * @param task Callable 任务
     * @param poolName 指定线程池名称
    */
    @Override
    public <T> TaskFuture<T> submitNamedQueued(Callable<T> task, String poolName) {
        Objects.requireNonNull(task);
        return scheduleNamedDelayed(task, 0, poolName);
    }

    /**
     * 提交一个指定线程池的延时 Runnable 任务
     * @param task Runnable 任务
     * @param poolName 指定线程池名称
    */
    @Override
    public TaskFuture<?> scheduleNamedDelayed(Runnable task, long delay, String poolName) {
        Objects.requireNonNull(task);
        // Common end point of the named dispatchNamed submissions: delay and poolName go into the
        // PoolTask, and scheduler.dispatchNamed receives it with false.
        return dispatchNamed(task, delay, poolName);
    }

    /**
     * 提交一个指定线程池的延时 Callable 任务
     * @param task Callable 任务
     * @param poolName 指定线程池名称
    */
    @Override
    public <T> TaskFuture<T> scheduleNamedDelayed(Callable<T> task, long delay, String poolName) {
        Objects.requireNonNull(task);
        return dispatchNamed(task, delay, poolName);
    }

    /**
     * 提交一个 Runnable 任务
     * @param task Runnable 任务
    */
    @Override
    public TaskFuture<?> submitFallback(Runnable task) {
        Objects.requireNonNull(task);
        // Forwards as scheduleLater(task, 0), ending in dispatchNamedQueued and
        // scheduler.dispatchQueued with no pool name.
        return scheduleLater(task, 0);
    }

    /**
     * 提交一个 Callable 任务
     * @param task Callable 任务
    */
    @Override
    public <T> TaskFuture<T> submitLater(Callable<T> task) {
        Objects.requireNonNull(task);
        // Forwards to scheduleLater with delay 0, so the Callable reaches scheduler.dispatchQueued
        // with a null pool name.
        return scheduleLater(task, 0);
    }

    /**
     * 提交一个延时 Runnable 任务
     * @param task Runnable 任务
    */
    @Override
    public TaskFuture<?> scheduleLater(Runnable task, long delay) {
        Objects.requireNonNull(task);
        // A null pool name plus dispatchNamedQueued sends the task to scheduler.dispatchQueued;
        // scheduleQueuedNamed takes the same path with a name.
        return dispatchNamedQueued(task, delay, null);
    }

    /**
     * 提交一个延时 Callable 任务
     * @param task Callable 任务
    */
    @Override
    public <T> TaskFuture<T> scheduleLater(Callable<T> task, long delay) {
        Objects.requireNonNull(task);
        return dispatchNamedQueued(task, delay, null);
    }

    /**
     * 提交一个指定线程池的 Runnable 任务
     * @param task Runnable 任务
     * @param poolName 指定线程池名称
    */
    @Override
    public TaskFuture<?> submitLaterNamed(Runnable task, String poolName) {
        Objects.requireNonNull(task);
        // Forwards with delay 0 to scheduleQueuedNamed, reaching dispatchQueued with the given
        // pool name.
        return scheduleQueuedNamed(task, 0, poolName);
    }

    /**
     * 提交一个指定线程池的 Callable 任务
     * @param task Callable 任务
     * @param poolName 指定线程池名称
    */
    @Override
    public <T> TaskFuture<T> submitLaterNamed(Callable<T> task, String poolName) {
        Objects.requireNonNull(task);
        return scheduleQueuedNamed(task, 0, poolName);
    }

    /**
     * 提交一个指定线程池的延时 Runnable 任务
     * @param task Runnable 任务
     * @param poolName 指定线程池名称
    */
    @Override
    public TaskFuture<?> scheduleQueuedNamed(Runnable task, long delay, String poolName) {
        Objects.requireNonNull(task);
        // Named end of the dispatchQueued path, shared with scheduleLater, which passes null, and
        // submitLaterNamed, which passes delay 0.
        return dispatchNamedQueued(task, delay, poolName);
    }

    /**
     * 提交一个指定线程池的延时 Callable 任务
     * @param task Callable 任务
     * @param poolName 指定线程池名称
    */
    @Override
    public <T> TaskFuture<T> scheduleQueuedNamed(Callable<T> task, long delay, String poolName) {
        Objects.requireNonNull(task);
        return dispatchNamedQueued(task, delay, poolName);
    }

    /**
     * 提交一个重复执行的 Runnable 任务
     * @param task Runnable 任务
     * @param initialDelay 开始延时时间
     * @param period 间隔执行时间
    */
    @Override
    public TaskFuture<?> submitPeriodic(Runnable task, long initialDelay, long period) {
        Objects.requireNonNull(task);
        // fixedDelay true is passed to TaskBuilder.createPeriodic; scheduleFixedRate makes the
        // same call with false, so the two differ only in that flag. The built task then goes to
        // scheduler.dispatchScheduled with false.
        return dispatchPeriodic(task, initialDelay, period, true);
    }

    /**
     * 提交一个重复执行的 Callable 任务
     * @param task Callable 任务
     * @param initialDelay 开始延时时间
     * @param period 间隔执行时间
    */
    @Override
    public <T> TaskFuture<T> submitPeriodic(Callable<T> task, long initialDelay, long period) {
        Objects.requireNonNull(task);
        return dispatchPeriodic(task, initialDelay, period, true);
    }

    /**
     * 提交一个重复执行的 Runnable 任务
     * @param task Runnable 任务
     * @param initialDelay 开始延时时间
     * @param period 间隔执行时间
    */
    @Override
    public TaskFuture<?> scheduleFixedRate(Runnable task, long initialDelay, long period) {
        Objects.requireNonNull(task);
        // Same as submitPeriodic except that fixedDelay is false; initialDelay and period are
        // forwarded to createPeriodic without range checks in this class.
        return dispatchPeriodic(task, initialDelay, period, false);
    }

    /**
     * 提交一个重复执行的 Callable 任务
     * @param task Callable 任务
     * @param initialDelay 开始延时时间
     * @param period 间隔执行时间
    */
    @Override
    public <T> TaskFuture<T> scheduleFixedRate(Callable<T> task, long initialDelay, long period) {
        Objects.requireNonNull(task);
        return dispatchPeriodic(task, initialDelay, period, false);
    }

    /**
     * 提交一个 Runnable 任务
     * @param task Runnable 任务
    */
    @Override
    public TaskFuture<?> submitDeferred(Runnable task) {
        // No null check here; submitLater(Runnable) performs it, so a null task still fails with
        // NullPointerException before anything is built.
        return submitLater(task);
    }

    /**
     * 提交一个 Callable 任务
     * @param task Callable 任务
    */
    @Override
    public <T> TaskFuture<T> submitFallback(Callable<T> task) {
        // Delegates to submitQueued(Callable), which checks for null and continues to
        // submitDelayedQueued with delay 0.
        return submitQueued(task);
    }

    @Override
    public TaskFuture<?> submitFallbackDelayed(Runnable task, long delay) {
        // Delegates to submitDelayedQueued, so this shares the dispatchNamed path with a null pool
        // name; the null check happens there.
        return submitDelayedQueued(task, delay);
    }

    @Override
    public <T> TaskFuture<T> submitFallbackDelayed(Callable<T> task, long delay) {
        // Callable counterpart: same delegation, same dispatchNamed path with no pool name.
        return submitDelayedQueued(task, delay);
    }

    @Override
    public boolean shutdownByName(String poolName) {
        // A null name throws NullPointerException at once instead of being looked up.
        Objects.requireNonNull(poolName);
        // The registry lookup decides the result: a null entry means no pool is registered under
        // this name, and false is returned with no other effect.
        PoolRegistry poolRegistry = PoolRegistry.find(poolName);
        if(poolRegistry != null) {
            // shutdown is called on the registered pool, and true is returned as soon as that call
            // returns; the result does not report whether the pool's threads have finished.
            poolRegistry.getPool().shutdown();
            return true;
        }
        return false;
    }

    @Override
    public boolean isRunning() {
        // Reports only this instance's flag; it is not derived from the state of any registered
        // pool.
        return running.get();
    }

    /**
     * 创建一个 Single 线程池
     * @param poolName 线程池名称
    */
    @Override
    public ForkThreadPoolExecutor newSingleThreadPool(String poolName) {
        // Core and maximum size are both 1, and the LinkedBlockingQueue is built with no capacity,
        // so it is bounded only by Integer.MAX_VALUE; tasks beyond the single running thread wait
        // in that queue.
        return new ForkThreadPoolExecutor(poolName, 1, 1, new LinkedBlockingQueue<>(),
                new ForkThreadPoolExecutor.DefaultThreadFactory());
    }

    /**
     * 创建一个支持优先级的线程池
     * @param poolName 线程池名称
     * @param coreSize 核心线程数量
     * @param maxSize 最大线程数量
    */
    @Override
    public ForkThreadPoolExecutor newPriorityPool(String poolName, int coreSize, int maxSize) {
        // A PriorityBlockingQueue built without a comparator orders elements by natural ordering,
        // so anything placed in it must implement Comparable, or insertion throws
        // ClassCastException. Sizes are passed through unchecked.
        return new ForkThreadPoolExecutor(poolName, coreSize, maxSize, new PriorityBlockingQueue<>(),
                new ForkThreadPoolExecutor.DefaultThreadFactory());
    }

    /**
     * 创建一个支持队列的线程池
     * @param poolName 线程池名称
     * @param coreSize 核心线程数量
     * @param maxSize 最大线程数量
     * @param queue 队列
    */
    @Override
    public ForkThreadPoolExecutor newQueuedPool(String poolName, int coreSize, int maxSize, BlockingQueue<Runnable> queue) {
        // The caller's queue is handed over as is, so its capacity and ordering decide how waiting
        // tasks are held; only the thread factory is fixed to DefaultThreadFactory.
        return new ForkThreadPoolExecutor(poolName, coreSize, maxSize, queue,
                new ForkThreadPoolExecutor.DefaultThreadFactory());
    }

    /**
     * 创建一个自定义的线程池
     * @param poolName 线程池名称
     * @param coreSize 核心线程数量
     * @param maxSize 最大线程数量
     * @param queue 队列
     * @param factory 自定义线程池工厂
    */
    @Override
    public ForkThreadPoolExecutor newCustomPool(String poolName, int coreSize, int maxSize, BlockingQueue<Runnable> queue,
                                                PoolThreadFactory factory) {
        // Unlike the other factories, this uses the seven-argument constructor, passing 0 and
        // TimeUnit.MILLISECONDS before the queue, together with the caller's PoolThreadFactory.
        return new ForkThreadPoolExecutor(poolName, coreSize, maxSize, 0, TimeUnit.MILLISECONDS, queue, factory);
    }

    /**
     * Unnamed path used by submit, submitDelayed and submitUrgent for Runnables; intent is
     * forwarded unchanged to scheduler.dispatch.
     */
    private TaskFuture<?> dispatch(Runnable runnable, long delay, boolean intent) {
        // The first map stage builds and binds the PoolTask, the second hands it to the scheduler,
        // and get yields the TaskFuture from that second stage.
        return TaskPipeline.of(runnable)
                /*任务*/
                .map(new TaskMapper<Runnable, PoolTask>() {
                    @Override
                    public PoolTask apply(Runnable runnable) {
                        // delay comes from the enclosing method and the pool name is null, so the
                        // task is tied to no named pool.
                        PoolTask task = TaskBuilder.create(runnable, delay, null);
                        // Binding happens in the first stage, so a TaskAware task already holds
                        // its PoolTask when the scheduler stage receives it; plain runnables skip
                        // this step.
                        if(runnable instanceof TaskAware) {
                            TaskAware aware = (TaskAware) runnable;
                            aware.bindTask(task);
                        }
                        return task;
                    }
                })
                .map(new TaskMapper<PoolTask, TaskFuture<?>>() {
                    @Override
                    public TaskFuture<?> apply(PoolTask task) {
                        /*创建 Future 返回结果*/
                        return scheduler.dispatch(task, intent);
                    }
                })
                .get();
    }

    /**
     * Path for submitDelayedQueued, scheduleNamedDelayed and the methods that forward to them;
     * poolName is null for the unnamed forms.
     */
    private TaskFuture<?> dispatchNamed(Runnable runnable, long delay, String poolName) {
        return TaskPipeline.of(runnable)
                /*任务*/
                .map(new TaskMapper<Runnable, PoolTask>() {
                    @Override
                    public PoolTask apply(Runnable runnable) {
                        PoolTask task = TaskBuilder.create(runnable, delay, poolName);
                        if(runnable instanceof TaskAware) {
                            TaskAware aware = (TaskAware) runnable;
                            aware.bindTask(task);
                        }
                        return task;
                    }
                })
                .map(new TaskMapper<PoolTask, TaskFuture<?>>() {
                    @Override
                    public TaskFuture<?> apply(PoolTask task) {
                        /*创建 Future 返回结果*/
                        return scheduler.dispatchNamed(task, false);
                    }
                })
                .get();
    }

    /**
     * Path ending in scheduler.dispatchQueued, used by scheduleLater with a null pool name and by
     * scheduleQueuedNamed; the second scheduler argument is always false here.
     */
    private TaskFuture<?> dispatchNamedQueued(Runnable runnable, long delay, String poolName) {
        return TaskPipeline.of(runnable)
                /*任务*/
                .map(new TaskMapper<Runnable, PoolTask>() {
                    @Override
                    public PoolTask apply(Runnable runnable) {
                        PoolTask task = TaskBuilder.create(runnable, delay, poolName);
                        if(runnable instanceof TaskAware) {
                            TaskAware aware = (TaskAware) runnable;
                            aware.bindTask(task);
                        }
                        return task;
                    }
                })
                .map(new TaskMapper<PoolTask, TaskFuture<?>>() {
                    @Override
                    public TaskFuture<?> apply(PoolTask task) {
                        /*创建 Future 返回结果*/
                        return scheduler.dispatchQueued(task, false);
                    }
                })
                .get();
    }

    /**
     * Backs scheduleDelayed only; the build step matches dispatch, but the scheduler stage calls
     * dispatchScheduled with false instead of dispatch.
     */
    private TaskFuture<?> dispatchDelayed(Runnable runnable, long delay) {
        return TaskPipeline.of(runnable)
                /*任务*/
                .map(new TaskMapper<Runnable, PoolTask>() {
                    @Override
                    public PoolTask apply(Runnable runnable) {
                        PoolTask task = TaskBuilder.create(runnable, delay, null);
                        if(runnable instanceof TaskAware) {
                            TaskAware aware = (TaskAware) runnable;
                            aware.bindTask(task);
                        }
                        return task;
                    }
                })
                .map(new TaskMapper<PoolTask, TaskFuture<?>>() {
                    @Override
                    public TaskFuture<?> apply(PoolTask task) {
                        /*创建 Future 返回结果*/
                        return scheduler.dispatchScheduled(task, false);
                    }
                })
                .get();
    }

    /**
     * Named path into scheduler.dispatchScheduled; flag is true when called from submitNamedUrgent
     * and false when called from submitNamedDelayed.
     */
    private TaskFuture<?> dispatchNamedFlag(Runnable runnable, long delay, String poolName, boolean flag) {
        return TaskPipeline.of(runnable)
                /*任务*/
                .map(new TaskMapper<Runnable, PoolTask>() {
                    @Override
                    public PoolTask apply(Runnable runnable) {
                        PoolTask task = TaskBuilder.create(runnable, delay, poolName);
                        if(runnable instanceof TaskAware) {
                            TaskAware aware = (TaskAware) runnable;
                            aware.bindTask(task);
                        }
                        return task;
                    }
                })
                .map(new TaskMapper<PoolTask, TaskFuture<?>>() {
                    @Override
                    public TaskFuture<?> apply(PoolTask task) {
                        /*创建 Future 返回结果*/
                        return scheduler.dispatchScheduled(task, flag);
                    }
                })
                .get();
    }

    /**
     * Backs submitPeriodic and scheduleFixedRate; unlike the other helpers, it builds with
     * TaskBuilder.createPeriodic from initialDelay, period and fixedDelay, and takes no pool name.
     */
    private TaskFuture<?> dispatchPeriodic(Runnable runnable, long initialDelay, long period, boolean fixedDelay) {
        return TaskPipeline.of(runnable)
                /*任务*/
                .map(new TaskMapper<Runnable, PoolTask>() {
                    @Override
                    public PoolTask apply(Runnable runnable) {
                        PoolTask task = TaskBuilder.createPeriodic(runnable, initialDelay, period, fixedDelay);
                        if(runnable instanceof TaskAware) {
                            TaskAware aware = (TaskAware) runnable;
                            aware.bindTask(task);
                        }
                        return task;
                    }
                })
                .map(new TaskMapper<PoolTask, TaskFuture<?>>() {
                    @Override
                    public TaskFuture<?> apply(PoolTask task) {
                        /*创建 Future 返回结果*/
                        return scheduler.dispatchScheduled(task, false);
                    }
                })
                .get();
    }

    /**
     * Callable twin of the Runnable dispatch with the same steps, but the generic PoolTask<T>
     * keeps the result type through to the returned TaskFuture<T>; reached from submit and
     * submitDelayed.
     */
    private <T> TaskFuture<T> dispatch(Callable<T> callable, long delay, boolean intent) {
        return TaskPipeline.of(callable)
                /*任务*/
                .map(new TaskMapper<Callable<T>, PoolTask<T>>() {
                    @Override
                    public PoolTask<T> apply(Callable<T> callable) {
                        PoolTask<T> task = TaskBuilder.create(callable, delay, null);
                        // A Callable that also implements TaskAware is bound in the same way as a
                        // Runnable one, before scheduling.
                        if(callable instanceof TaskAware) {
                            TaskAware aware = (TaskAware) callable;
                            aware.bindTask(task);
                        }
                        return task;
                    }
                })
                .map(new TaskMapper<PoolTask<T>, TaskFuture<T>>() {
                    @Override
                    public TaskFuture<T> apply(PoolTask<T> task) {
                        /*创建 Future 返回结果*/
                        return scheduler.dispatch(task, intent);
                    }
                })
                .get();
    }

    /**
     * Callable form of dispatchNamed, reached from submitDelayedQueued and scheduleNamedDelayed; a
     * null poolName comes from the unnamed forms.
     */
    private <T> TaskFuture<T> dispatchNamed(Callable<T> callable, long delay, String poolName) {
        return TaskPipeline.of(callable)
                /*任务*/
                .map(new TaskMapper<Callable<T>, PoolTask<T>>() {
                    @Override
                    public PoolTask<T> apply(Callable<T> callable) {
                        PoolTask<T> task = TaskBuilder.create(callable, delay, poolName);
                        if(callable instanceof TaskAware) {
                            TaskAware aware = (TaskAware) callable;
                            aware.bindTask(task);
                        }
                        return task;
                    }
                })
                .map(new TaskMapper<PoolTask<T>, TaskFuture<T>>() {
                    @Override
                    public TaskFuture<T> apply(PoolTask<T> task) {
                        /*创建 Future 返回结果*/
                        return scheduler.dispatchNamed(task, false);
                    }
                })
                .get();
    }

    /**
     * Callable form of dispatchDelayed, reached from scheduleDelayed and, through it, from the
     * overloads that forward with a zero delay.
     */
    private <T> TaskFuture<T> dispatchDelayed(Callable<T> callable, long delay) {
        return TaskPipeline.of(callable)
                /*任务*/
                .map(new TaskMapper<Callable<T>, PoolTask<T>>() {
                    @Override
                    public PoolTask<T> apply(Callable<T> callable) {
                        PoolTask<T> task = TaskBuilder.create(callable, delay, null);
                        if(callable instanceof TaskAware) {
                            TaskAware aware = (TaskAware) callable;
                            aware.bindTask(task);
                        }
                        return task;
                    }
                })
                .map(new TaskMapper<PoolTask<T>, TaskFuture<T>>() {
                    @Override
                    public TaskFuture<T> apply(PoolTask<T> task) {
                        /*创建 Future 返回结果*/
                        return scheduler.dispatchScheduled(task, false);
                    }
                })
                .get();
    }

    /**
     * Callable form of dispatchNamedQueued; a null poolName comes from scheduleLater and a real
     * one from scheduleQueuedNamed.
     */
    private <T> TaskFuture<T> dispatchNamedQueued(Callable<T> callable, long delay, String poolName) {
        return TaskPipeline.of(callable)
                /*任务*/
                .map(new TaskMapper<Callable<T>, PoolTask<T>>() {
                    @Override
                    public PoolTask<T> apply(Callable<T> callable) {
                        PoolTask<T> task = TaskBuilder.create(callable, delay, poolName);
                        if(callable instanceof TaskAware) {
                            TaskAware aware = (TaskAware) callable;
                            aware.bindTask(task);
                        }
                        return task;
                    }
                })
                .map(new TaskMapper<PoolTask<T>, TaskFuture<T>>() {
                    @Override
                    public TaskFuture<T> apply(PoolTask<T> task) {
                        /*创建 Future 返回结果*/
                        return scheduler.dispatchQueued(task, false);
                    }
                })
                .get();
    }

    /**
     * Callable form of dispatchNamedFlag; flag is true when called from submitNamedUrgent and
     * false when called from submitNamedDelayed.
     */
    private <T> TaskFuture<T> dispatchNamedFlag(Callable<T> callable, long delay, String poolName, boolean flag) {
        return TaskPipeline.of(callable)
                /*任务*/
                .map(new TaskMapper<Callable<T>, PoolTask<T>>() {
                    @Override
                    public PoolTask<T> apply(Callable<T> callable) {
                        PoolTask<T> task = TaskBuilder.create(callable, delay, poolName);
                        if(callable instanceof TaskAware) {
                            TaskAware aware = (TaskAware) callable;
                            aware.bindTask(task);
                        }
                        return task;
                    }
                })
                .map(new TaskMapper<PoolTask<T>, TaskFuture<T>>() {
                    @Override
                    public TaskFuture<T> apply(PoolTask<T> task) {
                        /*创建 Future 返回结果*/
                        return scheduler.dispatchScheduled(task, flag);
                    }
                })
                .get();
    }

    /**
     * Callable form of dispatchPeriodic; fixedDelay is true from submitPeriodic and false from
     * scheduleFixedRate, and the result is still a single TaskFuture<T>.
     */
    private <T> TaskFuture<T> dispatchPeriodic(Callable<T> callable, long initialDelay, long period, boolean fixedDelay) {
        return TaskPipeline.of(callable)
                /*任务*/
                .map(new TaskMapper<Callable<T>, PoolTask<T>>() {
                    @Override
                    public PoolTask<T> apply(Callable<T> callable) {
                        PoolTask<T> task = TaskBuilder.createPeriodic(callable, initialDelay, period, fixedDelay);
                        if(callable instanceof TaskAware) {
                            TaskAware aware = (TaskAware) callable;
                            aware.bindTask(task);
                        }
                        return task;
                    }
                })
                .map(new TaskMapper<PoolTask<T>, TaskFuture<T>>() {
                    @Override
                    public TaskFuture<T> apply(PoolTask<T> task) {
                        /*创建 Future 返回结果*/
                        return scheduler.dispatchScheduled(task, false);
                    }
                })
                .get();
    }
}
