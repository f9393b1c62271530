/*
 * Finishes the given update-tip dialog activity when run, so that call can be handed over wherever
 * a Runnable is expected.
 */
package app.shared;

import com.qihoo.appstore.common.updatesdk.lib.UpdateTipDialogActivity;

public class FinishActivityRunnable implements Runnable {
   public final UpdateTipDialogActivity activity;

   public FinishActivityRunnable(UpdateTipDialogActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      activity.finish();
   }
}
