/*
 * Moves the punish view's display settings between local preferences and a cloud object.
 * loadAllLocalData reads the flags (with defaults), the picture data and the stored view
 * properties, and copies them into the object through the setters. applyAllDataToLocal goes the
 * other way: it writes the object's flags, picture data, view properties and view positions back
 * to preferences. Every prefixed key passes through addPrefix, so a subclass that overrides it and
 * the separate-data methods gets its own set of keys. Each getter reads the value from the object
 * and also caches it in the matching field.
 */
package com.pl.getaway.db.setting;

import android.text.TextUtils;

import androidx.annotation.Keep;

import cn.leancloud.annotation.AVClassName;

import com.pl.getaway.component.Activity.PreviewPunishActivity;
import com.pl.getaway.db.leancloud.LeanCloudUser;

import app.shared.AbsPreferenceSaver;
import app.shared.AppConfig;
import app.shared.CollectionUtil;
import app.shared.DeviceCheck;
import app.shared.FeatureFlags;
import app.shared.PreferenceHelper;

import java.util.List;
import java.util.Map;
import java.util.Set;

@AVClassName(PunishViewSaver.PUNISH_VIEW_SAVER)
@Keep
public class PunishViewSaver extends AbsPreferenceSaver {
    public final static String PUNISH_VIEW_SAVER = "PunishViewSaver";
    public final static String SHOW_SYS_TIME = "showSysTime";
    public final static String SHOW_MOTTO = "showMotto";
    public final static String SHOW_TARGET = "showTarget";
    public final static String SHOW_LOCK = "showLock";
    public final static String SHOW_MU_YU = "showMuYu";
    public final static String SHOW_WHITE_NOISE = "showWhiteNoise";
    public final static String SHOW_CIRCLE_LAYOUT = "showCircleLayout";
    public final static String PIC_TYPE = "picType";
    public final static String DEFAULT_PIC_INDEX = "defaultPicIndex";
    public final static String SHOW_POMO_NAME = "showPomoName";
    public final static String NET_PIC_URL = "netPicUrl";

    private boolean showSysTime;
    private boolean showMotto;
    private boolean showTarget;
    private boolean showLock;
    private boolean showMuYu;
    private boolean showWhiteNoise;
    private boolean showCircleLayout;
    private String picType;
    private int defaultPicIndex;
    private String netPicUrl;

    @Override
    public String getSaverIdFromUser(LeanCloudUser cloudUser) {
        return cloudUser.getPunishViewSaverId();
    }

    @Override
    public void setIdToUser(LeanCloudUser cloudUser) {
        cloudUser.setPunishViewSaverId(getObjectId());
    }

    /**
     * Stores the picture settings under fixed keys that addPrefix does not touch. An empty URL is
     * skipped, so a URL already stored keeps its value.
     */
    public void saveSeperateData() {
        if(!TextUtils.isEmpty(getNetPicUrl())){
            PreferenceHelper.putString(AppConfig.getMonitorTagPrefix(false), getNetPicUrl());
        }
        PreferenceHelper.putString("both_tag_pic_type", getPicType());
        PreferenceHelper.putInt("defaultpic_index", getDefaultPicIndex());
    }

    /**
     * Defaults are defaultPicKey for the type, 0 for the index and an empty URL. Each setter also
     * writes the value into the object.
     */
    public void loadSeperateData() {
        setPicType(PreferenceHelper.getString("both_tag_pic_type", AppConfig.defaultPicKey));
        setDefaultPicIndex(PreferenceHelper.getInt("defaultpic_index", 0));
        setNetPicUrl(PreferenceHelper.getString(AppConfig.getMonitorTagPrefix(false), ""));
    }

