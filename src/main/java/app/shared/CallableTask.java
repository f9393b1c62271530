/*
 * Narrows Callable so call() throws no checked exception, so callers need no try/catch.
 */
package app.shared;

/**
 * 无参、有返回值的回调。
 */
public interface CallableTask<T> extends java.util.concurrent.Callable<T> {
    @Override
    T call();
}
