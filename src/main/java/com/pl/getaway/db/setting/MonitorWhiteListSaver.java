/*
 * Stores user-named monitor white lists, each a JSON array of strings identified by a createId,
 * both as database rows through MonitorWhiteListSaverDao and as a cloud object. Each value lives
 * twice, in a Java field the DAO persists and in the object's key/value map that the getters read;
 * prepareDataToUse copies the fields into the map. Rows loaded from the database therefore go
 * through prepareDataToUse before use, because each getter overwrites its field with the map
 * value. Static helpers look lists up by createId, choose the next createId, migrate lists from
 * old shared preferences and save them in bulk.
 */
package com.pl.getaway.db.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import cn.leancloud.annotation.AVClassName;

import com.alibaba.fastjson.JSON;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.AbsAvObjectSaver;
import com.pl.getaway.db.MonitorWhiteListSaverDao;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.SituationScore;

import app.shared.AppDatabase;
import app.shared.CloudSync;
import app.shared.CollectionUtil;
import app.shared.ComparableWhiteList;
import app.shared.Logger;
import app.shared.SaveCallback3;

import java.util.ArrayList;
import java.util.List;

@Keep
@AVClassName("NewMonitorWhiteListSaver")
public class MonitorWhiteListSaver extends AbsAvObjectSaver implements ComparableWhiteList {
    public static final String MONITOR_WHITE_LIST_SAVER = "NewMonitorWhiteListSaver";
    public static final String MONITOR_WHITE_LIST = "monitor_white_list";
    public static final String CREATE_ID = "createId";


    /**
     * Held only in the field; prepareDataToUse does not copy it into the map, unlike createId,
     * name and the list.
     */
    private Long id;

    private Long createId;

    private String monitorWhiteList;

    private String name;

    /**
     * Cached cloud object id; getObjectId refreshes it from the parent whenever the parent has a
     * non-empty one.
     */
    private String objectId;

    public MonitorWhiteListSaver() {
    }


    /**
     * Builds an instance from stored values; they reach the key/value map only when
     * prepareDataToUse runs.
     */
    public MonitorWhiteListSaver(Long id, Long createId, String monitorWhiteList,
            String objectId, String name) {
        this.id = id;
        this.createId = createId;
        this.monitorWhiteList = monitorWhiteList;
        this.objectId = objectId;
        this.name = name;
    }

    @Override
    public void prepareDataToUse() {
        // All three must run before getCreateId, getName or getMonitorWhiteList is called, since
        // those would otherwise replace the fields with whatever the map holds.
        setCreateId(createId);
        setName(name);
        setMonitorWhiteList(monitorWhiteList);
    }

    public String getMonitorWhiteList() {
        return monitorWhiteList = getString(MONITOR_WHITE_LIST);
    }

    @Override
    public List<String> convertToList() {
        // A null parse result is turned into an empty list; otherwise the parsed list itself is
        // returned.
        List<String> objects = JSON.parseArray(getMonitorWhiteList(), String.class);
        if (objects == null)
            return new ArrayList<>();
        else
            return objects;
    }

    @Override
    public List<MonitorBlackListSaver.AdvancedBlackSetting> convertToAdvancedSetting() {
        return null;
    }

    public void setMonitorWhiteList(String monitorWhiteList) {
        put(MONITOR_WHITE_LIST, monitorWhiteList);
        this.monitorWhiteList = monitorWhiteList;
    }

    public void setMonitorWhiteList(List<String> monitorWhiteList) {
        String monitorWhiteListStr = JSON.toJSONString(monitorWhiteList);
        put(MONITOR_WHITE_LIST, monitorWhiteListStr);
        this.monitorWhiteList = monitorWhiteListStr;
    }

    @Override
    public Long getCreateId() {
        return createId = getLong(CREATE_ID);
    }

    public void setCreateId(Long createId) {
        put(CREATE_ID, createId);
        this.createId = createId;
    }

    // Returns 1 while no saver uses id 1, otherwise the highest id plus one
    public static long generateProperCreateId() {
        List<MonitorWhiteListSaver> allMonitorWhiteListSavers = getAllMonitorWhiteListSavers();
        boolean hasOne = false;
        long max = 1L;
        // Every saver's createId is checked against 1 and against the running maximum; for example
        // ids 2 and 3 give 1 because 1 is free, ids 1 and 4 give 5, and no savers at all give 1.
        // Gaps above 1 are never reused.
        for (MonitorWhiteListSaver s: allMonitorWhiteListSavers) {
            if(s.getCreateId() == 1)
                hasOne = true;
            if(max < s.getCreateId()){
                max = s.getCreateId();
            }
        }
        if(!hasOne)
            return 1L;
        return max + 1L;
    }

