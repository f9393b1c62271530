/*
 * Keeps one lazily created thread pool as a process-wide Executor, and execute passes each task
 * straight to that pool.
 */
package app.shared;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BackgroundExecutor2 extends ValueHolder<Executor> implements Executor {
    public static BackgroundExecutor2 instance;
    public BackgroundExecutor2(Executor value) {
        super(value);
    }

    public static BackgroundExecutor2 getInstance() {
        if (instance == null) {
            synchronized (BackgroundExecutor2.class) {
                if (instance == null) {
                    // The pool has no core threads, at most five workers that stop after 30 idle
                    // seconds, and a queue of 100. Because there are zero core threads, tasks wait
                    // behind a single worker until all 100 slots fill, and only then does the pool
                    // grow toward five threads.
                    instance = new BackgroundExecutor2(new ThreadPoolExecutor(0, 5,
                            30L, TimeUnit.SECONDS,
                            new LinkedBlockingDeque<Runnable>(100),
                            new RejectedExecutionHandler() {
                                @Override
                                public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
                                    // When the queue is full and all five workers are busy, the
                                    // task runs on a new thread outside the pool instead of being
                                    // dropped.
                                    new Thread(runnable).start();
                                }
                            }));
                }
            }
        }
        return instance;
    }

    @Override
    public void execute(Runnable task) {
        getValue().execute(task);
    }
}
