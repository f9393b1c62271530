/*
 * Syncs which guide tasks the user has finished, as a JSON array of preference keys stored under
 * learnedJson. loadAllLocalData collects every known key whose PrefUtil boolean is true, and
 * applyAllDataToLocal sets each known key found in that array to true; keys outside the known set
 * are ignored in both directions.
 */
package com.pl.getaway.db.setting;

import androidx.annotation.Keep;

import cn.leancloud.annotation.AVClassName;

import com.alibaba.fastjson.JSON;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.floatguide.GuideTaskRegistry;

import app.shared.PrefUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@AVClassName("LearnToUseSaver")
@Keep
public class LearnToUseSaver extends CloudObjectRefresher {
    public static final String LEARN_TO_USE_SAVER = "LearnToUseSaver";
    public static final String LEARNED_JSON = "learnedJson";

    public String learnedJson;

    /**
     * Known keys are the guide task ids plus the rating prompt flag; a new set is built on each
     * call.
     */
    private static Set<String> getKeySet(){
        Set<String> keySet = new HashSet<>(GuideTaskRegistry.taskMap.keySet());
        keySet.add("no_more_show_rate");
        return keySet;
    }

    @Override
    public void applyAllDataToLocal() {
        Set<String> learnedJsonSet = getLearnedJsonSet();
        for (String key: getKeySet()) {
            // Only sets learned keys to true and never resets any to false, so applying cannot
            // undo progress recorded on this device.
            if(learnedJsonSet.contains(key))
                PrefUtil.put(key, Boolean.TRUE);
        }
    }

    public String getLearnedJson() {
        return learnedJson = getString(LEARNED_JSON);
    }

    public Set<String> getLearnedJsonSet() {
        List<String> objects = JSON.parseArray(getLearnedJson(), String.class);
        // A null parse result becomes an empty set, so applyAllDataToLocal then marks nothing.
        if(objects == null)
            return new HashSet<>();
        else
            return new HashSet<>(objects);
    }

    public void setLearnedJson(String learnedJson) {
        this.learnedJson = learnedJson;
        put(LEARNED_JSON, learnedJson);
    }

    @Override
    public String getSaverName() {
        return LEARN_TO_USE_SAVER;
    }

    @Override
    public String getSaverIdFromUser(LeanCloudUser leanCloudUser) {
        return leanCloudUser.getLeanToUseSaverId();
    }

    @Override
    public void loadAllLocalData() {
        List<String> learnedJsonList = new ArrayList<>();
        for (String key: getKeySet()) {
            if(PrefUtil.getBoolean(key, false))
                learnedJsonList.add(key);
        }
        setLearnedJson(JSON.toJSONString(learnedJsonList));
    }

    @Override
    public void setIdToUser(LeanCloudUser leanCloudUser) {
        leanCloudUser.setLeanToUseSaverId(getObjectId());
    }

    @Override
    public boolean queryWhenLocalIdIsEmpty() {
        return false;
    }
}
