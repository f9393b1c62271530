/*
 * Plain copy of a rule's id, package, class, name, device info, isUse and content JSON.
 * DiyUninstallSaver.sendSyncUninstallBroadcast serializes a list of these into a preference
 * string, and getAllDiyUninstallSaverSimple parses that string back, so readers get the rules
 * without touching the database.
 */
package com.pl.getaway.db.setting;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;

import app.shared.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

@Keep
public class DiyUninstallSaverSimple {

    private long id;
    private String packageName, realClassName, contentJson, name, deviceInfo;
    private boolean isUse;

    /**
     * Parses the content as given, so entries keep their case; a null parse result becomes an
     * empty list.
     */
    public List<String> convertToList() {
        List<String> list = JSON.parseArray(getContentJson(), String.class);

        if (list == null)
            list = new ArrayList<>();

        return list;
    }

    /**
     * Returns null when parsing throws, after printing the exception, so callers must handle a
     * null list.
     */
    public static List<DiyUninstallSaverSimple> getAllDiyUninstallSaverSimple() {
        List<DiyUninstallSaverSimple> savers = null;
        try {
            String json = PreferenceHelper.getString("fastjson_diy_uninstall_list_broadcast",
                    "");
            savers = JSON.parseArray(json,
                    DiyUninstallSaverSimple.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return savers;
    }

    public Long getId() {
        return this.id;
    }

    /**
     * The field is a primitive long, so passing null here throws on unboxing.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getRealClassName() {
        return realClassName;
    }

    public void setRealClassName(String realClassName) {
        this.realClassName = realClassName;
    }

    public String getContentJson() {
        return contentJson;
    }

    public void setContentJson(String contentJson) {
        this.contentJson = contentJson;
    }

    public boolean getIsUse() {
        return isUse;
    }

    public void setIsUse(boolean isUse) {
        this.isUse = isUse;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public DiyUninstallSaverSimple() {
    }
}
