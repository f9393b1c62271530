/*
 * RxJava 2 helpers: transformers that move subscription onto io threads and delivery onto io or
 * the Android main thread, plus factories that build CallbackObserver from optional lambdas. Each
 * factory tags its observer with the first frames of the caller's stack, so errors that are logged
 * or sent to ErrorReporter show where the subscription was created. CallbackObserver runs the
 * supplied action for each event. It reports an error itself only when no error handler was given,
 * except for MissingBackpressureException, which it always reports.
 */
package com.pl.getaway.util;

import androidx.annotation.NonNull;

import app.shared.BiConsumer;
import app.shared.Callback;
import app.shared.Callback2;
import app.shared.ErrorReporter;
import io.reactivex.schedulers.Schedulers;
import app.shared.LogUtil;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.disposables.Disposable;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import org.reactivestreams.Publisher;

public class RxUtils {
    /**
     * For use with compose; applies the same io-on-both-sides threading as applyObservableIo, but
     * for Flowable.
     */
    public static <T> FlowableTransformer<T, T> flowableIoTransformer() {
        return flowable -> applyFlowableIo(flowable);
    }

    public static <T> ObservableTransformer<T, T> observableIoTransformer() {
        return observable -> applyObservableIo(observable);
    }

    /**
     * Work runs on io and results arrive on the Android main thread, so subscribers can touch
     * views.
     */
    public static <T> ObservableTransformer<T, T> observableIoMainTransformer() {
        return observable -> applyObservableIoMain(observable);
    }

