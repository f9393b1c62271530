package app.shared;

/**
 * A function from one value to a result: a test when R is Boolean, a mapping otherwise.
 */
public interface Predicate<T, R> {
    R call(T t);
}