    @Override
    public void applyAllDataToLocal(){
        // Each getter reads from the object and refreshes the field, so the fields match the
        // object before they are written out.
        showSysTime = isShowSysTime();
        showMotto = isShowMotto();
        showTarget = isShowTarget();
        showLock = isShowLock();
        showMuYu = isShowMuYu();
        showWhiteNoise = isShowWhiteNoise();
        showCircleLayout = isShowCircleLayout();

        PreferenceHelper.putBoolean(addPrefix("monitor_tag_punish_show_sys_time"), showSysTime);
        PreferenceHelper.putBoolean(addPrefix("monitor_tag_punish_show_motto"), showMotto);
        PreferenceHelper.putBoolean(addPrefix("monitor_tag_punish_show_target"), showTarget);
        PreferenceHelper.putBoolean(addPrefix("monitor_tag_punish_show_lock"), showLock);
        PreferenceHelper.putBoolean(addPrefix("both_tag_mu_yu_show_in_punish"), showMuYu);
        PreferenceHelper.putBoolean(addPrefix("monitor_tag_punish_show_white_noise"), showWhiteNoise);
        PreferenceHelper.putBoolean(addPrefix("monitor_tag_punish_show_circle_layout"), showCircleLayout);

        // Flags go first, then picture data, then view properties, then positions.
        // recoverViewProperties also removes preference keys the object lacks.
        saveSeperateData();
        recoverViewProperties();
        recoverPunishViewPosition();
    }

    /**
     * Like every getter here, the assignment caches the object's value in the field before
     * returning it.
     */
    public boolean isShowCircleLayout() {
        return showCircleLayout = getBoolean(SHOW_CIRCLE_LAYOUT);
    }

    /**
     * Like every setter here, the value goes into the object first and is then mirrored in the
     * field.
     */
    public void setShowCircleLayout(boolean showCircleLayout) {
        put(SHOW_CIRCLE_LAYOUT, showCircleLayout);
        this.showCircleLayout = showCircleLayout;
    }

    public boolean isShowWhiteNoise() {
        return showWhiteNoise = getBoolean(SHOW_WHITE_NOISE);
    }

    public void setShowWhiteNoise(boolean showWhiteNoise) {
        put(SHOW_WHITE_NOISE, showWhiteNoise);
        this.showWhiteNoise = showWhiteNoise;
    }

    public boolean isShowMuYu() {
        return showMuYu = getBoolean(SHOW_MU_YU);
    }

    public void setShowMuYu(boolean showMuYu) {
        put(SHOW_MU_YU, showMuYu);
        this.showMuYu = showMuYu;
    }

    public boolean isShowLock() {
        return showLock = getBoolean(SHOW_LOCK);
    }

    public void setShowLock(boolean showLock) {
        put(SHOW_LOCK, showLock);
        this.showLock = showLock;
    }

    public boolean isShowTarget() {
        return showTarget = getBoolean(SHOW_TARGET);
    }

    public void setShowTarget(boolean showTarget) {
        put(SHOW_TARGET, showTarget);
        this.showTarget = showTarget;
    }

    public String getNetPicUrl() {
        return netPicUrl = getString(NET_PIC_URL);
    }

    public void setNetPicUrl(String netPicUrl) {
        put(NET_PIC_URL, netPicUrl);
        this.netPicUrl = netPicUrl;
    }

    public String getPicType() {
        return picType = getString(PIC_TYPE);
    }

    public void setPicType(String picType) {
        put(PIC_TYPE, picType);
        this.picType = picType;
    }

    public int getDefaultPicIndex() {
        return defaultPicIndex = getInt(DEFAULT_PIC_INDEX);
    }

    public void setDefaultPicIndex(int defaultPicIndex) {
        put(DEFAULT_PIC_INDEX, defaultPicIndex);
        this.defaultPicIndex = defaultPicIndex;
    }

    public boolean isShowMotto() {
        return showMotto = getBoolean(SHOW_MOTTO);
    }

    public void setShowMotto(boolean showMotto) {
        put(SHOW_MOTTO, showMotto);
        this.showMotto = showMotto;
    }

    public boolean isShowSysTime() {
        return showSysTime = getBoolean(SHOW_SYS_TIME);
    }

    public void setShowSysTime(boolean showSysTime) {
        put(SHOW_SYS_TIME, showSysTime);
        this.showSysTime = showSysTime;
    }

