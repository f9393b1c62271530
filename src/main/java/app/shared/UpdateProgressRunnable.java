/*
 * When run, sets the query status to 2 on the activity's m(...) object, if it exists. It then
 * unregisters the p(...) value from UpdateCallbackRegistry and the c(...) value from
 * ConfigManager.
 */
package app.shared;

import com.qihoo.appstore.common.updatesdk.lib.UpdateTipDialogActivity;

public class UpdateProgressRunnable implements Runnable {
    public final UpdateTipDialogActivity activity;

    public UpdateProgressRunnable(UpdateTipDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // If m(...) returns null, nothing is updated or unregistered.
        if (UpdateTipDialogActivity.m(activity) != null) {
            UpdateTipDialogActivity.m(activity).setQueryStatus(2);
            UpdateCallbackRegistry.getInstance().unregister(UpdateTipDialogActivity.p(activity));
            ConfigManager.getInstance().unregister(UpdateTipDialogActivity.c(activity));
        }
    }
}
