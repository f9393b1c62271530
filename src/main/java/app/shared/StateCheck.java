/*
 * Two independent checks: whether the implementer is ready and whether it is active.
 */
package app.shared;

public interface StateCheck {
    boolean isReady();
    boolean isActive();
}
