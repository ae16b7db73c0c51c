/*
 * Runs fire-and-forget tasks on one lazily created, process-wide fixed thread pool.
 */
package com.alleno.txutils.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 共享的后台线程池，供不需要结果的后台任务使用。
 */
public class ThreadPoolUtils {

    private static ThreadPoolUtils instance;

    private final ExecutorService executor;

    private ThreadPoolUtils() {
        // The pool size is the processor count, but at least 2: 8 cores give 8 threads, 1 core
        // gives 2. Extra tasks wait in the pool's unbounded queue.
        executor = Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));
    }

    public static synchronized ThreadPoolUtils getInstance() {
        if (instance == null) {
            instance = new ThreadPoolUtils();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