    public static List<MonitorWhiteListSaver> getAllMonitorWhiteListSavers(){
        // prepareDataToUse is run on every loaded row so that its getters return the stored
        // values.
        List<MonitorWhiteListSaver> monitorWhiteListSavers = AppDatabase.getInstance().getMonitorWhiteListSaverDao().loadAll();
        if(monitorWhiteListSavers != null){
            for (MonitorWhiteListSaver monitorWhiteListSaver:monitorWhiteListSavers) {
                monitorWhiteListSaver.prepareDataToUse();
            }
        }
        return monitorWhiteListSavers;
    }

    @Nullable
    private static MonitorWhiteListSaver getMonitorWhiteListSaverById(long targetCreateId) {
        MonitorWhiteListSaver monitorWhiteListSaver;
        // Queries rows whose createId equals the target; when more than one matches, the extra
        // rows are deleted from the database, so this lookup can change stored data. No match
        // gives null.
        List<MonitorWhiteListSaver> monitorWhiteListSavers = AppDatabase.getInstance().getMonitorWhiteListSaverDao().queryBuilder().where(MonitorWhiteListSaverDao.Properties.CreateId.eq(targetCreateId)).list();
        if(monitorWhiteListSavers != null){
            if(monitorWhiteListSavers.size() > 1){
                // keep the first entry and drop duplicates sharing the same createId
                monitorWhiteListSaver = monitorWhiteListSavers.get(0);
                monitorWhiteListSavers.remove(monitorWhiteListSaver);
                AppDatabase.getInstance().getMonitorWhiteListSaverDao().deleteInTx(monitorWhiteListSavers);
                return monitorWhiteListSaver;
            }else if(monitorWhiteListSavers.size() == 1){
                return monitorWhiteListSavers.get(0);
            }
        }
        return null;
    }

    public static MonitorWhiteListSaver loadMonitorWhiteList(long targetCreateId) {
        // -1 asks for a fresh, unsaved list
        if(targetCreateId == -1L)
            return new MonitorWhiteListSaver();
        // An unknown id falls back to the list with createId 1, and if that does not exist either,
        // a new unsaved list with createId 1 is returned; for example asking for 7 when only list
        // 1 exists returns list 1.
        MonitorWhiteListSaver monitorWhiteListSaver = getMonitorWhiteListSaverById(targetCreateId);
        if(monitorWhiteListSaver == null) {
            monitorWhiteListSaver = getMonitorWhiteListSaverById(1L);
            if(monitorWhiteListSaver == null){
                monitorWhiteListSaver = new MonitorWhiteListSaver();
                monitorWhiteListSaver.setCreateId(1L);
            }
        }
        monitorWhiteListSaver.prepareDataToUse();
        return monitorWhiteListSaver;
    }

