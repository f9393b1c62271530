/*
 * Declares an abstract type that is at once an RxJava Observable and an Observer of the same
 * element type.
 */
package app.shared;

import io.reactivex.Observable;
import io.reactivex.Observer;

public abstract class AbstractResultHolder<T> extends Observable<T>
        implements Observer<T> {
}
