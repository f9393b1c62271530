package app.shared;

import java.util.concurrent.Executor;

/**
 * Forwards the result of a successfully completed, non-cancelled task to a SuccessListener,
 * running the callback on the supplied executor.
 */
public final class SuccessDispatcher<TResult> implements CompletionListener<TResult> {

    public Executor executor;

    public final Object lock = new Object();
    public SuccessListener<TResult> successListener;

    public SuccessDispatcher(Executor executor, SuccessListener<TResult> successListener) {
        this.successListener = successListener;
        this.executor = executor;
    }

    @Override
    public final void onComplete(final PendingResult<TResult> task) {
        // Failed and cancelled tasks are dropped without notifying anyone.
        if (!task.isSuccessful() || task.isCanceled()) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The listener is read and called under the lock, so the null check and the call
                // see the same reference.
                synchronized (lock) {
                    if (successListener != null) {
                        // getResult is called on the executor's thread, not on the thread that
                        // reported completion.
                        successListener.onSuccess(task.getResult());
                    }
                }
            }
        });
    }

}
