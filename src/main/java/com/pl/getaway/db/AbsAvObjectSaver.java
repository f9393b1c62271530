/*
 * Base for records kept both in a local database and as LeanCloud objects owned by the logged-in
 * user. Subclasses supply local storage and prepareDataToUse, which copies their fields into the
 * object's key-value map; innerSaveToDbAndCloud and deleteFromDbAndCloud call it before contacting
 * the cloud. Single-record saves write locally first, then upload with user fields and an
 * owner-only-write ACL. Whole-table sync runs cloud-to-local by one query, or local-to-cloud
 * through FetchForSyncCallback, DeleteThenUploadCallback and UploadRetryCallback, in that order.
 */
package com.pl.getaway.db;

import android.text.TextUtils;

import androidx.annotation.Keep;

import app.shared.CloudSync;
import app.shared.DataPreparable;
import app.shared.Logger;
import app.shared.SaveCallback3;

import cn.leancloud.AVACL;
import cn.leancloud.AVException;
import cn.leancloud.AVObject;
import cn.leancloud.AVQuery;
import cn.leancloud.callback.DeleteCallback;
import cn.leancloud.callback.FindCallback;
import cn.leancloud.callback.SaveCallback;

import com.pl.getaway.db.leancloud.LeanCloudHelper;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.util.RxUtils;

import java.util.List;

@Keep
public abstract class AbsAvObjectSaver extends AVObject implements DataPreparable {
    /**
     * Same as innerSaveToDbAndCloud(true): the record is marked as uploading before the cloud save
     * and the mark is cleared once the save succeeds.
     */
    public void saveToDbAndCloud() {
        innerSaveToDbAndCloud(true);
    }

    public void deleteFromDbAndCloud() {
        deleteFromDbAndCloud(null);
    }

    /**
     * The local row is removed even with no user logged in; in that case the method returns
     * without contacting the cloud or calling callback.
     */
    public void deleteFromDbAndCloud(DeleteCallback callback) {
        //先删除本地的
        deleteFromLocal();
        //判断是否有用户
        if (LeanCloudUser.getCurrentLoginUser() == null) {
            return;
        }
        prepareDataToUse();
        // Passes the id back through the overriding setter, so the AVObject id matches the one a
        // subclass tracks, and an empty id is stripped rather than stored.
        setObjectId(getObjectId());
        LeanCloudHelper.deleteObject(this, callback);
    }

