/*
 * Owns a two-thread executor whose threads come from a DownloadThreadFactory given this holder.
 * Tasks beyond two wait in an unbounded queue, so none are rejected for lack of room.
 */
package app.shared;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolHolder {
    public ThreadPoolExecutor executor;
    public ThreadFactory threadFactory = null;

    public ThreadPoolHolder() {
        threadFactory = new DownloadThreadFactory(this);

        executor = new ThreadPoolExecutor(
                2,          // core
                2,   // max
                10,                     // keep alive
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),    // work queue
                threadFactory               // thread factory
        );
        // With core timeout allowed, both threads exit after 10 idle seconds and are recreated
        // when work arrives.
        executor.allowCoreThreadTimeOut(true);
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
