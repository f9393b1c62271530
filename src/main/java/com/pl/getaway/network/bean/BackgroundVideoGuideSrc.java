/*
 * Picks, from a list of guide entries filled from JSON, the one that best fits the running device.
 * Each entry lists ROM names, ROM versions, models, brands, manufacturers and SDK levels. A
 * private score method checks each list against values read from Build and RomUtils and adds fixed
 * weights. getProperGuideData sorts the shared list by that score and returns the top entry, whose
 * VideoUrls then gives one link per guide topic.
 */
package com.pl.getaway.network.bean;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import app.shared.CollectionUtil;
import app.shared.PreferenceHelper;
import app.shared.RomUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@Keep()
public class BackgroundVideoGuideSrc {
    /**
     * Read from the JSON key "data". getProperGuideData sorts this list in place, so a later
     * getGuideData call returns it in score order.
     */
    @JSONField(name = "data")
    private List<GuideData> guideData;

    /**
     * Case-insensitive membership test. A null or empty list, or a null or empty value, counts as
     * no match, and null entries in the list never match.
     */
    private boolean containIgnoreCase(List<String> strList, String str) {
        if (CollectionUtil.isEmpty(strList)) {
            return false;
        }
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        str = str.toLowerCase();
        for (String s : strList) {
            if (str.equalsIgnoreCase(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Weights are tiered so that each higher tier beats all lower tiers combined. Model, brand,
     * SDK and manufacturer together give at most 15000, which is below the 100000 for a ROM name
     * match. Example: the ROM name matches but not its version, and the brand matches, giving
     * 100000 + 2000 = 102000. Adding a ROM version match gives 1102000. The maximum is 1115000, so
     * the difference taken in the comparator cannot overflow.
     */
    private int score(GuideData data) {
        String brand = Build.BRAND;
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        int sdkVer = Build.VERSION.SDK_INT;
        String romVer = RomUtils.getRomVersion();
        String romName = RomUtils.getRomName();
        int sum = 0;
        if (containIgnoreCase(data.system_names, romName)) {
            // The ROM version only counts when the ROM name also matches.
            if (containIgnoreCase(data.system_versions, romVer)) {
                sum += 1000000;
            }
            sum += 100000;
        }
        if (containIgnoreCase(data.models, model)) {
            sum += 10000;
        }
        if (containIgnoreCase(data.brands, brand)) {
            sum += 2000;
        }
        // Unlike the string lists, android_versions is used directly, so it must be non-null.
        if (data.android_versions.contains(sdkVer)) {
            sum += 2000;
        }
        if (containIgnoreCase(data.manufacturers, manufacturer)) {
            sum += 1000;
        }
        return sum;
    }

    public List<GuideData> getGuideData() {
        return guideData;
    }

    public GuideData getProperGuideData() {
        // Collections.sort is stable, so entries with equal scores keep their JSON order and the
        // earliest one wins. The score is recomputed on every comparison.
        Collections.sort(guideData, new Comparator<GuideData>() {
            @Override
            public int compare(GuideData o1, GuideData o2) {
                int score1 = score(o1);
                int score2 = score(o2);
                // Gives descending order, so the higher score sorts first.
                return score2 - score1;
            }
        });
        // Throws if guideData is null or empty, so callers need at least one entry.
        return guideData.get(0);
    }

    public void setGuideData(List<GuideData> guideData) {
        this.guideData = guideData;
    }

    @Keep()
    public static class GuideData {
        public String videoTitle;
        public VideoUrls videoUrls;
        public List<String> system_names;
        public List<String> brands;
        public List<String> models;
        public List<String> manufacturers;
        public List<String> system_versions;
        public List<Integer> android_versions;
    }

    /**
     * Holds a BiliBili link and a Yuque link for each guide topic. Each getter below returns its
     * topic's Yuque link.
     */
    @Keep()
    public static class VideoUrls {
        public String totalUrlToBiliBili;
        public String totalUrlToYuque;
        public String savePowerUrlToBiliBili;
        public String savePowerUrlToYuque;
        public String lockRecentUrlToBiliBili;
        public String lockRecentUrlToYuque;
        public String autoStartUrlToBiliBili;
        public String autoStartUrlToYuque;
        public String addWidgetUrlToBiliBili;
        public String addWidgetUrlToYuque;
        public String openPermissionUrlToBiliBili;
        public String openPermissionUrlToYuque;

        public String getAddWidgetUrl() {
            if (PreferenceHelper.getBoolean("forbidden_waste_time_in_getaway", false)) {
                return addWidgetUrlToYuque;
            }
            return addWidgetUrlToYuque;
        }

        public String getAutoStartUrl() {
            if (PreferenceHelper.getBoolean("forbidden_waste_time_in_getaway", false)) {
                return autoStartUrlToYuque;
            }
            return autoStartUrlToYuque;
        }

        public String getLockRecentUrl() {
            if (PreferenceHelper.getBoolean("forbidden_waste_time_in_getaway", false)) {
                return lockRecentUrlToYuque;
            }
            return lockRecentUrlToYuque;
        }

        public String getOpenPermissionUrl() {
            if (PreferenceHelper.getBoolean("forbidden_waste_time_in_getaway", false)) {
                return openPermissionUrlToYuque;
            }
            return openPermissionUrlToYuque;
        }

        public String getSavePowerUrl() {
            if (PreferenceHelper.getBoolean("forbidden_waste_time_in_getaway", false)) {
                return savePowerUrlToYuque;
            }
            return savePowerUrlToYuque;
        }

        public String getTotalUrl() {
            if (PreferenceHelper.getBoolean("forbidden_waste_time_in_getaway", false)) {
                return totalUrlToYuque;
            }
            return totalUrlToYuque;
        }
    }
}
