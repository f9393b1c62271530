package app.shared;

/**
 * An action taken with three values, such as the purchase source, the page or activity it started
 * from, and the item or status text.
 */
public interface PayAction<A, B, C> {
    void call(A a, B b, C c);
}
