/*
 * File-task callback that, after a task finishes successfully, decodes the task's file as a bitmap
 * and sets it as the top banner of an UpdateTipDialogActivity.
 */
package app.shared;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.qihoo.appstore.common.updatesdk.lib.UpdateTipDialogActivity;

import java.io.File;

public class UpdateTipBannerCallback implements FileTaskCallback {

    public final UpdateTipDialogActivity activity;

    public UpdateTipBannerCallback(UpdateTipDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public int onFinished(FileTask task, boolean success) {
        if (success && task != null) {
            // Decodes only when the task has an existing file and
            // UpdateTipDialogActivity.v(activity).get() is true; every path returns 0.
            if (task.filePath != null && new File(task.filePath).exists() && UpdateTipDialogActivity.v(activity).get()) {
                Bitmap bitmap = BitmapFactory.decodeFile(task.filePath);
                UpdateTipDialogActivity.x(activity).setDialogTopBanner(bitmap);
            }
        }
        return 0;
    }

    @Override
    public boolean shouldSkip(FileTask task) {
        return false;
    }

    @Override
    public int onUpdate(FileTask task) {
        return 0;
    }
}
