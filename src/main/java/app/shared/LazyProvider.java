package app.shared;

/**
 * Supplies a value when it is asked for, not before.
 */
public interface LazyProvider<T> {
    T get();
}
