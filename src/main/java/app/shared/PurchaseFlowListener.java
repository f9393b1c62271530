/*
 * Callback with one method for success and one for failure, neither passing any data.
 */
package app.shared;

public interface PurchaseFlowListener {
    void onSuccess();

    void onFailure();
}
