/*
 * Second step of the local-to-cloud sync, run after cloud rows are deleted or directly when
 * deletion is skipped. It stamps each local record with the user, an owner-only-write ACL and
 * prepared data, then batch-uploads them with an UploadRetryCallback. Error codes 1 and 403 are
 * treated like success and the upload still runs.
 */
package com.pl.getaway.db;

import cn.leancloud.AVACL;
import cn.leancloud.AVException;
import cn.leancloud.AVObject;
import cn.leancloud.callback.DeleteCallback;

import com.pl.getaway.db.leancloud.LeanCloudHelper;
import com.pl.getaway.db.leancloud.LeanCloudUser;

import java.util.List;

public class DeleteThenUploadCallback extends DeleteCallback {
    public final FetchForSyncCallback parent;
    /**
     * One-element array shared with FetchForSyncCallback, which sets it before calling done.
     */
    public final boolean[] deleteFirst;
    public DeleteThenUploadCallback(FetchForSyncCallback parent, boolean[] deleteFirst) {
        this.parent = parent;
        this.deleteFirst = deleteFirst;
    }
    @Override
    public void done(AVException avException) {
        //接上，将本地的上传到云端
        if (avException == null||avException.getCode() == 1||avException.getCode()==403) {
            AVObject loginUser = LeanCloudUser.getCurrentLoginUser();
            if (loginUser == null) {
                parent.callback.onError(new Exception(parent.saver.getClass().getSimpleName() + "用户为空"));
                return;
            }
            List allLocalDataToUpload = parent.saver.getAllLocalDataToUpload();
            for (AbsAvObjectSaver saver : (List<AbsAvObjectSaver>) allLocalDataToUpload) {
                saver.put("user", loginUser);
                saver.put("userId", loginUser.getObjectId());

                AVACL acl = new AVACL();
                acl.setPublicReadAccess(true);
                acl.setWriteAccess(LeanCloudUser.getCurrentLoginUser(), true);
                acl.setPublicWriteAccess(false);
                saver.setACL(acl);

                saver.prepareDataToUse();
                // Once the cloud rows are deleted their ids no longer exist, so the records are
                // uploaded without ids as new objects.
                if (deleteFirst[0]) {
                    saver.setObjectId("");
                } else {
                    saver.setObjectId(saver.getObjectId());
                }
            }
            LeanCloudHelper.saveAllBatched(allLocalDataToUpload, new UploadRetryCallback(this, allLocalDataToUpload));
        } else {
            parent.callback.onError(new RuntimeException(parent.saver.getClass().getSimpleName() + " saveSettingFromLocalToCloud error :" + avException.getCode(), avException));
        }
    }
}
