/*
 * Relays a source's items to one subscriber through a queue, so the source runs unthrottled while
 * the subscriber gets no more than it requests. BufferSubscriber sits between them. It requests
 * everything upstream and offers each item to a bounded or unbounded single-producer queue. It
 * then either drains the queue to the subscriber under a shared serialization counter or, when
 * fused, lets the subscriber poll the queue itself. A failed offer cancels the source, runs the
 * overflow action and ends the stream with an error.
 */
package app.shared;

import java.util.concurrent.atomic.AtomicLong;
import io.reactivex.Observer;
import org.reactivestreams.Subscription;
import org.reactivestreams.Subscriber;
import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.BackpressureHelper;

/**
 * Buffers events for the downstream until the downstream is ready to receive it and respects the
 * downstream's backpressure in general (bounded or unbounded buffering with overflow detection).
 */
public final class FlowableOnBackpressureBuffer<T> extends FlowableSourceBase<T, T> {

    public final int capacity;
    public final boolean unbounded;
    public final boolean delayError;
    public final OverflowAction onOverflow;

    public FlowableOnBackpressureBuffer(UpstreamFlowable<T> source,
                                        int capacity, boolean unbounded, boolean delayError,
                                        OverflowAction onOverflow) {
        super(source);
        this.capacity = capacity;
        this.unbounded = unbounded;
        this.delayError = delayError;
        this.onOverflow = onOverflow;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        source.subscribe(
                  new BufferSubscriber<T>(s, capacity, unbounded, delayError, onOverflow));
    }

    public static final class BufferSubscriber<T> extends QueueSubscriptionBase<T> implements Observer<T> {

        private static final long serialVersionUID = -2514538129242366402L;
        public final Subscriber<? super T> downstream;
        public final PollableQueue<T> queue;
        public final boolean delayErrorFlag;
        public final OverflowAction onOverflowAction;

        public Subscription subscription;

        public volatile boolean cancelled;

        public volatile boolean done;
        public Throwable error;

        public final AtomicLong requested = new AtomicLong();

        public boolean outputFused;

        public BufferSubscriber(Subscriber<? super T> actual,
                         int capacity, boolean unbounded,
                         boolean delayError, OverflowAction onOverflowAction) {
            this.downstream = actual;
            this.onOverflowAction = onOverflowAction;
            this.delayErrorFlag = delayError;
            // The unbounded flag selects the queue type, and capacity is passed to either one; a
            // failed offer in onNext is treated as overflow whichever is chosen.
            this.queue = unbounded ? new UnboundedSpscQueue<T>(capacity): new BoundedSpscQueue<T>(capacity);
        }

        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionHelper.validateSubscription(this.subscription, s)) {
                this.subscription = s;

                // The subscriber is handed this object before anything is requested upstream, so
                // it can request or ask for fusion before the first item arrives; the buffer then
                // asks upstream for everything.
                downstream.onSubscribe(this);

                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(T t) {
            if (!queue.offer(t)) {
                // Upstream is cancelled before onError so no more items arrive; a failure thrown
                // by the overflow action becomes the cause of the buffer-full exception, while
                // fatal errors are rethrown.
                subscription.cancel();

                RuntimeException ex = new MissingBackpressureException("Buffer is full");

                try {
                    onOverflowAction.run();
                } catch (Throwable e) {
                    Exceptions.throwIfFatal(e);
                    ex.initCause(e);
                }

                onError(ex);
                return;
            }
            if (outputFused) {
                // In fused mode the item stays in the queue, and the null tells the subscriber to
                // poll it.
                downstream.onNext(null);
            } else {
                drain();
            }
        }

        @Override
        public void onError(Throwable t) {
            // error is written before the volatile done, so a drain that reads done as true also
            // sees the error.
            error = t;
            done = true;
            if (outputFused) {
                downstream.onError(t);
            } else {
                drain();
            }
        }

        @Override
        public void onComplete() {
            done = true;
            if (outputFused) {
                downstream.onComplete();
            } else {
                drain();
            }
        }

        @Override
        public void request(long n) {
            // Requests are ignored when fused, since the subscriber then pulls from the queue
            // directly.
            if (!outputFused) {
                if (SubscriptionHelper.validateRequest(n)) {
                    BackpressureHelper.add(requested, n);
                    drain();
                }
            }
        }

        @Override
        public void cancel() {
            if (!cancelled) {
                cancelled = true;

                subscription.cancel();

                if (!outputFused) {
                    // Raising the counter from zero means no drain is running, so the queue can be
                    // cleared here; the counter then stays above zero, so every later drain call
                    // returns at once.
                    if (getAndIncrement() == 0) {
                        queue.clear();
                    }
                }
            }
        }

        /**
         * Only the caller that raises the counter from zero runs the loop; calls made meanwhile
         * add to the counter, and the loop repeats until addAndGet brings it back to zero, so
         * emissions never overlap.
         */
        public void drain() {
            if (getAndIncrement() != 0) {
                return;
            }

            int missed = 1;
            final PollableQueue<T> q = queue;
            final Subscriber<? super T> a = downstream;

            for (;;) {
                if (checkTerminated(done, q.isEmpty(), a)) {
                    return;
                }

                // Example: with 3 requested and 5 queued, three items are sent, the check at e ==
                // r runs, requested drops to 0, and the other two wait for the next request.
                long r = requested.get();
                long e = 0L;

                while (e != r) {
                    boolean d = done;
                    T v = q.poll();

                    boolean empty = v == null;

                    if (checkTerminated(d, empty, a)) {
                        return;
                    }

                    if (empty) {
                        break;
                    }

                    a.onNext(v);

                    e++;
                }

                if (e == r) {
                    boolean d = done;
                    boolean empty = q.isEmpty();
                    if (checkTerminated(d, empty, a)) {
                        return;
                    }
                }

                // A request of Long.MAX_VALUE counts as unbounded and is never reduced.
                if (e != 0L && r != Long.MAX_VALUE) {
                    requested.addAndGet(-e);
                }

                missed = addAndGet(-missed);
                if (missed == 0) {
                    break;
                }
            }
        }

        /**
         * With delayError, an error or completion is sent only after the queue is empty. Without
         * it, an error is sent at once and the queued items are dropped, while completion still
         * waits for an empty queue. Once cancelled, the queue is just cleared.
         */
        public boolean checkTerminated(boolean d, boolean empty, Subscriber<? super T> a) {
            if (cancelled) {
                queue.clear();
                return true;
            }
            if (d) {
                if (delayErrorFlag) {
                    if (empty) {
                        Throwable e = error;
                        if (e != null) {
                            a.onError(e);
                        } else {
                            a.onComplete();
                        }
                        return true;
                    }
                } else {
                    Throwable e = error;
                    if (e != null) {
                        queue.clear();
                        a.onError(e);
                        return true;
                    } else
                        if (empty) {
                        a.onComplete();
                        return true;
                    }
                }
            }

            return false;
        }

        @Override
        public int requestFusion(int mode) {
            // mode bit 2 asks for asynchronous fusion
            if ((mode & 2) != 0) {
                outputFused = true;
                return 2;
            }
            return 0;
        }

        @Override
        public T poll() throws Exception {
            return queue.poll();
        }

        @Override
        public boolean isEmpty() {
            return queue.isEmpty();
        }

        @Override
        public void clear() {
            queue.clear();
        }
    }
}
