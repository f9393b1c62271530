package app.shared;

import java.util.NoSuchElementException;

/**
 * A value that may be absent, like java.util.Optional, for passing "no data" through Rx streams,
 * which carry no nulls.
 */
public class Maybe<T> {
    public static final Maybe<?> EMPTY = new Maybe<>(null);

    public final T value;

    public Maybe(T value) {
        this.value = value;
    }

    public static <T> Maybe<T> of(T value) {
        if (value == null) {
            throw new NullPointerException("Maybe.of(null)");
        }
        return new Maybe<>(value);
    }

    public static <T> Maybe<T> ofNullable(T value) {
        return new Maybe<>(value);
    }

    @SuppressWarnings("unchecked")
    public static <T> Maybe<T> empty() {
        return (Maybe<T>) EMPTY;
    }

    public boolean isPresent() {
        return value != null;
    }

    public T get() {
        if (value == null) {
            throw new NoSuchElementException("No value present");
        }
        return value;
    }

    /**
     * The value, or other when there is none.
     */
    public T orElse(T other) {
        return value != null ? value : other;
    }

    /**
     * The value, or what other gives when there is none.
     */
    public T orElseGet(CallableTask<? extends T> other) {
        return value != null ? value : other.call();
    }
}
