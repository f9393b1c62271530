/*
 * Blocks a waiter until the first item of an RxJava stream arrives. The first onNext keeps that
 * item, disposes the upstream and releases the latch. An error is recorded only if no item came
 * before it.
 */
package app.shared;

import io.reactivex.internal.observers.BlockingBaseObserver;

public final class BlockingFirstObserver<T> extends BlockingBaseObserver<T> {
    @Override
    public void onNext(T t) {
        if (this.value == null) {
            this.value = t;
            this.upstream.dispose();
            countDown();
        }
    }

    @Override
    public void onError(Throwable th) {
        if (this.value == null) {
            this.error = th;
        }
        countDown();
    }
}
