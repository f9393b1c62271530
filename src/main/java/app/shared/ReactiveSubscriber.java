/*
 * Base for an operator stage between an upstream Subscription and a downstream Subscriber, turning
 * T items into R. It hands itself downstream as the subscription. Downstream request and cancel
 * calls go upstream, and queue calls go to the upstream queue captured at subscription.
 */
package app.shared;

import io.reactivex.Observer;
import org.reactivestreams.Subscription;
import org.reactivestreams.Subscriber;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

public abstract class ReactiveSubscriber<T, R> implements Observer<T>, Observable2<R> {
    public final Subscriber<? super R> downstream;

    public Subscription upstream;

    public Observable2<T> queue;

    public boolean done;

    public int sourceMode;

    public ReactiveSubscriber(Subscriber<? super R> downstream) {
        this.downstream = downstream;
    }

    @Override
    public void request(long n) {
        upstream.request(n);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onSubscribe(Subscription s) {
        // validate rejects a second subscription, so upstream and queue are set only once.
        if (SubscriptionHelper.validate(this.upstream, s)) {
            this.upstream = s;
            if (s instanceof Observable2) {
                this.queue = (Observable2<T>)s;
            }

            // Subclasses may return false to keep downstream from receiving onSubscribe; onStart
            // runs only after downstream has it.
            if (shouldStart()) {
                downstream.onSubscribe(this);

                onStart();
            }
        }
    }

    public void onStart() {

    }

    public boolean shouldStart() {
        return true;
    }

    @Override
    public void cancel() {
        upstream.cancel();
    }

    @Override
    public void clear() {
        // clear and isEmpty need the upstream to have been an Observable2, since queue is set only
        // in that case.
        queue.clear();
    }

    public final void fail(Throwable t) {
        Exceptions.throwIfFatal(t);
        // Upstream is cancelled before the error goes downstream, so no further items follow it.
        upstream.cancel();
        onError(t);
    }

    public final int requestSourceFusion(int mode) {
        Observable2<T> qs = queue;
        // fusion is only requested upstream when flag 4 is not set
        if (qs != null && (mode & 4) == 0) {
            // E.g. mode 3 with upstream granting 1 stores 1 in sourceMode and returns 1; a grant
            // of 0 leaves sourceMode unchanged.
            int m = qs.requestFusion(mode);
            if (m != 0) {
                sourceMode = m;
            }
            return m;
        }
        return 0;
    }

    @Override
    public boolean isEmpty() {
        return queue.isEmpty();
    }

    @Override
    public final boolean offer(R value) {
        // This stage never accepts offered values.
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public void onComplete() {
        // done lets only one terminal signal through. A later error goes to RxJavaPlugins instead of
        // downstream.
        if (done) {
            return;
        }
        done = true;
        downstream.onComplete();
    }

    @Override
    public void onError(Throwable t) {
        if (done) {
            RxJavaPlugins.onError(t);
            return;
        }
        done = true;
        downstream.onError(t);
    }
}
