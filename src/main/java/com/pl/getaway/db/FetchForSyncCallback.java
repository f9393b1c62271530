/*
 * First step of the local-to-cloud sync: receives the user's cloud rows for the saver's class. If
 * there are any and the saver asks for it, they are batch-deleted and the upload continues in
 * DeleteThenUploadCallback; otherwise the upload starts at once with deleteFirst false.
 */
package com.pl.getaway.db;

import android.text.TextUtils;

import cn.leancloud.AVException;
import cn.leancloud.AVObject;
import cn.leancloud.callback.FindCallback;

import com.pl.getaway.db.leancloud.LeanCloudHelper;

import app.shared.CollectionUtil;
import app.shared.SaveCallback3;

import java.util.List;

public class FetchForSyncCallback extends FindCallback<AVObject> {
    public final AbsAvObjectSaver saver;
    public final SaveCallback3 callback;

    public FetchForSyncCallback(AbsAvObjectSaver saver, SaveCallback3 callback) {
        this.saver = saver;
        this.callback = callback;
    }

    @Override
    public void done(List<AVObject> avObjects, AVException avException) {
        // An array, so the value set later in this method is visible to the callback created
        // before it.
        final boolean[] deleteFirst = new boolean[1];
        DeleteThenUploadCallback deleteAllCallback = new DeleteThenUploadCallback(this, deleteFirst);
        if (avException == null) {
            for (AVObject avObject : avObjects) {
                if (!TextUtils.isEmpty(avObject.getObjectId())) {
                    avObject.setObjectId(avObject.getObjectId());
                }
            }
            // 云端已有数据且需要清空时，先删除云端数据再上传本地数据
            if (!CollectionUtil.isEmpty(avObjects)&&saver.deleteAllInCloudIfNotEmpty()) {
                deleteFirst[0] = true;
                LeanCloudHelper.deleteAllBatched(avObjects, deleteAllCallback);
                return;
            }
        }
        // Reached on a query error, on no cloud rows, or when the saver does not ask for deletion.
        deleteFirst[0] = false;
        deleteAllCallback.done(null);
    }
}
