package app.shared;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 后台线程池：立即或延迟执行任务，不在主线程。
 */
public class BackgroundExecutor {

    private static final AtomicInteger threadCount = new AtomicInteger();

    private static final ThreadFactory threadFactory = runnable -> {
        Thread thread = new Thread(runnable, "background-" + threadCount.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    };

    private static final ExecutorService executor = Executors.newCachedThreadPool(threadFactory);

    private static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(threadFactory);

    public static ExecutorService get() {
        return executor;
    }

    public static ExecutorService getExecutor() {
        return executor;
    }

    public static void execute(Runnable task) {
        executor.execute(task);
    }

    public static void run(Runnable task) {
        executor.execute(task);
    }

    /**
     * The delay only waits on the scheduler thread; the task itself runs on the pool.
     */
    public static void executeDelayed(Runnable task, long delayMillis) {
        scheduler.schedule(() -> executor.execute(task), delayMillis, TimeUnit.MILLISECONDS);
    }

    /**
     * With the flag set the task gets a thread of its own, so it runs even when the pool's
     * threads are stuck (as while a crash is being handled).
     */
    public static void executeWithFlag(Runnable task, boolean ownThread) {
        if (ownThread) {
            threadFactory.newThread(task).start();
        } else {
            executor.execute(task);
        }
    }
}
