package com.tencent.threadpool;

import com.tencent.threadpool.task.TaskFuture;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;

/**
 * 对外部提供线程池服务
*/
public interface ThreadPoolService {

    /**
     * 提交一个 Runnable 任务
     * @param task Runnable 任务
    */
    TaskFuture<?> submit(Runnable task);

    /**
     * 提交一个延时 Runnable 任务
     * @param task Runnable 任务
     * @param delay 延时时间
    */
    TaskFuture<?> submitDelayed(Runnable task, long delay);

    /**
     * 提交一个重复执行的 Runnable 任务
     * @param task Runnable 任务
     * @param initialDelay 首次延时时间
     * @param period 任务间隔时间
    */
    TaskFuture<?> submitPeriodic(Runnable task, long initialDelay, long period);

    /**
     * 提交一个指定线程池的延时 Runnable 任务
     * @param task Runnable 任务
     * @param delay 延时时间
     * @param poolName 指定线程池名称
    */
    TaskFuture<?> submitNamedDelayed(Runnable task, long delay, String poolName);

    /**
     * 提交一个指定线程池的 Runnable 任务
     * @param task Runnable 任务
     * @param poolName 指定线程池名称
    */
    TaskFuture<?> submitNamed(Runnable task, String poolName);

    /**
     * 提交一个 Callable 任务
     * @param task Callable 任务
    */
    <T> TaskFuture<T> submit(Callable<T> task);

    /**
     * 提交一个延时 Callable 任务
     * @param task Callable 任务
     * @param delay 延时时间
    */
    <T> TaskFuture<T> submitDelayed(Callable<T> task, long delay);

    /**
     * 提交一个重复执行的 Callable 任务
     * @param task Callable 任务
     * @param initialDelay 首次延时时间
     * @param period 任务间隔时间
    */
    <T> TaskFuture<T> submitPeriodic(Callable<T> task, long initialDelay, long period);

    /**
     * 提交一个指定线程池的延时 Callable 任务
     * @param task Callable 任务
     * @param delay 延时时间
     * @param poolName 指定线程池名称
    */
    <T> TaskFuture<T> submitNamedDelayed(Callable<T> task, long delay, String poolName);

    /**
     * 提交一个指定线程池 Callable 任务
     * @param task Callable 任务
     * @param poolName 指定线程池名称
    */
    <T> TaskFuture<T> submitNamed(Callable<T> task, String poolName);

    /**
     * 线程池的运行状态
    */
    boolean isRunning();

    /**
     * 关闭 poolName 线程池
     * @param poolName 指定线程池名称
    */
    boolean shutdownByName(String poolName);

    /**
     * 创建一个 Single 线程池
     * @param poolName 线程池名称
    */
    ForkThreadPoolExecutor newSingleThreadPool(String poolName);

    /**
     * 提交一个紧急的 Runnable 任务
     * @param task Runnable 任务
    */
    TaskFuture<?> submitUrgent(Runnable task);

    /**
     * 提交一个延时 Runnable 任务
     * @param task Runnable 任务
     * @param delay 延时时间
    */
    TaskFuture<?> scheduleDelayed(Runnable task, long delay);

    /**
     * 提交一个重复执行的 Runnable 任务
     * @param task Runnable 任务
     * @param initialDelay 首次延时时间
     * @param period 任务间隔时间
    */
    TaskFuture<?> scheduleFixedRate(Runnable task, long initialDelay, long period);

    /**
     * 提交一个指定线程池的延时 Runnable 任务
     * @param task Runnable 任务
     * @param delay 延时时间
     * @param poolName 指定线程池名称
    */
    TaskFuture<?> scheduleNamedDelayed(Runnable task, long delay, String poolName);

    /**
     * 提交一个指定线程池的紧急的 Runnable 任务
     * @param task Runnable 任务
     * @param poolName 指定线程池名称
    */
    TaskFuture<?> submitNamedUrgent(Runnable task, String poolName);

    /**
     * 提交一个 Callable 任务
     * @param task Callable 任务
    */
    <T> TaskFuture<T> submitUrgent(Callable<T> task);

    /**
     * 提交一个延时 Callable 任务
     * @param task Callable 任务
     * @param delay 延时时间
    */
    <T> TaskFuture<T> scheduleDelayed(Callable<T> task, long delay);

    /**
     * 提交一个重复执行的 Callable 任务
     * @param task Callable 任务
     * @param initialDelay 首次延时时间
     * @param period 任务间隔时间
    */
    <T> TaskFuture<T> scheduleFixedRate(Callable<T> task, long initialDelay, long period);

    /**
     * 提交一个指定线程池的延时 Callable 任务
     * @param task Callable 任务
     * @param delay 延时时间
     * @param poolName 指定线程池名称
    */
    <T> TaskFuture<T> scheduleNamedDelayed(Callable<T> task, long delay, String poolName);

