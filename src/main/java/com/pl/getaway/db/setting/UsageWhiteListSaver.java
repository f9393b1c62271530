/*
 * Keeps the app-usage white list, a set of package names held as one JSON array string, both in
 * preferences under both_tag_usage_white_list and in the usageWhiteList field of a cloud-synced
 * saver object. Static helpers build a default list from the home packages reported by
 * AppListHelper plus this app, read the stored list, and choose between the two based on
 * membership. saveUsageWhiteList writes a new list to the object, starts a background save and
 * copies it to preferences, while loadAllLocalData and applyAllDataToLocal move the string between
 * preferences and the object.
 */
package com.pl.getaway.db.setting;

import androidx.annotation.Keep;

import cn.leancloud.annotation.AVClassName;

import com.alibaba.fastjson.JSON;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.util.AppListHelper;
import com.pl.getaway.util.WePayManager;

import app.shared.AbsPreferenceSaver;
import app.shared.AppStateChecker;
import app.shared.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@AVClassName("UsageWhiteListSaver")
@Keep
public class UsageWhiteListSaver extends AbsPreferenceSaver {
    public static final String USAGE_WHITE_LIST = "usageWhiteList";
    public static final String USAGE_WHITE_LIST_SAVER = "UsageWhiteListSaver";

    private String usageWhiteList;

    /**
     * The saver's id is kept on the user record; setIdToUser is the matching writer.
     */
    @Override
    public String getSaverIdFromUser(LeanCloudUser user) {
        return user.getUsageWhiteListSaverId();
    }

    /**
     * Each call builds a fresh HashSet, so adding the settings package here never changes what
     * getDefaultUsageWhiteListWithoutSetting returns.
     */
    public static Set<String> getDefaultUsageWhiteList() {
        Set<String> defalutWhiteList = getDefaultUsageWhiteListWithoutSetting();
        defalutWhiteList.add("com.android.settings");
        return defalutWhiteList;
    }

    public static Set<String> getDefaultUsageWhiteListWithoutSetting(){
        Set<String> defalutWhiteList = new HashSet<>();
        Set<String> cachedHomePackages;
        // When AppStateChecker reports a restricted state and nothing is cached yet, the
        // home-package lookup is skipped and the default holds only this app's package.
        if(AppStateChecker.isRestricted() && AppListHelper.getCachedHomePackages() == null){
            cachedHomePackages = null;
        }else {
            cachedHomePackages = AppListHelper.getHomePackages(GetAwayApplication.getInstance());
        }
        if(cachedHomePackages != null) {
            defalutWhiteList.addAll(cachedHomePackages);
        }
        defalutWhiteList.add(GetAwayApplication.getInstance().getPackageName());
        return defalutWhiteList;
    }

    public static Set<String> getLocalUsageWhiteList(){
        String usageWhiteListStr = PreferenceHelper.getString("both_tag_usage_white_list", "");
        // A null parse result leaves the set empty rather than failing.
        List<String> watingList = JSON.parseArray(usageWhiteListStr, String.class);
        Set<String> blackList = new HashSet<>();
        if(watingList != null){
            blackList.addAll(watingList);
        }
        return blackList;
    }

    /**
     * Members get their stored list, and defaults are added only if the preference key was never
     * written; non-members always get defaults only. E.g. a member with a stored list and the key
     * present gets just that list. Output order follows HashSet iteration.
     */
    public static List<String> getLocalUsageWhiteListWithMember() {
        Set<String> watingList = new HashSet<>();
        boolean isMember = WePayManager.getInstance().isMember();
        if (isMember) {
            watingList.addAll(getLocalUsageWhiteList());
        }
        if (!PreferenceHelper.contains("both_tag_usage_white_list") || !isMember) {
            watingList.addAll(getDefaultUsageWhiteList());
        }
        List<String> allList = new ArrayList<>();
        allList.addAll(watingList);
        return allList;
    }

    /**
     * A null set is saved as an empty JSON array; the same string is then written to preferences.
     */
    public static void saveUsageWhiteList(Set<String> whiteList) {
        UsageWhiteListSaver usageWhiteListSaver =
                new UsageWhiteListSaver();
        List<String> whiteListSave = new ArrayList<>();
        if (whiteList != null) {
            whiteListSave.addAll(whiteList);
        }
        usageWhiteListSaver.setUsageWhiteList(whiteListSave);
        usageWhiteListSaver.saveInBackgroundNew();
        usageWhiteListSaver.applyAllDataToLocal();
    }


    /**
     * Re-reads the object data on every call, so the field mirrors whatever was last put.
     */
    public String getUsageWhiteList() {
        usageWhiteList = getString(USAGE_WHITE_LIST);
        return usageWhiteList;
    }

    /**
     * Stores the string unchanged; loadAllLocalData uses this overload to pass raw preference
     * text.
     */
    public void setUsageWhiteList(String usageWhiteList) {
        put(USAGE_WHITE_LIST, usageWhiteList);
        this.usageWhiteList = usageWhiteList;
    }

    @Override
    public void setIdToUser(LeanCloudUser user) {
        user.setUsageWhiteListSaverId(getObjectId());
    }

    @Override
    public void applyAllDataToLocal() {
        PreferenceHelper.putString("both_tag_usage_white_list", getUsageWhiteList());
    }

    @Override
    public void loadAllLocalData() {
        setUsageWhiteList(PreferenceHelper.getString("both_tag_usage_white_list", ""));
    }

    /**
     * Serializes the list to a JSON array string before storing it in both the object data and the
     * field.
     */
    public void setUsageWhiteList(List<String> whiteList) {
        String usageWhiteListStr = JSON.toJSONString(whiteList);
        put(USAGE_WHITE_LIST, usageWhiteListStr);
        usageWhiteList = usageWhiteListStr;
    }
}
