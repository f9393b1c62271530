/*
 * Callback reporting whether a sync finished or failed with an exception.
 */
package app.shared;

public interface SyncCallback {

    void onSuccess();

    void onError(Exception ex);

}
