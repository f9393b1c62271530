package app.shared;

/**
 * 无参、有返回值的回调。
 */
public interface CallableTask<T> {
    T call();
}
