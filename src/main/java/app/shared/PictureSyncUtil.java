package app.shared;

import android.text.TextUtils;

import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.leancloud.LeanCloudHelper;
import com.pl.getaway.db.leancloud.LeanCloudUser;

import com.pl.getaway.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import cn.leancloud.AVException;
import cn.leancloud.AVFile;
import cn.leancloud.callback.SaveCallback;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Keeps the user's own punish-screen picture (portrait and landscape) in the cloud. The picture
 * is uploaded as a file, whose id is kept on the user as pictureId or pictureIdH.
 */
public class PictureSyncUtil {

    /** The picture type that stands for the user's own picture. */
    public static final String CUSTOM_PIC_TYPE = "custom_pic";

    public static File getPictureFile(boolean horizontal) {
        return new File(GetAwayApplication.getInstance().getFilesDir(), horizontal ? "custom_picH.jpg" : "custom_pic.jpg");
    }

    /**
     * Uploads the local picture when the chosen type is the user's own picture. With force, the
     * picture is uploaded even when the user already has one stored.
     */
    public static void uploadPictures(String picType, final boolean horizontal, boolean force, final SaveCallback3 callback) {
        final LeanCloudUser user = LeanCloudUser.getCurrentLoginUser();
        File file = getPictureFile(horizontal);
        if (user == null) {
            callback.onError(new Exception("用户为空"));
            return;
        }
        String storedId = horizontal ? user.getPictureIdH() : user.getPictureId();
        if (!TextUtils.equals(picType, CUSTOM_PIC_TYPE) || !file.exists() || (!force && !TextUtils.isEmpty(storedId)
                && !PreferenceHelper.getBoolean(horizontal ? "main_tag_upload_picture_h" : "main_tag_upload_picture", false))) {
            callback.onSuccess();
            return;
        }
        uploadFile(file, user, new Callback2<String>() {
            @Override
            public void call(String fileId) {
                if (horizontal) {
                    user.setPictureIdH(fileId);
                } else {
                    user.setPictureId(fileId);
                }
            }
        }, callback);
    }

    /**
     * Fetches the user's picture of the given orientation, if one is stored, into the local file.
     */
    public static void downloadPictures(SaveCallback3 callback, boolean horizontal) {
        LeanCloudUser user = LeanCloudUser.getCurrentLoginUser();
        if (user == null) {
            callback.onError(new Exception("用户为空"));
            return;
        }
        downloadFile(horizontal ? user.getPictureIdH() : user.getPictureId(), getPictureFile(horizontal), callback);
    }

    /**
     * Saves the file to the cloud, readable by everyone and writable by the user, passes its id to
     * setId and saves the user.
     */
    static void uploadFile(File file, final LeanCloudUser user, final Callback2<String> setId, final SaveCallback3 callback) {
        final AVFile avFile;
        try {
            avFile = AVFile.withFile(file.getName(), file);
        } catch (Exception e) {
            callback.onError(e);
            return;
        }
        cn.leancloud.AVACL acl = new cn.leancloud.AVACL();
        acl.setPublicReadAccess(true);
        acl.setReadAccess(user, true);
        acl.setWriteAccess(user, true);
        acl.setPublicWriteAccess(false);
        avFile.setACL(acl);
        LeanCloudHelper.saveObjectWithCallback(avFile, new SaveCallback<AVFile>() {
            @Override
            public void done(AVException e) {
                if (e != null) {
                    callback.onError(e);
                    return;
                }
                setId.call(avFile.getObjectId());
                LeanCloudHelper.saveObjectWithCallback(user, new SaveCallback<LeanCloudUser>() {
                    @Override
                    public void done(AVException e2) {
                        if (e2 == null) {
                            callback.onSuccess();
                        } else {
                            callback.onError(e2);
                        }
                    }
                });
            }
        });
    }

    /**
     * Writes the cloud file with the given id to target. No id means nothing is stored, which
     * counts as done.
     */
    static void downloadFile(String fileId, final File target, final SaveCallback3 callback) {
        if (TextUtils.isEmpty(fileId)) {
            callback.onSuccess();
            return;
        }
        AVFile.withObjectIdInBackground(fileId).subscribeOn(Schedulers.io()).subscribe(avFile -> {
            File temp = new File(target.getAbsolutePath() + ".tmp");
            Request request = new Request.Builder().url(avFile.getUrl()).build();
            try (Response response = HttpClientProvider.getClient().newCall(request).execute()) {
                if (response.code() != 200 || response.body() == null) {
                    callback.onError(new Exception("download failed: " + response.code()));
                    return;
                }
                InputStream in = response.body().byteStream();
                FileOutputStream out = new FileOutputStream(temp);
                FileUtil.copyStream(in, out);
                out.close();
            }
            if (!temp.renameTo(target)) {
                temp.delete();
                callback.onError(new Exception("rename failed"));
                return;
            }
            callback.onSuccess();
        }, throwable -> callback.onError(throwable instanceof Exception ? (Exception) throwable : new Exception(throwable)));
    }
}
