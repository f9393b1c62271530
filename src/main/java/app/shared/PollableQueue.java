/*
 * SimpleQueue variant that redeclares poll to return an element of type T.
 */
package app.shared;

public interface PollableQueue<T> extends SimpleQueue<T> {

    @Override
    T poll();
}
