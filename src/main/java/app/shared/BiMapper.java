package app.shared;

/**
 * Maps two values to one, for example two usage records to their sort order.
 */
public interface BiMapper<A, B, R> {
    R call(A a, B b);
}
