package app.shared;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import io.reactivex.Observer;
import io.reactivex.SingleSource;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.util.NotificationLite;

/**
 * Utility methods to blocking-await for the termination of a source.
 */
public final class BlockingSubscribeHelper {

    /**
     * Waits until the source terminates and rethrows its error, if any.
     * @param <T> the value type
     * @param source the source to subscribe to and consume fully
     */
    public static <T> void blockingAwait(SingleSource<? extends T> source) {
        // One latch acts as both the error and the completion callback, so an error or a
        // completion from the source releases it.
        ErrorCapturingLatch latch = new ErrorCapturingLatch();
        CallbackObserver<T> completion = new CallbackObserver<>(Functions.emptyConsumer(), latch, latch, Functions.emptyConsumer());

        source.subscribe(completion);

        Subscriptions.add(latch, completion);

        // The latch is assumed to have captured any error by now. It is rethrown wrapped, so
        // checked throwables also propagate.
        Throwable e = latch.error;
        if (e != null) {
            throw ExceptionHelper.toRuntimeException(e);
        }
    }

    /**
     * Subscribe to the source and calls the Subscriber's onXXX methods on the
     * current thread.
     * @param <T> the value type of the sequence
     * @param source the source to subscribe to
     * @param observer the subscriber to forward events and calls to in the current thread
     */
    public static <T> void subscribeBlockingStream(SingleSource<? extends T> source, Observer<? super T> observer) {
        // Unbounded queue: the source thread never blocks on offer, and events are replayed on the
        // calling thread.
        final BlockingQueue<Object> queue = new LinkedBlockingQueue<>();

        QueueObserver<T> observer2 = new QueueObserver<>(queue);

        // The downstream gets the disposable before subscribing, so it can cancel before any event
        // is queued.
        observer.onSubscribe(observer2);

        source.subscribe(observer2);

        for (;;) {
            if (observer2.isDisposed()) {
                break;
            }

            // A fast non-blocking poll comes first; take() is used only when the queue is empty.
            Object v = queue.poll();
            if (v == null) {
                try {
                    v = queue.take();
                } catch (InterruptedException e) {
                    observer2.dispose();
                    observer.onError(e);
                    break;
                }
            }

            // Stops on disposal, on the COMPLETE sentinel, or when accept reports a terminal
            // notification after delivering it.
            if (observer2.isDisposed()
                    || v == QueueObserver.COMPLETE
                    || NotificationLite.accept(v, observer)) {
                break;
            }
        }
    }

}
