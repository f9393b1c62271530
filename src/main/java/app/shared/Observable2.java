package app.shared;

/**
 * Combines FuseableQueue and Subscription and adds no members of its own.
 */
public interface Observable2<T> extends FuseableQueue<T>, Subscription {

}
