/*
 * Re-delivers the terminal signal of a single source on a given scheduler. subscribeActual wraps
 * each downstream observer in a MaybeObserver. Each terminal callback stores its value or error
 * and schedules the observer itself as a task. run then forwards the stored signal downstream on
 * the scheduler.
 */
package app.shared;

import io.reactivex.disposables.Disposable;
import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.SingleSource;
import io.reactivex.internal.disposables.DisposableHelper;

/**
 * Signals the upstream's result on the given scheduler.
 *
 * @param <T> the value type
 */
public final class SingleToMaybe<T> extends UpstreamMaybe<T, T> {
    public final Scheduler scheduler;

    /**
     * Holds the upstream disposable in its own reference and later swaps it for the scheduled
     * task, so dispose cancels whichever is current.
     */
    public static final class MaybeObserver<T> extends AtomicReference<Disposable> implements Observer<T>, Disposable, Runnable 
    {
        private static final long serialVersionUID = 8571289934935992137L;

        public final Observer<? super T> downstream;
        public final Scheduler scheduler;

        /**
         * value and error carry the signal from the upstream callback to run.
         */
        public T value;

        public Throwable error;

        public MaybeObserver(Observer<? super T> observer, Scheduler scheduler) {
            this.downstream = observer;
            this.scheduler = scheduler;
        }

        @Override
        public void onComplete() {
            // Swapping in the scheduled task lets a later dispose cancel a delivery that has not
            // yet run.
            DisposableHelper.replace(this, this.scheduler.scheduleDirect(this));
        }

        @Override
        public void onError(Throwable th) {
            this.error = th;
            DisposableHelper.replace(this, this.scheduler.scheduleDirect(this));
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // setOnce refuses a second upstream, so downstream sees onSubscribe only for the
            // first.
            if (DisposableHelper.setOnce(this, disposable)) {
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T t) {
            this.value = t;
            DisposableHelper.replace(this, this.scheduler.scheduleDirect(this));
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed((Disposable) get());
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public void run() {
            // An error wins over a value, and a null value is delivered as completion. Each field
            // is cleared after it is read.
            Throwable th = this.error;
            if (th != null) {
                this.error = null;
                this.downstream.onError(th);
                return;
            }
            T t = this.value;
            if (t != null) {
                this.value = null;
                this.downstream.onSuccess(t);
            } else {
                this.downstream.onComplete();
            }
        }
    }

    public SingleToMaybe(SingleSource<T> singleSource, Scheduler scheduler) {
        super(singleSource);
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        // Each subscriber gets its own MaybeObserver, so stored signals are never shared.
        this.source.subscribe(new MaybeObserver<>(observer, this.scheduler));
    }
}
