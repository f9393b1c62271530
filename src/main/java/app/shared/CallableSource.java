/*
 * Adapts a Callable into a single-value source: each subscription runs the callable synchronously
 * on the subscribing thread and reports one outcome. call() exposes the same callable for direct
 * synchronous use.
 */
package app.shared;

import io.reactivex.disposables.Disposable;
import java.util.concurrent.Callable;
import io.reactivex.disposables.Disposables;
import io.reactivex.plugins.RxJavaPlugins;

public final class CallableSource<T> extends SingleValueSource<T> implements Callable<T> {
    public final Callable<? extends T> callable;

    public CallableSource(Callable<? extends T> callable) {
        this.callable = callable;
    }

    @Override
    public T call() throws Exception {
        return callable.call();
    }

    @Override
    public void subscribeObserver(SingleValueObserver<? super T> observer) {
        // The empty Disposable lets the observer cancel. It is checked before the call and again
        // after it, so a cancelled subscriber gets no signal.
        Disposable d = Disposables.empty();
        observer.onSubscribe(d);
        if (d.isDisposed()) {
            return;
        }

        T v;
        try {
            v = callable.call();
        } catch (Throwable e) {
            // FatalErrors.throwIfFatal runs first. Other errors go to the observer, or to
            // RxJavaPlugins if disposed meanwhile.
            FatalErrors.throwIfFatal(e);
            if (!d.isDisposed()) {
                observer.onError(e);
            } else {
                RxJavaPlugins.onError(e);
            }
            return;
        }

        if (d.isDisposed()) {
            return;
        }
        // A null result counts as no value, so the observer gets a completion instead of a
        // success.
        if (v == null) {
            observer.onComplete();
        } else {
            observer.onSuccess(v);
        }
    }
}
