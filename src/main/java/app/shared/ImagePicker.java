/*
 * Lets an activity pick one image through the system content chooser, copies it into the cache
 * file picked_image and passes that file to the callback. open registers a fresh launcher on the
 * activity's result registry each time, and onResult unregisters it, so one picker holds at most
 * one registration. A cancelled pick gives no callback, and a failed copy logs, shows a toast and
 * gives none either.
 */
package app.shared;

import android.net.Uri;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 从相册选一张图片：复制到应用缓存目录后把文件交给回调；取消选择时不回调。
 */
public class ImagePicker {

    public interface ImagePickCallback {
        void onImagePicked(File file);
    }

    private final ComponentActivity activity;
    private final ImagePickCallback callback;
    private ActivityResultLauncher<String> launcher;

    public ImagePicker(ComponentActivity activity, ImagePickCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void open() {
        if (launcher != null) {
            launcher.unregister();
        }
        // The key carries this picker's identity hash, so two pickers on one activity get separate
        // registrations; registering on the registry without a lifecycle owner means it must be
        // undone by hand, which onResult and the next open do.
        launcher = activity.getActivityResultRegistry().register("image_picker_" + System.identityHashCode(this),
                new ActivityResultContracts.GetContent(), this::onResult);
        launcher.launch("image/*");
    }

    private void onResult(Uri uri) {
        if (launcher != null) {
            launcher.unregister();
            launcher = null;
        }
        if (uri == null) {
            return;
        }
        // Every pick overwrites the same file, so a caller that keeps an earlier file sees its
        // content replaced.
        File file = new File(activity.getCacheDir(), "picked_image");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // A null stream ends the pick with no toast and no callback.
            if (in == null) {
                return;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            Logger.warnWithThrowable("ImagePicker", "copy picked image failed", e);
            ToastUtil2.show("读取图片失败，请重试");
            return;
        }
        callback.onImagePicked(file);
    }
}
