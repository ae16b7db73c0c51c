// Stand-in for the mPaaS quinox framework (not served): a plain stand-in written from this app's calls.
package com.alipay.mobile.quinox.asynctask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The framework's background executor: each task runs on a pool thread named after the task.
 */
public class AsyncTaskExecutor {

    private static final AsyncTaskExecutor INSTANCE = new AsyncTaskExecutor();

    private final AtomicInteger mCount = new AtomicInteger();
    private final ExecutorService mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "AsyncTaskExecutor-" + mCount.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    public static AsyncTaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(final Runnable task, final String taskName) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Thread current = Thread.currentThread();
                String poolName = current.getName();
                current.setName(taskName);
                try {
                    task.run();
                } finally {
                    current.setName(poolName);
                }
            }
        });
    }
}
