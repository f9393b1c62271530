/*
 * Adapts an Android Handler into an RxJava Scheduler. Every task passes through
 * RxJavaPlugins.onSchedule, is wrapped in a ScheduledRunnable that doubles as its Disposable, and
 * is posted as a delayed Message. scheduleDirect posts untagged messages, while each HandlerWorker
 * tags its messages with itself so that one dispose clears all its pending work. The async flag
 * marks messages asynchronous, so synchronization barriers on the Looper do not hold them back.
 */
package app.shared;

import io.reactivex.disposables.Disposable;
import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.TimeUnit;
import io.reactivex.disposables.Disposables;
import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;

public final class HandlerScheduler extends Scheduler {
    public final Handler handler;
    /**
     * When true, every message posted by the scheduler or by its workers is flagged asynchronous.
     */
    public final boolean async;

    public HandlerScheduler(Handler handler, boolean async) {
        this.handler = handler;
        this.async = async;
    }

    @Override
    public Scheduler.Worker createWorker() {
        // Workers share this handler and flag, but each one tracks its own disposed state.
        return new HandlerScheduler.HandlerWorker(handler, async);
    }

    @SuppressLint("NewApi")
    @Override
    public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        if (run == null) throw new NullPointerException("run == null");
        if (unit == null) throw new NullPointerException("unit == null");

        // Lets registered plugin hooks wrap the task; without a hook, the task comes back
        // unchanged.
        Runnable decoratedRun = RxJavaPlugins.onSchedule(run);

        ScheduledRunnable scheduled = new ScheduledRunnable(handler, decoratedRun);

        // Obtaining the message with scheduled as its callback makes the handler run it directly
        // instead of passing it to handleMessage.
        Message message = Message.obtain(handler, scheduled);
        if (async) {
            message.setAsynchronous(true);
        }
        // toMillis truncates, so 1500 microseconds becomes a 1 ms delay; only the returned handle
        // can later remove this message.
        handler.sendMessageDelayed(message, unit.toMillis(delay));

        return scheduled;
    }

    /**
     * The same object is the queued callback and the returned handle, so dispose() can remove
     * exactly this entry with removeCallbacks. Throwables from the task go to RxJavaPlugins.onError
     * instead of leaving run().
     */
    public static final class ScheduledRunnable
            implements Runnable, Disposable {
        public final Handler handler;
        public final Runnable runnable;
        public volatile boolean disposed; // Tracked solely for isDisposed().

        public ScheduledRunnable(Handler handler, Runnable runnable) {
            this.handler = handler;
            this.runnable = runnable;
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        @Override
        public void dispose() {
            // 'disposed' is not checked first, so pending work is always removed.
            handler.removeCallbacks(this);
            disposed = true;
        }

        @Override
        public void run() {
            // Catching everything stops a failing task from escaping into the Looper and ending
            // its thread.
            try {
                runnable.run();
            } catch (Throwable t) {
                RxJavaPlugins.onError(t);
            }
        }
    }

    public static final class HandlerWorker extends Scheduler.Worker {
        public final Handler handler;
        public final boolean async;

        /**
         * Volatile, so a dispose on one thread is seen by schedule on another.
         */
        public volatile boolean disposed;

        public HandlerWorker(Handler handler, boolean async) {
            this.handler = handler;
            this.async = async;
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        @SuppressLint("NewApi")
        @Override
        public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
            if (run == null) throw new NullPointerException("run == null");
            if (unit == null) throw new NullPointerException("unit == null");

            // A disposed worker posts nothing and returns a handle that is already disposed.
            if (disposed) {
                return Disposables.disposed();
            }

            Runnable decoratedRun = RxJavaPlugins.onSchedule(run);

            ScheduledRunnable scheduled = new ScheduledRunnable(handler, decoratedRun);

            Message message = Message.obtain(handler, scheduled);
            message.obj = this; // Used as token for batch disposal of this worker's runnables.

            if (async) {
                message.setAsynchronous(true);
            }

            handler.sendMessageDelayed(message, unit.toMillis(delay));

            // Re-check disposed state for removing in case we were racing a call to dispose().
            if (disposed) {
                handler.removeCallbacks(scheduled);
                return Disposables.disposed();
            }

            return scheduled;
        }

        @Override
        public void dispose() {
            disposed = true;
            // Removes every queued message whose obj is this worker, which covers all of its tasks
            // that have not run yet. The flag is set first so that a racing schedule catches it on
            // its re-check.
            handler.removeCallbacksAndMessages(this /* token */);
        }
    }
}
