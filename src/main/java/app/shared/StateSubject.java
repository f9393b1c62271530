/*
 * Wraps a BehaviorSubject created with an initial value and forwards every Subject method to it.
 * Emitting through onNext updates the value that getValue returns and that each new subscriber
 * receives first. toObservable hides the subject, so receivers can observe but not emit.
 */
package app.shared;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

/**
 * A state that can be read at any time and observed for changes: a BehaviorSubject that always
 * holds a value, starting from the one given to of().
 */
public class StateSubject<T> extends Subject<T> {
    public final BehaviorSubject<T> subject;

    public StateSubject(T initial) {
        // createDefault stores the initial value so subscribers get it at once; RxJava throws on a
        // null initial value.
        subject = BehaviorSubject.createDefault(initial);
    }

    public static <T> StateSubject<T> of(T initial) {
        return new StateSubject<>(initial);
    }

    public T getValue() {
        // Returns null after onError or onComplete, since the behavior subject then holds no
        // value.
        return subject.getValue();
    }

    public Observable<T> toObservable() {
        return subject.hide();
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        subject.subscribe(observer);
    }

    @Override
    public void onSubscribe(Disposable d) {
        subject.onSubscribe(d);
    }

    @Override
    public void onNext(T t) {
        subject.onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        subject.onError(e);
    }

    @Override
    public void onComplete() {
        subject.onComplete();
    }

    @Override
    public boolean hasObservers() {
        return subject.hasObservers();
    }

    @Override
    public boolean hasThrowable() {
        return subject.hasThrowable();
    }

    @Override
    public boolean hasComplete() {
        return subject.hasComplete();
    }

    @Override
    public Throwable getThrowable() {
        return subject.getThrowable();
    }
}
