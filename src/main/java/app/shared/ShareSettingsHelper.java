package app.shared;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.pl.getaway.component.fragment.labs.sharesettiing.ShareSettingsHistoryActivity;
import com.pl.getaway.db.GreenDaoSettingsBackAndRestoreHelper;
import com.pl.getaway.db.GreenDaoSettingsBackAndRestoreHelper.Config;
import com.pl.getaway.db.ShareSettingsSaver;
import com.pl.getaway.db.leancloud.LeanCloudHelper;
import com.pl.getaway.util.FileUtil;
import com.pl.getaway.util.RxUtils;
import com.pl.getaway.util.ZipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import cn.leancloud.AVException;
import cn.leancloud.AVFile;
import cn.leancloud.callback.SaveCallback;
import io.reactivex.Observable;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Packs the chosen settings tables into a zip of the settings backup database, uploads it for a
 * share, and fetches and applies the zip of a share.
 */
public class ShareSettingsHelper {

    public interface ApplyCallback {
        void onSuccess();

        void onError(Throwable e);
    }

    public static File getZipFile(Context context, String name) {
        File folder = new File(context.getCacheDir(), "share_settings");
        folder.mkdirs();
        return new File(folder, name);
    }

    /**
     * Downloads the zip of the share; the result is the local zip file.
     */
    public static Observable<File> prepareSettingsFile(ShareSettingsSaver saver) {
        return Observable.fromCallable(() -> {
            if (TextUtils.isEmpty(saver.getZipUrl())) {
                throw new Exception("分享的设置文件不存在");
            }
            File zip = getZipFile(com.pl.getaway.component.GetAwayApplication.getInstance(), "download_settings.zip");
            Request request = new Request.Builder().url(saver.getZipUrl()).build();
            try (Response response = HttpClientProvider.getClient().newCall(request).execute()) {
                if (response.code() != 200 || response.body() == null) {
                    throw new Exception("下载设置文件失败：" + response.code());
                }
                InputStream in = response.body().byteStream();
                FileOutputStream out = new FileOutputStream(zip);
                try {
                    FileUtil.copyStream(in, out);
                } finally {
                    out.close();
                }
            }
            return zip;
        });
    }

    /**
     * Unpacks the zip over the settings backup database and restores the tables chosen in config;
     * the callback is told on the main thread.
     */
    public static void applySettings(Activity activity, Config config, File zip, ApplyCallback callback) {
        Observable.fromCallable(() -> {
                    File backup = GreenDaoSettingsBackAndRestoreHelper.getBackupDbFile();
                    FileUtil.delete(backup);
                    ZipUtils.unzipFile(zip.getAbsolutePath(), backup.getParent());
                    if (!backup.exists()) {
                        throw new Exception("设置文件无效");
                    }
                    return GreenDaoSettingsBackAndRestoreHelper.restoreSettings(config);
                })
                .compose(RxUtils.observableIoMainTransformer())
                .subscribe(RxUtils.createOnNextError(result -> callback.onSuccess(), callback::onError));
    }

    /**
     * Writes the tables chosen in config into the backup database, zips it and uploads the zip;
     * onUploaded gets the zip and the uploaded file, onError any failure (on the main thread).
     */
    public static void uploadSettings(Activity activity, Config config, BiConsumer<File, AVFile> onUploaded, Callback2<Exception> onError) {
        Observable.fromCallable(() -> {
                    File db = GreenDaoSettingsBackAndRestoreHelper.backupSettings(activity, config);
                    File zip = getZipFile(activity, "share_settings_" + System.currentTimeMillis() + ".zip");
                    ZipUtils.zipFile(db.getAbsolutePath(), zip.getAbsolutePath());
                    return zip;
                })
                .compose(RxUtils.observableIoMainTransformer())
                .subscribe(RxUtils.createOnNextError(zip -> {
                    final AVFile avFile;
                    try {
                        avFile = AVFile.withFile(zip.getName(), zip);
                    } catch (Exception e) {
                        onError.call(e);
                        return;
                    }
                    LeanCloudHelper.saveObjectWithCallback(avFile, new SaveCallback<AVFile>() {
                        @Override
                        public void done(AVException e) {
                            if (e == null) {
                                onUploaded.call(zip, avFile);
                            } else {
                                onError.call(e);
                            }
                        }
                    });
                }, throwable -> onError.call(throwable instanceof Exception ? (Exception) throwable : new Exception(throwable))));
    }

    /**
     * Once the share is saved: the local zip is no longer needed, and the share text with the
     * share's id is offered to other apps.
     */
    public static void publishShare(Activity activity, File zip, ShareSettingsSaver saver) {
        FileUtil.delete(zip);
        ShareUtils.shareText(activity, ShareSettingsHistoryActivity.buildShareText(saver.getObjectId()));
    }
}
