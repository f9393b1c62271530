/*
 * Turns a Future into a one-value Observable. Each subscription blocks the subscribing thread in
 * future.get, bounded by timeout when unit is non-null, then hands the result to
 * SingleSubscription.complete. A null result, a timeout, an interruption or a failed computation
 * becomes onError, unless the subscriber has already disposed.
 */
package app.shared;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.functions.ObjectHelper;

/**
 * Observable source which calls a Future.get().
 *
 * @param <T> the value type
 */
public final class FutureObservable<T> extends Observable<T> {
    public final Future<? extends T> future;
    public final long timeout;
    public final TimeUnit unit;

    public FutureObservable(Future<? extends T> future, long timeout, TimeUnit unit) {
        this.future = future;
        this.timeout = timeout;
        this.unit = unit;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        SingleSubscription subscription = new SingleSubscription<>(observer);
        // onSubscribe comes first so the observer can dispose before the blocking get begins.
        observer.onSubscribe(subscription);
        if (!subscription.isDisposed()) {
            T result;
            try {
                result = ObjectHelper.requireNonNull(unit != null
                                ? future.get(timeout, unit)
                                : future.get(),
                        "Future returned null");
            } catch (Throwable ex) {
                // Fatal errors such as VirtualMachineError are rethrown instead of being
                // delivered.
                Exceptions.throwIfFatal(ex);
                if (!subscription.isDisposed()) {
                    observer.onError(ex);
                }
                return;
            }
            subscription.complete(result);
        }
    }
}