    /**
     * subscribeOn puts the upstream work on io, and observeOn moves delivery onto io again, so
     * downstream never runs on the subscribing thread.
     */
    public static Publisher applyFlowableIo(Flowable upstream) {
        return upstream
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    public static ObservableSource applyObservableIoMain(Observable upstream) {
        return upstream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static ObservableSource applyObservableIo(Observable upstream) {
        return upstream
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    /**
     * Keeps frames 0 to 2 only; a trace of two frames or fewer gives the fixed marker string
     * instead.
     */
    public static String formatStackTrace(Exception e) {
        StackTraceElement[] elements = e.getStackTrace();
        if (elements == null || elements.length <= 2)
            return "Trace TAG Error";
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < elements.length && i <= 2; i++) {
            stringBuilder.append(elements[i].toString());
            stringBuilder.append("\n");
        }
        return stringBuilder.toString();
    }

    /**
     * No-op defaults for callbacks a caller leaves out.
     */
    public static void ignoreNext(Object integer) {

    }

    public static void ignoreError(Throwable throwable) {

    }

    public static void ignoreComplete() {
    }

    /**
     * The Exception is created here, so frame 0 is this method, frame 1 the create* factory and
     * frame 2 the code that called it. That holds only for factories that call this directly.
     */
    public static String getCallerTrace() {
        return formatStackTrace(new Exception());
    }

    /**
     * Passes a no-op error handler, so ordinary errors are logged by onError but not sent to
     * ErrorReporter.
     */
    public static <N> CallbackObserver<N> createLoggingObserver() {
        return CallbackObserver.forTagWithNextErrorComplete(getCallerTrace(), RxUtils::ignoreNext, RxUtils::ignoreError, RxUtils::ignoreComplete);
    }

    /**
     * No error handler is given, so every error is both logged and reported.
     */
    public static <N> CallbackObserver<N> createPlainObserver() {
        return CallbackObserver.forTag(getCallerTrace());
    }

    public static <N> CallbackObserver<N> createOnNext(@NonNull Callback2<N> onNext) {
        return CallbackObserver.forTagWithNext(getCallerTrace(), onNext);
    }

    public static <N> CallbackObserver<N> createOnNextError(@NonNull Callback2<N> onNext, Callback2<Throwable> onError) {
        return CallbackObserver.forTagWithNextError(getCallerTrace(), onNext, onError);
    }

    public static <N> CallbackObserver<N> createOnNextErrorComplete(@NonNull Callback2<N> onNext, Callback2<Throwable> onError, Callback onComplete) {
        return CallbackObserver.forTagWithNextErrorComplete(getCallerTrace(), onNext, onError, onComplete);
    }

    public static <N> CallbackObserver<N> createWithSubscribe(@NonNull Callback2<N> onNext, Callback2<Throwable> onError, Callback onComplete, Callback2<Disposable> onSubscribe) {
        return CallbackObserver.forTagWithSubscribe(getCallerTrace(), onNext, onError, onComplete, onSubscribe);
    }

    public static <N> CallbackObserver<N> createWithErrorMessage(@NonNull Callback2<N> onNext, Callback2<Throwable> onError, BiConsumer<Disposable, String> onSubscribe) {
        return CallbackObserver.forTagWithErrorMessage(getCallerTrace(), onNext, onError, onSubscribe);
    }

    public static <N> CallbackObserver<N> createWithMessage(@NonNull Callback2<N> onNext, BiConsumer<Disposable, String> onSubscribe) {
        return CallbackObserver.forTagWithMessage(getCallerTrace(), onNext, onSubscribe);
    }

    public static <N> CallbackObserver<N> createFromSubscriber(@NonNull Observer<N> subscriber) {
        return CallbackObserver.forTagObservable(getCallerTrace(), subscriber);
    }

    /**
     * observerId holds the caller trace and tag is the log tag. Null error, complete and subscribe
     * actions are skipped, but onNextAction is called without a null check.
     */
    public static class CallbackObserver<T> implements Observer<T> {
        public String tag = CallbackObserver.class.getSimpleName();
        public String observerId;
        public Callback2<T> onNextAction;
        public Callback onCompleteAction;
        public Callback2<Throwable> onErrorAction;
        public Callback2<Disposable> onSubscribeAction;

        public CallbackObserver(@NonNull String observerId) {
            this(observerId, RxUtils::ignoreNext);
        }

        public CallbackObserver(@NonNull String observerId, @NonNull Callback2<T> onNextAction) {
            this(observerId, onNextAction, null);
        }

        /**
         * An adapter that forwards all four events to another Observer. Because its error action
         * is non-null, only backpressure errors are reported on top of the logging.
         */
        public CallbackObserver(@NonNull String observerId, @NonNull Observer<T> subscriber) {
            this(observerId, o -> subscriber.onNext(o), e -> subscriber.onError(e), () -> subscriber.onComplete(), s -> subscriber.onSubscribe(s));
        }

        public CallbackObserver(@NonNull String observerId, @NonNull Callback2<T> onNextAction, Callback2<Throwable> onErrorAction) {
            this(observerId, onNextAction, onErrorAction, null);
        }

        public CallbackObserver(@NonNull String observerId, @NonNull Callback2<T> onNextAction, Callback2<Throwable> onErrorAction, Callback onCompleteAction) {
            this(observerId, onNextAction, onErrorAction, onCompleteAction, null);
        }

        /**
         * Every constructor ends here; the shorter ones pass null for the missing actions.
         */
        public CallbackObserver(@NonNull String observerId, @NonNull Callback2<T> onNextAction, Callback2<Throwable> onErrorAction, Callback onCompleteAction, Callback2<Disposable> onSubscribeAction) {
            this.observerId = observerId;
            this.onNextAction = onNextAction;
            this.onCompleteAction = onCompleteAction;
            this.onErrorAction = onErrorAction;
            this.onSubscribeAction = onSubscribeAction;
        }

        /**
         * These static factories mirror the constructors, and their tag argument becomes
         * observerId, not the log tag.
         */
        public static <N> CallbackObserver<N> forTag(String tag) {
            return new CallbackObserver<>(tag);
        }

        public static <N> CallbackObserver<N> forTagWithNext(@NonNull String tag, @NonNull Callback2<N> onNext) {
            return new CallbackObserver<>(tag, onNext);
        }

        public static <N> CallbackObserver<N> forTagWithNextError(@NonNull String tag, @NonNull Callback2<N> onNext, Callback2<Throwable> onError) {
            return new CallbackObserver<>(tag, onNext, onError);
        }

        public static <N> CallbackObserver<N> forTagWithNextErrorComplete(@NonNull String tag, @NonNull Callback2<N> onNext, Callback2<Throwable> onError, Callback onComplete) {
            return new CallbackObserver<>(tag, onNext, onError, onComplete);
        }

        public static <N> CallbackObserver<N> forTagWithSubscribe(@NonNull String tag, @NonNull Callback2<N> onNext, Callback2<Throwable> onError, Callback onComplete, Callback2<Disposable> onSubscribe) {
            return new CallbackObserver<>(tag, onNext, onError, onComplete, onSubscribe);
        }

        public static <N> CallbackObserver<N> forTagWithErrorMessage(@NonNull String tag, @NonNull Callback2<N> onNext, Callback2<Throwable> onError, BiConsumer<Disposable, String> onSubscribe) {
            // The BiConsumer is called with an empty message, and anything it throws is printed
            // rather than passed on.
            return new CallbackObserver<>(tag, onNext, onError, null, s -> callSubscribeMessageAlt(onSubscribe, s));
        }

        public static void callSubscribeMessage(BiConsumer<Disposable, String> onSubscribe, Disposable s) {
            try {
                onSubscribe.call(s, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public static void callSubscribeMessageAlt(BiConsumer<Disposable, String> onSubscribe, Disposable s) {
            try {
                onSubscribe.call(s, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public static <N> CallbackObserver<N> forTagWithMessage(@NonNull String tag, @NonNull Callback2<N> onNext, BiConsumer<Disposable, String> onSubscribe) {
            return new CallbackObserver<>(tag, onNext, null, null, s -> callSubscribeMessage(onSubscribe, s));
        }

        public static <N> CallbackObserver<N> forTagObservable(@NonNull String tag, @NonNull Observer<N> subscriber) {
            return new CallbackObserver<>(tag, subscriber);
        }

        /**
         * Without an onSubscribe action the Disposable is dropped, so the subscription cannot be
         * cancelled through this observer.
         */
        @Override
        public void onSubscribe(Disposable s) {
            if (onSubscribeAction != null) {
                onSubscribeAction.call(s);
            }
        }

        @Override
        public void onNext(T i) {
            onNextAction.call(i);
        }

        @Override
        public void onError(Throwable t) {
            // Reporting and logging run before the caller's handler, so they still happen if that
            // handler throws.
            reportError(t);
            LogUtil.error(tag, ("onError : " + observerId), t);
            if (onErrorAction != null) {
                onErrorAction.call(t);
            }
        }

        public final void reportError(Throwable t) {
            if (t instanceof MissingBackpressureException) {
                // A backpressure failure is always reported, as a new exception that names the
                // observer id but does not carry the original.
                ErrorReporter.report(new MissingBackpressureException("find a missing back pressure exception from observer id = " + observerId));

            } else if (onErrorAction == null) {
                // Other errors are reported with the original as the cause, and only when no error
                // handler was supplied.
                String message = "reportErrorInProduct error id = " + observerId;
                ErrorReporter.report(new RuntimeException(message, t));
            }
        }

        @Override
        public void onComplete() {
            if (onCompleteAction != null) {
                onCompleteAction.call();
            }
        }
    }
}
