/*
 * Last step of the local-to-cloud sync. On success it prepares each uploaded record and saves the
 * list locally without clearing the table, so local rows take the server ids, then reports
 * success. On error code 1 or 403 it clears every id and retries once with itself as callback; any
 * other or repeated error goes to onError.
 */
package com.pl.getaway.db;

import cn.leancloud.AVException;

import com.pl.getaway.db.leancloud.LeanCloudHelper;

import cn.leancloud.callback.SaveCallback;

import java.util.List;

public class UploadRetryCallback extends SaveCallback {
    public final DeleteThenUploadCallback parent;
    public final List saverList;
    /**
     * Limits the retry to one, since this callback is passed again to its own retry.
     */
    public boolean retried = false;
    public UploadRetryCallback(DeleteThenUploadCallback parent, List saverList) {
        this.parent = parent;
        this.saverList = saverList;
    }

    @Override
    public void done(AVException avException) {
        if (avException == null) {
            for (AbsAvObjectSaver saver : (List<AbsAvObjectSaver>) saverList) {
                saver.prepareDataToUse();
            }
            parent.parent.saver.saveDataToLocal(saverList, false);
            parent.parent.callback.onSuccess();
        } else {
            if (!retried) {
                if (avException.getCode() == 1 || avException.getCode() == 403) {
                    for (AbsAvObjectSaver saver : (List<AbsAvObjectSaver>) saverList) {
                        //清除id后再次重试
                        saver.setObjectId("");
                    }
                    retried = true;
                    LeanCloudHelper.saveAllBatched(saverList, this);
                } else {
                    parent.parent.callback.onError(
                            new RuntimeException(parent.parent.saver.getClass().getSimpleName() + " saveSettingFromLocalToCloud error :" + avException.getCode(), avException)
                    );
                }
            }else{
                parent.parent.callback.onError(
                        new RuntimeException(parent.parent.saver.getClass().getSimpleName() + " saveSettingFromLocalToCloud error :" + avException.getCode(), avException)
                );
            }
        }
    }
}
