package app.shared;

/**
 * Combines FuseableQueue and Disposable and declares no members of its own.
 */
public interface AnimatableValue<T> extends FuseableQueue<T>, Disposable {
}
