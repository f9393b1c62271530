/*
 * A two-argument callback whose call returns nothing, the same shape as BiConsumer.
 */
package app.shared;

/**
 * 双参数回调。
 */
public interface BiCallback<A, B> {
    void call(A a, B b);
}
