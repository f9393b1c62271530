/*
 * Passes at most limit items from the upstream source to the observer, then completes it and
 * disposes the upstream. Each subscription wraps the observer in its own TakeObserver. That
 * observer counts down remaining and lends its upstream disposable to the downstream. Its done
 * flag drops any items or completion that arrive after the stream has ended.
 */
package app.shared;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;
import io.reactivex.ObservableSource;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.operators.observable.AbstractObservableWithUpstream;

public final class ObservableTake<T> extends AbstractObservableWithUpstream<T, T> {

    public final long limit;

    public ObservableTake(ObservableSource<T> source, long limit) {
        super(source);
        this.limit = limit;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        source.subscribe(new TakeObserver<T>(observer, limit));
    }

    public static final class TakeObserver<T> implements Observer<T>, Disposable {
        public final Observer<? super T> downstream;

        public long remaining;

        public Disposable upstream;

        public boolean done;

        public TakeObserver(Observer<? super T> actual, long limit) {
            this.downstream = actual;
            this.remaining = limit;
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;

                // A limit of zero completes the observer at once, without emitting anything and
                // without handing this observer to it as its disposable.
                if (remaining == 0) {
                    done = true;
                    d.dispose();
                    EmptyDisposable.complete(downstream);
                } else {
                    downstream.onSubscribe(this);
                }
            }
        }

        @Override
        public void onNext(T t) {
            if (!done) {
                long r = remaining;
                // remaining drops by one for each item. With limit 2, the first item sees r 2 and
                // the second sees r 1; both are emitted, and the second leaves 0, so the stream
                // completes right after it.
                long l = this.remaining = r - 1L;
                if (r > 0L) {
                    boolean stop = l == 0;
                    downstream.onNext(t);
                    if (stop) {
                        onComplete();
                    }
                }
            }
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                // An error that arrives after the stream has ended goes to the global RxJava error
                // handler instead of the observer.
                RxJavaPlugins.onError(t);
            } else {
                done = true;
                upstream.dispose();
                downstream.onError(t);
            }
        }

        @Override
        public void onComplete() {
            if (!done) {
                done = true;
                upstream.dispose();
                downstream.onComplete();
            }

        }
    }
}