    @Override
    public void loadAllLocalData(){
        showSysTime = PreferenceHelper.getBoolean(addPrefix("monitor_tag_punish_show_sys_time"), false);
        showMotto = PreferenceHelper.getBoolean(addPrefix("monitor_tag_punish_show_motto"), false);
        showTarget = PreferenceHelper.getBoolean(addPrefix("monitor_tag_punish_show_target"), false);
        showLock = PreferenceHelper.getBoolean(addPrefix("monitor_tag_punish_show_lock"), false);
        showMuYu = PreferenceHelper.getBoolean(addPrefix("both_tag_mu_yu_show_in_punish"), false);
        // White noise is forced off when the feature flag is off. Otherwise an unset key defaults
        // to on unless the device is restricted.
        showWhiteNoise = FeatureFlags.whiteNoiseEnabled && PreferenceHelper.getBoolean(addPrefix("monitor_tag_punish_show_white_noise"), !DeviceCheck.isRestricted());
        // An unset key means on only in debug builds.
        showCircleLayout = PreferenceHelper.getBoolean(addPrefix("monitor_tag_punish_show_circle_layout"), AppConfig.isDebugBuild);
        // The picture data reaches the object through setters here, so only the flags still need
        // copying below.
        loadSeperateData();

        // Copies the locally read flags into the object so they can go to the cloud.
        setShowSysTime(showSysTime);
        setShowMotto(showMotto);
        setShowTarget(showTarget);
        setShowLock(showLock);
        setShowMuYu(showMuYu);
        setShowWhiteNoise(showWhiteNoise);
        setShowCircleLayout(showCircleLayout);

        saveViewProperties();
    }

    /**
     * Builds every key from four property types times six view names, 24 in all. For example,
     * DIY_PUNISH_TEXT_SIZE_ plus target is passed through addPrefix. Only keys present in
     * preferences are copied into the object as ints, so unset ones stay absent.
     */
    public void saveViewProperties(){
        List<String> typeNames = CollectionUtil.asList(new String[]{"DIY_PUNISH_TEXT_SIZE_", "DIY_PUNISH_TEXT_COLOR_", "DIY_PUNISH_BG_COLOR_", "DIY_PUNISH_SIZE_"});
        List<String> viewNames = CollectionUtil.asList(new String[]{"target", "motto", "sysTime", "circlyLayout", "horizontalLayout", "functionLayout"});
        for (String typeName : typeNames) {
            for (String viewName : viewNames) {
                final String key = addPrefix(typeName + viewName);
                if (PreferenceHelper.contains(key)) {
                    int value = PreferenceHelper.getInt(key, 0);
                    put(key, value);
                }
            }
        }
    }

    /**
     * Walks the keys of getServerData. Each key that the object has and that starts with the
     * prefixed monitor_tag_punish_view_po is written to preferences as a float, narrowed from the
     * double the object returns.
     */
    public void recoverPunishViewPosition(){
        Map<String, Object> recoveredMap = getServerData();
        final Set<String> keys = recoveredMap.keySet();
        for (String key : keys) {
            if (has(key) && key.startsWith(addPrefix("monitor_tag_punish_view_po"))) {
                double value = getDouble(key);
                PreferenceHelper.putFloat(key, (float) value);
            }
        }
    }

    /**
     * Goes over the same 24 keys as saveViewProperties, in the opposite direction. A key the
     * object lacks is removed from preferences, so no local value remains that the object does not
     * hold.
     */
    public void recoverViewProperties(){
        List<String> typeNames = CollectionUtil.asList(new String[]{"DIY_PUNISH_TEXT_SIZE_", "DIY_PUNISH_TEXT_COLOR_", "DIY_PUNISH_BG_COLOR_", "DIY_PUNISH_SIZE_"});
        List<String> viewNames = CollectionUtil.asList(new String[]{"target", "motto", "sysTime", "circlyLayout", "horizontalLayout", "functionLayout"});
        for (String typeName : typeNames) {
            for (String viewName : viewNames) {
                final String key = addPrefix(typeName + viewName);
                if (has(key)) {
                    int value = getInt(key);
                    PreferenceHelper.putInt(key, value);
                }else{
                    PreferenceHelper.remove(key);
                }
            }
        }
    }

    /**
     * Passes false to prefixedKey; PunishViewHSaver overrides this with true to get its own keys.
     */
    public String addPrefix(String key){
        return PreviewPunishActivity.prefixedKey(false, key);
    }
}
