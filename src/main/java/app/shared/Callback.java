/*
 * A callback that takes no argument and returns nothing, invoked through call().
 */
package app.shared;

/**
 * 无参回调。
 */
public interface Callback {
    void call();
}
