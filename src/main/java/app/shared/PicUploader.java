package app.shared;

import com.pl.getaway.db.leancloud.LeanCloudHelper;
import com.pl.getaway.db.leancloud.LeanCloudUser;

import java.io.File;

import cn.leancloud.AVACL;
import cn.leancloud.AVException;
import cn.leancloud.AVFile;
import cn.leancloud.callback.SaveCallback;

/**
 * Uploads a picture of the punish page to the cloud, readable by everyone and writable by the
 * user who saved it.
 */
public class PicUploader {

    public interface UploadCallback {
        /**
         * The url of the uploaded picture, or null when the upload failed.
         */
        void onResult(String url);
    }

    /**
     * With deleteAfterUpload the local file is removed once it is uploaded; otherwise the caller
     * keeps it.
     */
    public static void upload(String path, boolean horizontal, boolean deleteAfterUpload, UploadCallback callback) {
        File file = new File(path);
        final AVFile avFile;
        try {
            avFile = AVFile.withFile((horizontal ? "punish_pic_h_" : "punish_pic_") + file.getName(), file);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(null);
            return;
        }
        AVACL acl = new AVACL();
        acl.setPublicReadAccess(true);
        acl.setPublicWriteAccess(false);
        LeanCloudUser user = LeanCloudUser.getCurrentLoginUser();
        if (user != null) {
            acl.setReadAccess(user, true);
            acl.setWriteAccess(user, true);
        }
        avFile.setACL(acl);
        LeanCloudHelper.saveObjectWithCallback(avFile, new SaveCallback<AVFile>() {
            @Override
            public void done(AVException e) {
                if (e != null) {
                    callback.onResult(null);
                    return;
                }
                if (deleteAfterUpload) {
                    file.delete();
                }
                callback.onResult(avFile.getUrl());
            }
        });
    }
}
