package app.shared;

/**
 * A callback taking two values.
 */
public interface BiConsumer<A, B> {
    void call(A a, B b);
}
