/*
 * Forwards any click on its view to UpdateTipDialogActivity.j, passing the held activity and the
 * fixed argument 2.
 */
package app.shared;

import android.view.View;

import com.qihoo.appstore.common.updatesdk.lib.UpdateTipDialogActivity;

public class UpdateTipClickListener implements View.OnClickListener {

    public final UpdateTipDialogActivity activity;

    public UpdateTipClickListener(UpdateTipDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UpdateTipDialogActivity.j(activity, 2);
    }
}
