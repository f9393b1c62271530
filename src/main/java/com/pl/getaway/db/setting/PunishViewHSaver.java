/*
 * Variant of the punish view saver that keeps a second, independent set of settings. Picture type
 * and index go to preference keys ending in _h, and the net picture URL goes under the monitor-tag
 * prefix chosen with true. Every other key passes through prefixedKey(true, ...). The cloud object
 * id is stored in its own field on the user.
 */
package com.pl.getaway.db.setting;

import android.text.TextUtils;

import androidx.annotation.Keep;

import cn.leancloud.annotation.AVClassName;

import com.pl.getaway.component.Activity.PreviewPunishActivity;
import com.pl.getaway.db.leancloud.LeanCloudUser;

import app.shared.AppConfig;
import app.shared.PreferenceHelper;

@AVClassName(PunishViewHSaver.PUNISH_VIEW_H_SAVER)
@Keep
public class PunishViewHSaver extends PunishViewSaver {
    public static final String PUNISH_VIEW_H_SAVER = "PunishViewHSaver";

    @Override
    public void saveSeperateData() {
        // An empty URL is not written, so any URL already stored under that key stays in place.
        if(!TextUtils.isEmpty(getNetPicUrl())){
            PreferenceHelper.putString(AppConfig.getMonitorTagPrefix(true), getNetPicUrl());
        }
        PreferenceHelper.putString("both_tag_pic_type_h", getPicType());
        PreferenceHelper.putInt("defaultpic_index_h", getDefaultPicIndex());
    }

    @Override
    public void loadSeperateData() {
        setPicType(PreferenceHelper.getString("both_tag_pic_type_h", AppConfig.defaultPicKey));
        setDefaultPicIndex(PreferenceHelper.getInt("defaultpic_index_h", 0));
        setNetPicUrl(PreferenceHelper.getString(AppConfig.getMonitorTagPrefix(true), ""));
    }

    @Override
    public String addPrefix(String key) {
        return PreviewPunishActivity.prefixedKey(true, key);
    }

    @Override
    public String getSaverIdFromUser(LeanCloudUser cloudUser) {
        return cloudUser.getPunishViewHSaverId();
    }

    @Override
    public void setIdToUser(LeanCloudUser cloudUser) {
        cloudUser.setPunishViewHSaverId(getObjectId());
    }
}
