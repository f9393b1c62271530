/*
 * Second step of publishing a share: given the local settings file and its uploaded cloud file, it
 * fills the share record with the chosen config and the file's URL. It then saves the record in
 * the background, with SaveResultCallback handling the result.
 */
package com.pl.getaway.component.fragment.labs.sharesettiing;

import cn.leancloud.AVFile;

import com.pl.getaway.db.GreenDaoSettingsBackAndRestoreHelper.Config;
import com.pl.getaway.db.ShareSettingsSaver;

import app.shared.BiConsumer;

import java.io.File;

public class ShareSettingUploader implements BiConsumer<File, AVFile> {
    final ShareSettingDetailActivity activity;
    final ShareSettingsSaver saver;
    final Config config;

    public ShareSettingUploader(ShareSettingDetailActivity shareSettingDetailActivity, ShareSettingsSaver shareSettingsSaver, Config config) {
        this.activity = shareSettingDetailActivity;
        this.saver = shareSettingsSaver;
        this.config = config;
    }

    @Override
    public void call(File file, AVFile avFile) {
        saver.setConfigJson(config);
        saver.setZipUrl(avFile.getUrl());
        saver.saveInBackground(new SaveResultCallback(this, file));
    }
}