    @Deprecated
    public static MonitorWhiteListSaver loadOldLocalData() {
        // Migration reads the old preference file and returns null unless its open flag is true.
        SharedPreferences sharedPreferences = GetAwayApplication.getInstance().getSharedPreferences("GetAway_sp_both", Context.MODE_PRIVATE);
        boolean open = sharedPreferences.getBoolean("both_tag_monitor_white_list_open", false);
        if(open){
            MonitorWhiteListSaver monitorWhiteListSaver = new MonitorWhiteListSaver();
            monitorWhiteListSaver.setCreateId(1L);
            Logger.d("convertFromOldFile", "MonitorWhiteListSaver start");
            // Old entries sit under numbered keys, so a count of 3 reads the _0, _1 and _2 keys; a
            // missing entry becomes an empty string.
            int count = sharedPreferences.getInt("both_tag_monitor_white_list_count", 0);
            List<String> monitorShowList = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                monitorShowList.add(sharedPreferences.getString("both_tag_monitor_white_list_" + i, ""));
            }
            String json = JSON.toJSONString(monitorShowList);
            Logger.d("convertFromOldFile", "MonitorWhiteListSaver json="+json);
            monitorWhiteListSaver.setMonitorWhiteList(json);
            return monitorWhiteListSaver;
        }
        return null;
    }

    public static void saveMonitorWhiteListsToDbAndCloud(List<MonitorWhiteListSaver> monitorWhiteListSavers){
        // Null or empty input does nothing, including no cloud upload.
        if(CollectionUtil.isEmpty(monitorWhiteListSavers))
            return;
        for (MonitorWhiteListSaver monitorWhiteListSaver:monitorWhiteListSavers) {
            monitorWhiteListSaver.prepareDataToUse();
        }
        Logger.d("convertFromOldFile","MonitorWhiteListSaver saveMonitorWhiteListsToDbAndCloud="+monitorWhiteListSavers);
        // Rows are saved in one transaction and then reloaded only so they can be logged.
        AppDatabase.getInstance().getMonitorWhiteListSaverDao().saveInTx(monitorWhiteListSavers);
        List<MonitorWhiteListSaver> dbMonitorWhiteListSaver = AppDatabase.getInstance().getMonitorWhiteListSaverDao().loadAll();
        Logger.d("convertFromOldFile","MonitorWhiteListSaver loadAll size="+dbMonitorWhiteListSaver.size()+" ,data="+dbMonitorWhiteListSaver);
        // The upload starts from a fresh empty saver, not from the saved rows; it is marked
        // uploaded before the call, its tag is cleared on success and it is marked again on error.
        MonitorWhiteListSaver newSaver = new MonitorWhiteListSaver();
        CloudSync.markUploaded(newSaver);
        newSaver.saveSettingFromLocalToCloud(new SaveCallback3() {
            @Override
            public void onSuccess() {
                CloudSync.clearUploadTag(newSaver);
                Logger.d("convertFromOldFile", "saveMonitorWhiteListsToDbAndCloud onSuccess");
            }

            @Override
            public void onError(Exception e) {
                CloudSync.markUploaded(newSaver);
                Logger.d("convertFromOldFile", "saveMonitorWhiteListsToDbAndCloud onError+"+e);
            }
        });
    }


    @Override
    public String getObjectId() {
        // A non-empty id from the parent wins and is cached in the field; otherwise the cached
        // field is returned, which may be null.
        String dbObId = super.getObjectId();
        if(!TextUtils.isEmpty(dbObId))
            objectId = dbObId;
        return objectId;
    }

    @Override
    public void setObjectId(String objectId) {
        this.objectId = objectId;
        super.setObjectId(objectId);
    }

    public SituationScore compareStrick(ComparableWhiteList source, boolean isSourceRemoteActivateEffect, boolean isDwSimilar) {
        // Comparison is not supported for this type, so every call throws.
        throw new RuntimeException("not support compare in "+this.getClass().getSimpleName());
    }

    @Override
    public String getName() {
        return name = getString("name");
    }

    @Override
    public void setName(String name) {
        put("name", name);
        this.name = name;
    }

    @Override
    public String getTypeName() {
        // The display name comes from a string resource, so it follows the device language.
        return GetAwayApplication.getInstance().getString(R.string.title_monitor_white_list);
    }

    @Override
    public List<MonitorWhiteListSaver> getAllLocalDataToUpload() {
        // Uploads are built from every database row, not only changed ones.
        return AppDatabase.getInstance().getMonitorWhiteListSaverDao().loadAll();
    }

    @Override
    public void saveToLocal(){
        AppDatabase.getInstance().getMonitorWhiteListSaverDao().insertOrReplace(this);
    }

    @Override
    public <T> void saveDataToLocal(List<T> listWithId, boolean handleNoId) {
        // Empty input returns early, so even with handleNoId set an empty list does not clear the
        // table.
        if(CollectionUtil.isEmpty(listWithId))
            return;
        if(handleNoId){
            // With handleNoId the table is emptied first, so rows absent from the incoming list
            // are removed.
            AppDatabase.getInstance().getMonitorWhiteListSaverDao().deleteAll();
        }
        List<MonitorWhiteListSaver> dbObjects = new ArrayList<>(listWithId.size());
        for (Object object:listWithId) {
            // Each element is cast, so a list holding any other type throws ClassCastException.
            dbObjects.add((MonitorWhiteListSaver) object);
        }
        AppDatabase.getInstance().getMonitorWhiteListSaverDao().saveInTx(dbObjects);
        //通知刷新数据
        GetAwayApplication.getInstance().sendBroadcast(new Intent("fastrefresh_monitor_white_list_broadcast"));
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public boolean deleteAllInCloudIfNotEmpty() {
        return true;
    }

    @Override
    public void deleteFromLocal() {
        AppDatabase.getInstance().getMonitorWhiteListSaverDao().delete(this);
    }
}
