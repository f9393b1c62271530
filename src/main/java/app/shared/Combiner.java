/*
 * Combines two inputs into one result and may throw any exception.
 */
package app.shared;

public interface Combiner<T1, T2, R> {
    R apply(T1 t1, T2 t2) throws Exception;
}
