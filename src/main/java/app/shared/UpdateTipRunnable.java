/*
 * Copies the owner's state into UpdateFlags, sets its flag to an empty string, and opens the
 * update tip dialog with the message when the message is non-empty.
 */
package app.shared;

import android.text.TextUtils;

import com.qihoo.appstore.common.updatesdk.lib.UpdateTipDialogActivity;

public class UpdateTipRunnable implements Runnable {
   public final MainThreadPoster owner;
   public final String message;

   public UpdateTipRunnable(MainThreadPoster owner, String message) {
      this.owner = owner;
      this.message = message;
   }

   @Override
   public void run() {
      UpdateFlags.setState(MainThreadPoster.getState(owner));
      UpdateFlags.setFlag("");
      // A null or empty message skips the dialog, but the two UpdateFlags updates above still
      // happen.
      if (!TextUtils.isEmpty(message)) {
         UpdateTipDialogActivity.i(ContextHolder.getContext(), message);
      }

   }
}