    /**
     * 提交一个指定线程池的紧急的 Callable 任务
     * @param task Callable 任务
     * @param poolName 指定线程池名称
    */
    <T> TaskFuture<T> submitNamedUrgent(Callable<T> task, String poolName);


    /**
     * 提交一个 Runnable 任务
     * @param task Runnable 任务
    */
    TaskFuture<?> submitQueued(Runnable task);

    /**
     * 提交一个延时 Runnable 任务
     * @param task Runnable 任务
     * @param delay 延时时间
    */
    TaskFuture<?> submitDelayedQueued(Runnable task, long delay);

    /**
     * 提交一个指定线程池的延时 Runnable 任务
     * @param task Runnable 任务
     * @param poolName 指定线程池
    */
    TaskFuture<?> scheduleQueuedNamed(Runnable task, long delay, String poolName);

    /**
     * 提交一个指定线程池的 Runnable 任务
     * @param task Runnable 任务
     * @param poolName 指定线程池名称
    */
    TaskFuture<?> submitNamedQueued(Runnable task, String poolName);

    /**
     * 提交一个 Callable 任务
     * @param task Callable 任务
    */
    <T> TaskFuture<T> submitQueued(Callable<T> task);

    /**
     * 提交一个延时 Callable 任务
     * @param task Callable 任务
     * @param delay 延时时间
    */
    <T> TaskFuture<T> submitDelayedQueued(Callable<T> task, long delay);

    /**
     * 提交一个指定线程池的延时 Callable 任务
     * @param task Callable 任务
     * @param poolName 指定线程池名称
    */
    <T> TaskFuture<T> scheduleQueuedNamed(Callable<T> task, long delay, String poolName);

    /**
     * 提交一个指定线程池的 Callable 任务
     * @param task Callable 任务
     * @param poolName 指定线程池名称
    */
    <T> TaskFuture<T> submitNamedQueued(Callable<T> task, String poolName);

    /**
     * 提交一个 Runnable 任务
     * @param task Runnable 任务
    */
    TaskFuture<?> submitLater(Runnable task);

    /**
     * 提交一个延时 Runnable 任务
     * @param task Runnable 任务
     * @param delay 延时时间
    */
    TaskFuture<?> scheduleLater(Runnable task, long delay);

    /**
     * 提交一个指定线程池的 Runnable 任务
     * @param task Runnable 任务
     * @param poolName 指定线程池名称
    */
    TaskFuture<?> submitLaterNamed(Runnable task, String poolName);

    /**
     * 提交一个 Callable 任务
     * @param task Callable 任务
    */
    <T> TaskFuture<T> submitLater(Callable<T> task);

    /**
     * 提交一个延时 Callable 任务
     * @param task Callable 任务
     * @param delay 延时时间
    */
    <T> TaskFuture<T> scheduleLater(Callable<T> task, long delay);

    /**
     * 提交一个指定线程池的 Callable 任务
     * @param task Callable 任务
     * @param poolName 指定线程池名称
    */
    <T> TaskFuture<T> submitLaterNamed(Callable<T> task, String poolName);

    /**
     * 提交一个 Runnable 任务
     * @param task Runnable 任务
    */
    TaskFuture<?> submitFallback(Runnable task);

    /**
     * 提交一个延时 Runnable 任务
     * @param task Runnable 任务
     * @param delay 延时时间
    */
    TaskFuture<?> submitFallbackDelayed(Runnable task, long delay);

    /**
     * 提交一个 Callable 任务
     * @param task Callable 任务
    */
    <T> TaskFuture<T> submitFallback(Callable<T> task);

    /**
     * 提交一个延时 Callable 任务
     * @param task Callable 任务
     * @param delay 延时时间
    */
    <T> TaskFuture<T> submitFallbackDelayed(Callable<T> task, long delay);

    /**
     * 提交一个 Runnable 任务
     * @param task Runnable 任务
    */
    TaskFuture<?> submitDeferred(Runnable task);

    /**
     * 创建一个支持优先级的线程池
     * @param poolName 线程池名称
     * @param coreSize 核心线程数量
     * @param maxSize 最大线程数量
    */
    ForkThreadPoolExecutor newPriorityPool(String poolName, int coreSize, int maxSize);

    /**
     * 创建一个支持队列的线程池
     * @param poolName 线程池名称
     * @param coreSize 核心线程数量
     * @param maxSize 最大线程数量
     * @param queue 队列
    */
    ForkThreadPoolExecutor newQueuedPool(String poolName, int coreSize, int maxSize, BlockingQueue<Runnable> queue);

    /**
     * 创建一个自定义的线程池
     * @param poolName 线程池名称
     * @param coreSize 核心线程数量
     * @param maxSize 最大线程数量
     * @param queue 队列
     * @param factory 自定义线程池工厂
    */
    ForkThreadPoolExecutor newCustomPool(String poolName, int coreSize, int maxSize, BlockingQueue<Runnable> queue,
                                         PoolThreadFactory factory);
}
