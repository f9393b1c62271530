/*
 * A callback that takes one argument and returns nothing, invoked through call(t).
 */
package app.shared;

/**
 * 单参数回调。
 */
public interface Callback2<T> {
    void call(T t);
}
