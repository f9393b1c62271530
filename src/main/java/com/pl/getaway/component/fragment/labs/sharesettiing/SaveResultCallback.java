/*
 * Handles the result of saving a share record to the cloud, reached through ShareSettingUploader
 * once the settings file has been uploaded.
 */
package com.pl.getaway.component.fragment.labs.sharesettiing;

import cn.leancloud.AVException;

import app.shared.SaveCallback2;
import app.shared.ToastUtil2;
import app.shared.ShareSettingsHelper;

import java.io.File;

public class SaveResultCallback extends SaveCallback2 {
    private final ShareSettingUploader shareSettingUploader;
    private final File file;

    public SaveResultCallback(ShareSettingUploader shareSettingUploader, File file) {
        this.shareSettingUploader = shareSettingUploader;
        this.file = file;
    }

    @Override
    public void done(AVException e) {
        // A null exception means success: store the record locally, dismiss the dialog, publish
        // the share, then close the activity. On failure the dialog is still dismissed and the
        // screen stays open, so the user can try again.
        if (e == null) {
            shareSettingUploader.saver.saveToLocal();
            shareSettingUploader.activity.loadingDialog.dismiss();
            ToastUtil2.show("保存成功");
            ShareSettingsHelper.publishShare(shareSettingUploader.activity, file, shareSettingUploader.saver);
            shareSettingUploader.activity.finish();
        } else {
            ToastUtil2.showWithError("创建失败：", e);
            shareSettingUploader.activity.loadingDialog.dismiss();
        }
    }
}
