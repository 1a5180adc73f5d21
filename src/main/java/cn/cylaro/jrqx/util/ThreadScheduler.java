/*
 * Creates a new, separate thread pool on each call; the caller owns it and must shut it down.
 */
package cn.cylaro.jrqx.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadScheduler
{
    /**
     * 核心线程：2
     * 最大线程数：6
     * 保留的空余线程存活的时间：60秒
     * 保留的空余线程存活的时间单位：TimeUnit.SECONDS
     * 传入阻塞队列
     */
    public static ExecutorService newCachedThreadPool(){
        // The queue has no capacity limit, so the pool stays at 2 threads and further tasks wait
        // in the queue. The maximum of 6 would be used only if the queue refused a task.
        return new ThreadPoolExecutor(2, 6,
                60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
    }
}
