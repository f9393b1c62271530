/*
 * Wraps a task for RxJava scheduling and keeps three atomic slots: the parent CompositeDisposable,
 * the Future and the thread running the task. run, setFuture and dispose race on these slots
 * through compare-and-set loops. Sentinel objects record whether the task finished or was
 * disposed, and whether a dispose came from the running thread or another one. This lets a late
 * Future be cancelled the right way and lets the parent drop the task exactly once.
 */
package app.shared;

import io.reactivex.disposables.Disposable;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReferenceArray;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.plugins.RxJavaPlugins;

public final class ScheduledRunnable extends AtomicReferenceArray<Object> implements
        Runnable, Callable<Object>, Disposable {

    private static final long serialVersionUID = -6120223772001106981L;

    public final Runnable task;

    /**
     * PARENT_DISPOSED and FINISHED end the parent slot, and SYNC_DISPOSED, ASYNC_DISPOSED and
     * FINISHED end the future slot.
     */
    public static final Object PARENT_DISPOSED = new Object();
    public static final Object SYNC_DISPOSED = new Object();
    public static final Object ASYNC_DISPOSED = new Object();
    public static final Object FINISHED = new Object();

    static final int PARENT_INDEX = 0;

    static final int FUTURE_INDEX = 1;

    static final int THREAD_INDEX = 2;

    public ScheduledRunnable(Runnable task, CompositeDisposable parent) {
        super(3);
        this.task = task;
        this.lazySet(PARENT_INDEX, parent);
    }

    @Override
    public Object call() {
        run();
        return null;
    }

    @Override
    public void run() {
        // Recording the running thread lets dispose tell whether it is being called from inside
        // the task itself.
        lazySet(THREAD_INDEX, Thread.currentThread());
        try {
            try {
                task.run();
            } catch (Throwable e) {
                // Errors go to the global RxJava handler instead of escaping run, so the cleanup
                // below always runs.
                RxJavaPlugins.onError(e);
            }
        } finally {
            lazySet(THREAD_INDEX, null);

            Object o = get(PARENT_INDEX);
            // run sets FINISHED and dispose sets PARENT_DISPOSED on the same slot, so only one of
            // them wins and removes the task from its parent.
            if (o != PARENT_DISPOSED && compareAndSet(PARENT_INDEX, o, FINISHED)) {
                if (o != null) {
                    // the task has finished, so it no longer needs to be tracked by its parent
                    ((CompositeDisposable)o).delete(this);
                }
            }
            for (;;) {
                o = get(FUTURE_INDEX);
                if (o == SYNC_DISPOSED) {
                    break;
                }
                if (o == ASYNC_DISPOSED) {
                    break;
                }
                // Marks the future slot FINISHED unless a dispose already claimed it. The loop
                // repeats only when another thread changed the slot between the read and the swap.
                if (compareAndSet(FUTURE_INDEX, o, FINISHED)) {
                    break;
                }
            }
        }
    }

    /**
     * Sets the future that result of executing the task submitted by this runnable.
     * @param f the future that will be completed when submitted task completes.
     */
    public void setFuture(Future<?> f) {
        for (;;) {
            Object o = get(FUTURE_INDEX);
            // A future that arrives after the task finished is ignored. One that arrives after a
            // dispose is cancelled, with interruption only when that dispose came from another
            // thread.
            if (o == FINISHED) {
                return;
            }
            if (o == SYNC_DISPOSED) {
                f.cancel(false);
                return;
            }
            if (o == ASYNC_DISPOSED) {
                f.cancel(true);
                return;
            }
            if (compareAndSet(FUTURE_INDEX, o, f)) {
                return;
            }
        }
    }

    @Override
    public void dispose() {

        for (;;) {
            Object o = get(FUTURE_INDEX);
            if (o == FINISHED || o == SYNC_DISPOSED || o == ASYNC_DISPOSED) {
                break;
            }
            // A dispose from the running thread cancels without interrupting, so the thread never
            // interrupts itself.
            boolean async = get(THREAD_INDEX) != Thread.currentThread();
            Object d = async ? ASYNC_DISPOSED : SYNC_DISPOSED;
            if (compareAndSet(FUTURE_INDEX, o, d)) {
                if (o != null) {
                    ((Future<?>)o).cancel(async);
                }
                break;
            }
        }

        for (;;) {
            Object o = get(PARENT_INDEX);
            if (o == FINISHED
                    || o == PARENT_DISPOSED
                    || o == null) {
                return;
            }
            if (compareAndSet(PARENT_INDEX, o, PARENT_DISPOSED)) {
                ((CompositeDisposable)o).delete(this);
                return;
            }
        }
    }

    @Override
    public boolean isDisposed() {
        Object o = get(PARENT_INDEX);
        return o == PARENT_DISPOSED || o == FINISHED;
    }
}
