package app.shared;

/**
 * Maps one value to another.
 */
public interface Mapper<T, R> {
    R call(T t);
}
