/*
 * Keeps a list of package names as one JSON array string, held both under the preference key
 * both_tag_double_app_list and in the inherited keyed store that the cloud base class saves. The
 * user record holds this saver's object id through setIdToUser and getSaverIdFromUser.
 * loadAllLocalData and applyAllDataToLocal copy the string between preferences and the keyed store
 * in opposite directions. Static helpers read the list as a set, add a fixed default pair while
 * the preference has never been set, and save a new set to both places.
 */
package com.pl.getaway.db.setting;

import androidx.annotation.Keep;

import cn.leancloud.annotation.AVClassName;

import com.alibaba.fastjson.JSON;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.util.WePayManager;

import app.shared.AbsPreferenceSaver;
import app.shared.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@AVClassName(DoubleAppListSaver.DOUBLE_APP_LIST_SAVER)
@Keep
public class DoubleAppListSaver extends AbsPreferenceSaver {

    public static final String DOUBLE_APP_LIST_SAVER = "DoubleAppListSaver";
    public static final String DOUBLE_APP_LIST = "doubleAppList";

    private String doubleAppList;

    @Override
    public void setIdToUser(LeanCloudUser user) {
        user.setDoubleAppListSaverId(getObjectId());
    }

    @Override
    public String getSaverIdFromUser(LeanCloudUser user) {
        return user.getDoubleAppListSaverId();
    }

    @Override
    public void applyAllDataToLocal() {
        PreferenceHelper.putString("both_tag_double_app_list",
                getDoubleAppList());
    }


    public DoubleAppListSaver() {
    }


    public static Set<String> getDefaultDoubleAppList() {
        Set<String> doubles = new HashSet<>();
        doubles.add("com.tencent.mm");
        doubles.add("com.tencent.mobileqq");
        return doubles;
    }

    public static Set<String> getLocalDoubleAppList() {
        // A null parse result gives an empty set, and duplicate entries collapse into one.
        List<String> list = JSON.parseArray(PreferenceHelper.getString("both_tag_double_app_list", ""), String.class);
        Set<String> set = new HashSet<>();
        if (list != null)
            set.addAll(list);
        return set;
    }

    @Override
    public void loadAllLocalData() {
        setDoubleAppList(PreferenceHelper.getString("both_tag_double_app_list", ""));
    }


    public static Set<String> getLocalDoubleAppListWithMember() {
        Set<String> set = new HashSet<>();
        // Only members get the stored list, while anyone gets the two defaults as long as the
        // preference key is absent. Example: a non-member with no saved list gets the two
        // defaults; a member who saved an empty list gets nothing.
        if (WePayManager.getInstance().isMember())
            set.addAll(getLocalDoubleAppList());
        if (!PreferenceHelper.contains("both_tag_double_app_list"))
            set.addAll(getDefaultDoubleAppList());
        return set;
    }

    public static void saveDoubleAppList(Set<String> list) {
        DoubleAppListSaver doubleAppListSaver = new DoubleAppListSaver();
        List<String> packageList = new ArrayList<>();
        if (list != null)
            packageList.addAll(list);
        doubleAppListSaver.setDoubleAppList(packageList);
        // Starts the cloud save before writing the preference; the preference value is read back
        // through getDoubleAppList from the keyed entry just put.
        doubleAppListSaver.saveInBackgroundNew();
        doubleAppListSaver.applyAllDataToLocal();
    }

    public String getDoubleAppList() {
        doubleAppList = getString(DOUBLE_APP_LIST);
        return doubleAppList;
    }

    public void setDoubleAppList(String doubleAppList) {
        put(DOUBLE_APP_LIST, doubleAppList);
        this.doubleAppList = doubleAppList;
    }

    /**
     * Serializes the list to a JSON array, unlike the String overload, which stores its argument
     * unchanged.
     */
    public void setDoubleAppList(List<String> doubleAppList) {
        String doubleAppListJoin = JSON.toJSONString(doubleAppList);
        put(DOUBLE_APP_LIST, doubleAppListJoin);
        this.doubleAppList = doubleAppListJoin;
    }
}
