/*
 * Minimal queue contract of offer, poll, isEmpty and clear, where poll may throw a checked
 * exception.
 */
package app.shared;

public interface SimpleQueue<T> {

    void clear();

    boolean isEmpty();

    boolean offer(T value);

    T poll() throws Exception;
}