    public void innerSaveToDbAndCloud(boolean uploadToCloud){
        prepareDataToUse();
        setObjectId(getObjectId());
        // Saved locally before the upload, so the data is kept even if the cloud save fails or is
        // skipped for lack of a user.
        saveToLocal();
        if (uploadToCloud) {
            CloudSync.markUploaded(this);
        }
        // With no logged-in user saveInBackground returns without invoking this callback, so
        // clearUploadTag is not reached.
        saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    // After a successful save the server has assigned an id; saving locally again
                    // writes that id into the local row.
                    setObjectId(getObjectId());
                    saveToLocal();
                    if (uploadToCloud) {
                        CloudSync.clearUploadTag(AbsAvObjectSaver.this);
                    }
                }
            }
        });

    }

    /**
     * Reports success and clears the upload mark without any network call.
     */
    public void fakeSaveCall(SaveCallback3 callback) {
        callback.onSuccess();
        CloudSync.clearUploadTag(this);
    }

    /**
     * Without a logged-in user nothing is sent and callback is never called. Otherwise the record
     * is tied to the user by pointer and id, readable by everyone and writable only by that user.
     */
    public void saveInBackground(SaveCallback callback) {
        AVObject loginUser = LeanCloudUser.getCurrentLoginUser();
        if(loginUser==null){
            return;
        }
        put("user", loginUser);
        put("userId", loginUser.getObjectId());
        AVACL acl = new AVACL();
        // 设置为公共读权限
        acl.setPublicReadAccess(true);
        acl.setWriteAccess(LeanCloudUser.getCurrentLoginUser(), true);
        // 禁用其他人写入权限
        acl.setPublicWriteAccess(false);
        setACL(acl);
        LeanCloudHelper.saveObjectWithCallback(this, callback);
    }

    /**
     * Same user stamping and ACL as saveInBackground, with no completion callback.
     */
    public void saveInBackgroundNew() {
        AVObject loginUser = LeanCloudUser.getCurrentLoginUser();
        if(loginUser==null){
            return;
        }
        put("user", loginUser);
        put("userId", loginUser.getObjectId());
        AVACL acl = new AVACL();
        // 设置为公共读权限
        acl.setPublicReadAccess(true);
        acl.setWriteAccess(LeanCloudUser.getCurrentLoginUser(), true);

        acl.setPublicWriteAccess(false);
        setACL(acl);
        LeanCloudHelper.saveObject(this);
    }

    /**
     * Calls AVObject's own save directly, skipping the user fields and ACL; the outcome is only
     * logged.
     */
    public void superSaveInBg(){
        super.saveInBackground().subscribe(RxUtils.createLoggingObserver());
    }

    public abstract void saveToLocal();

    public abstract void deleteFromLocal();

    public abstract boolean deleteAllInCloudIfNotEmpty();

    public abstract <T> void saveDataToLocal(List<T> data, boolean delete);

    public abstract <T> List<T> getAllLocalDataToUpload();


    /**
     * Fetches at most 1000 of the user's objects of this concrete class, newest update first, and
     * replaces local data via saveDataToLocal(list, true); a missing user or query error goes to
     * callback.onError.
     */
    public void saveSettingFromCloudToLocal(final SaveCallback3 callback) {

        AVObject loginUser = LeanCloudUser.getCurrentLoginUser();
        if (loginUser == null) {
            callback.onError(new Exception(this.getClass().getSimpleName() + "用户为空"));
            return;
        }
        AVQuery query = AVQuery.getQuery(getClass());
        query.whereEqualTo("user", loginUser);
        query.limit(1000);
        query.orderByDescending("updatedAt");

        LeanCloudHelper.findAllInBackground(query, new FindCallback<AbsAvObjectSaver>() {
            @Override
            public void done(List<AbsAvObjectSaver> avObjects, AVException avException) {
                if (avException == null) {
                    saveDataToLocal(avObjects, true);
                    callback.onSuccess();
                } else {
                    callback.onError(new RuntimeException(AbsAvObjectSaver.this.getClass().getSimpleName() + " saveSettingFromCloudToLocal error", avException));
                }
            }
        });

    }

    /**
     * Starts the upload chain: fetch the user's cloud rows, maybe delete them, then batch-upload
     * all local rows; callback gets the result of the last step.
     */
    public void saveSettingFromLocalToCloud(final SaveCallback3 callback) {
        AVObject loginUser = LeanCloudUser.getCurrentLoginUser();
        if (loginUser == null) {
            callback.onError(new Exception(this.getClass().getSimpleName() + "用户为空"));
            return;
        }
        Logger.d("saveSettingFromLocalToCloud", this + " onSuccess");
        AVQuery query = AVQuery.getQuery(getClass());
        query.whereEqualTo("user", loginUser);
        LeanCloudHelper.findAllInBackground(query, new FetchForSyncCallback(this, callback));
    }

    @Override
    public String getObjectId() {
        return super.getObjectId();
    }

    @Override
    public void setObjectId(String objectId) {
        // An empty id is removed from the server data map as well as the field, so the object
        // carries no id on its next save.
        if (TextUtils.isEmpty(objectId)) {
            getServerData().remove("objectId");
            this.objectId = objectId;
        } else {
            super.setObjectId(objectId);
        }
    }

    /**
     * Only sets the inherited totallyOverwrite flag.
     */
    public void setTotallyOverWriteAndPrepareToUseForJson() {
        totallyOverwrite = true;
    }

    @Override
    public abstract void prepareDataToUse();

}
