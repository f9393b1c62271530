/*
 * Applies a mapping function to each item from an upstream source and passes the results
 * downstream. When the downstream supports tryOnNext, a conditional wrapper is used so it can
 * still report whether each item was taken. Both wrappers reject a null mapper result and send any
 * mapper exception to fail. With queue fusion active, the upstream signals through onNext with
 * null, and the downstream pulls mapped values through poll instead.
 */
package app.shared;

import io.reactivex.functions.Function;
import org.reactivestreams.Subscriber;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.fuseable.ConditionalSubscriber;

/**
 * Maps the upstream values into other values based on a mapper function.
 *
 * @param <T> the input value type
 * @param <U> the output value type
 */
public final class MapObservable<T, U> extends SideBarLetters<T, U> {

    public final Function<? super T, ? extends U> mapper;

    public MapObservable(FlowableSource<T> source, Function<? super T, ? extends U> mapper) {
        super(source);
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(Subscriber<? super U> t) {
        // Conditional downstreams get the wrapper that forwards tryOnNext, so their accept-or-skip
        // answers pass through the map.
        if (t instanceof ConditionalSubscriber) {
            source.subscribe(new MapConditionalSubscriber<T, U>((ConditionalSubscriber<? super U>)t, mapper));
        } else {
            source.subscribe(new MapSubscriber<T, U>(t, mapper));
        }
    }

    public static final class MapSubscriber<T, U> extends ReactiveSubscriber<T, U> {
        public final Function<? super T, ? extends U> mapper;

        public MapSubscriber(Subscriber<? super U> actual, Function<? super T, ? extends U> mapper) {
            super(actual);
            this.mapper = mapper;
        }

        @Override
        public void onNext(T t) {
            // Items arriving after done is set are dropped.
            if (done) {
                return;
            }

            // A non-zero sourceMode means fusion is on. The null is forwarded unmapped as a drain
            // signal, and mapping happens later in poll.
            if (sourceMode != 0) {
                downstream.onNext(null);
                return;
            }

            U v;

            try {
                v = ObjectHelper.requireNonNull(mapper.apply(t), "The mapper function returned a null value.");
            } catch (Throwable ex) {
                fail(ex);
                return;
            }

            downstream.onNext(v);
        }

        @Override
        public int requestFusion(int mode) {
            // Fusion negotiation is left to the base class. When fused, the mapper runs inside
            // poll, on whichever thread drains the queue.
            return transitiveBoundaryFusion(mode);
        }

        @Override
        public U poll() throws Exception {
            // A null from the queue means nothing is available and is returned as is. A null from
            // the mapper makes requireNonNull throw a NullPointerException.
            T t = queue.poll();
            return t != null ? ObjectHelper.requireNonNull(mapper.apply(t), "The mapper function returned a null value.") : null;
        }
    }

    public static final class MapConditionalSubscriber<T, U> extends ConditionalReactiveSubscriber<T, U> {

        public final Function<? super T, ? extends U> mapper;

        public MapConditionalSubscriber(ConditionalSubscriber<? super U> actual, Function<? super T, ? extends U> mapper) {
            super(actual);
            this.mapper = mapper;
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }

            if (sourceMode != 0) {
                downstream.onNext(null);
                return;
            }

            U v;

            try {
                v = ObjectHelper.requireNonNull(mapper.apply(t), "The mapper function returned a null value.");
            } catch (Throwable ex) {
                fail(ex);
                return;
            }

            downstream.onNext(v);
        }

        /**
         * Returns false once done. After a mapper failure it returns true; otherwise it returns
         * whatever the downstream's tryOnNext reports. No fused-mode check is made here.
         */
        @Override
        public boolean tryOnNext(T t) {
            if (done) {
                return false;
            }

            U v;

            try {
                v = ObjectHelper.requireNonNull(mapper.apply(t), "The mapper function returned a null value.");
            } catch (Throwable ex) {
                fail(ex);
                return true;
            }

            return downstream.tryOnNext(v);
        }

        @Override
        public int requestFusion(int mode) {
            return transitiveBoundaryFusion(mode);
        }

        @Override
        public U poll() throws Exception {
            T t = queue.poll();
            return t != null ? ObjectHelper.requireNonNull(mapper.apply(t), "The mapper function returned a null value.") : null;
        }
    }
}
