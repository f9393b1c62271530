package app.shared;

/**
 * The result of a runtime permission request: onGranted when every permission was granted,
 * otherwise onDenied (alreadyRefuse: the user chose not to be asked again), then onComplete.
 */
public interface PermissionCallback {
    void onGranted();

    void onDenied(boolean alreadyRefuse);

    /**
     * Called last, whatever the result; most callers have nothing to do here.
     */
    default void onComplete() {
    }
}
