/*
 * Sends work to a single Handler on the main looper, so every queued Runnable runs on the main
 * thread; tasks without a delay run in the order they were posted. Most methods are aliases of
 * post, postDelayed or removeCallbacks. Only runOnUiThread and its two aliases may run a task
 * inline, and only runOnWorker leaves the main thread, through BackgroundExecutor.
 */
package app.shared;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程任务：立即、延迟或下一轮消息循环执行，并可移除。
 */
public class DelayedRunner {

    /**
     * The Handler is built on getMainLooper, so loading the class from any thread still sends
     * every task to the main thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Throws when called off the main thread.
     */
    public static void checkMainThread() {
        if (!isMainThread()) {
            throw new IllegalStateException("must be called on the main thread, not " + Thread.currentThread().getName());
        }
    }

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    /**
     * Without a delay the task runs on the next main-loop pass.
     */
    public static void runDelayed(Runnable runnable) {
        handler.post(runnable);
    }

    public static void runDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public static void runOnMainThreadDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    /**
     * Always queued, never run inline, even on the main thread.
     */
    public static void run(Runnable runnable) {
        handler.post(runnable);
    }

    public static void execute(Runnable runnable) {
        handler.post(runnable);
    }

    public static void postAsync(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Runs inline when already on the main thread, otherwise posts.
     */
    public static void runOnUiThread(Runnable runnable) {
        // Run inline, the task has finished by the time this returns on the main thread; called
        // from another thread, this returns at once and the task runs later.
        if (isMainThread()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public static void runOnMainThread(Runnable runnable) {
        runOnUiThread(runnable);
    }

    public static void runOnMain(Runnable runnable) {
        runOnUiThread(runnable);
    }

    public static void runOnWorker(Runnable runnable) {
        BackgroundExecutor.execute(runnable);
    }

    /**
     * Matches only pending posts of this same Runnable instance, so callers must keep the
     * reference they posted; a task that is already running is not stopped.
     */
    public static void remove(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    public static void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    public static void cancel(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }
}
