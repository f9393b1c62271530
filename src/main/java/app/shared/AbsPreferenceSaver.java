package app.shared;

import android.text.TextUtils;

import com.pl.getaway.db.leancloud.LeanCloudHelper;
import com.pl.getaway.db.leancloud.LeanCloudUser;

import cn.leancloud.AVACL;
import cn.leancloud.AVException;
import cn.leancloud.AVObject;
import cn.leancloud.AVQuery;
import cn.leancloud.callback.SaveCallback;

/**
 * 一组本地设置（偏好）在云端的记录：每个用户一条，记录的 id 存在用户对象上。
 * Subclasses copy the preferences into the record (loadAllLocalData) and back
 * (applyAllDataToLocal), and say which user field holds the record's id.
 *
 * @param <T> the concrete saver type
 */
public abstract class AbsPreferenceSaver<T> extends AVObject {

    public abstract void setIdToUser(LeanCloudUser user);

    public abstract String getSaverIdFromUser(LeanCloudUser user);

    /**
     * Copies the local preferences into this record.
     */
    public abstract void loadAllLocalData();

    /**
     * Writes this record's values into the local preferences.
     */
    public abstract void applyAllDataToLocal();

    public void setTotallyOverWriteAndPrepareToUseForJson() {
        totallyOverwrite = true;
    }

    /**
     * Uploads the local settings into the user's record, which is created and linked to the user
     * the first time.
     */
    public void saveSettingFromLocalToCloud(SaveCallback3 callback) {
        LeanCloudUser user = LeanCloudUser.getCurrentLoginUser();
        if (user == null) {
            callback.onError(new Exception(getClass().getSimpleName() + "用户为空"));
            return;
        }
        loadAllLocalData();
        saveInBackground(callback);
    }

    /**
     * Downloads the user's record and applies it locally. A user without a record has nothing to
     * download, which counts as success.
     */
    /**
     * Whether a user who has no id of this record is looked up in the cloud by userId. Savers
     * that keep no record for such users turn it off.
     */
    public boolean queryWhenLocalIdIsEmpty() {
        return true;
    }

    public void saveSettingFromCloudToLocal(SaveCallback3 callback) {
        LeanCloudUser user = LeanCloudUser.getCurrentLoginUser();
        if (user == null) {
            callback.onError(new Exception(getClass().getSimpleName() + "用户为空"));
            return;
        }
        String saverId = getSaverIdFromUser(user);
        if (TextUtils.isEmpty(saverId)) {
            if (!queryWhenLocalIdIsEmpty()) {
                callback.onSuccess();
                return;
            }
            // Look the user's record up by userId; none found counts as success.
            AVQuery<AVObject> query = new AVQuery<>(getClassName());
            query.whereEqualTo("userId", user.getObjectId());
            query.limit(1);
            query.findInBackground().subscribe(list -> {
                if (list.isEmpty()) {
                    callback.onSuccess();
                    return;
                }
                setObjectId(list.get(0).getObjectId());
                setIdToUser(user);
                LeanCloudHelper.saveObject(user);
                saveSettingFromCloudToLocal(callback);
            }, throwable -> callback.onError(new Exception(getClass().getSimpleName() + " saveSettingFromCloudToLocal error", throwable)));
            return;
        }
        setObjectId(saverId);
        refreshInBackground((String) null).subscribe(object -> {
            applyAllDataToLocal();
            callback.onSuccess();
        }, throwable -> callback.onError(new Exception(getClass().getSimpleName() + " saveSettingFromCloudToLocal error", throwable)));
    }

    /**
     * Saves the record as it is now, owned by the user: public read, owner write. The record's id
     * is put on the user when it is new. Without a logged-in user nothing is saved.
     */
    public void saveInBackground(SaveCallback3 callback) {
        final LeanCloudUser user = LeanCloudUser.getCurrentLoginUser();
        if (user == null) {
            callback.onError(new Exception(getClass().getSimpleName() + "用户为空"));
            return;
        }
        String saverId = getSaverIdFromUser(user);
        if (!TextUtils.isEmpty(saverId)) {
            setObjectId(saverId);
        }
        put("user", user);
        put("userId", user.getObjectId());
        AVACL acl = new AVACL();
        acl.setPublicReadAccess(true);
        acl.setWriteAccess(user, true);
        acl.setPublicWriteAccess(false);
        setACL(acl);
        CloudSync.markSettingUploaded(this);
        LeanCloudHelper.saveObjectWithCallback(this, new SaveCallback<AVObject>() {
            @Override
            public void done(AVException e) {
                if (e != null) {
                    callback.onError(e);
                    return;
                }
                if (!TextUtils.equals(getSaverIdFromUser(user), getObjectId())) {
                    setIdToUser(user);
                    LeanCloudHelper.saveObject(user);
                }
                CloudSync.clearSettingUploadTag(AbsPreferenceSaver.this);
                callback.onSuccess();
            }
        });
    }

    /**
     * Saves the record as it is now, reporting only to the log.
     */
    public void saveInBackgroundNew() {
        saveInBackground(new SaveCallback3() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Exception e) {
                Logger.warnWithThrowable(AbsPreferenceSaver.this.getClass().getSimpleName(), "saveInBackgroundNew", e);
            }
        });
    }
}
