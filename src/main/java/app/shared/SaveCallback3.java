package app.shared;

/**
 * The result of a save to or from the cloud: onSuccess once it is done, or onError with the cause.
 */
public interface SaveCallback3 {
    void onSuccess();

    void onError(Exception e);
}
