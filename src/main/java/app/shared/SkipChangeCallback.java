package app.shared;

/**
 * Told when a skip switch changes: the switch view, its position, the skip value it stands for and
 * whether it is now checked.
 */
public interface SkipChangeCallback<V, P, K, C> {
    void call(V view, P position, K skipValue, C checked);
}
