package app.shared;

import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.leancloud.LeanCloudUser;

import java.io.File;

import android.text.TextUtils;

/**
 * Keeps the user's own wallpaper picture in the cloud; its file id is kept on the user as
 * paperId.
 */
public class PaperPictureSyncUtil {

    public static File getPaperFile() {
        return new File(GetAwayApplication.getInstance().getFilesDir(), "custom_paper_pic.jpg");
    }

    /**
     * Uploads the local wallpaper picture, if there is one. With force, it is uploaded even when
     * the user already has one stored.
     */
    public static void uploadPaperPictures(boolean force, SaveCallback3 callback) {
        final LeanCloudUser user = LeanCloudUser.getCurrentLoginUser();
        if (user == null) {
            callback.onError(new Exception("用户为空"));
            return;
        }
        File file = getPaperFile();
        if (!file.exists() || (!force && !TextUtils.isEmpty(user.getPaperId())
                && !PreferenceHelper.getBoolean("main_tag_upload_paper", false))) {
            callback.onSuccess();
            return;
        }
        PictureSyncUtil.uploadFile(file, user, new Callback2<String>() {
            @Override
            public void call(String fileId) {
                user.setPaperId(fileId);
            }
        }, callback);
    }

    public static void downloadPaperPictures(SaveCallback3 callback) {
        LeanCloudUser user = LeanCloudUser.getCurrentLoginUser();
        if (user == null) {
            callback.onError(new Exception("用户为空"));
            return;
        }
        PictureSyncUtil.downloadFile(user.getPaperId(), getPaperFile(), callback);
    }
}
