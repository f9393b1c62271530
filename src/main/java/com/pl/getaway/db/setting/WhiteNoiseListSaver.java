/*
 * Stores named white-noise lists as rows in a local database table, each row also carrying its
 * fields as cloud object data so it can sync. Every setter writes both the Java field and the
 * object data through put, and most getters re-read the object data, so rows loaded from the
 * database need prepareDataToUse to copy their fields into the object data first. Static helpers
 * list all rows, look one up by createId while dropping duplicates, seed defaults from the bundled
 * white_noise.json asset on first run, and pick the next createId. The ComparableWhiteList
 * conversions return null and compareStrick throws.
 */
package com.pl.getaway.db.setting;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import cn.leancloud.annotation.AVClassName;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.AbsAvObjectSaver;
import com.pl.getaway.db.WhiteNoiseListSaverDao;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.SituationScore;
import com.pl.getaway.util.FileUtil;

import app.shared.AppDatabase;
import app.shared.CollectionUtil;
import app.shared.ComparableWhiteList;
import app.shared.PreferenceHelper;
import app.shared.WhiteNoiseJsonConverter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@AVClassName("WhiteNoiseListSaver")
@Keep
public class WhiteNoiseListSaver extends AbsAvObjectSaver implements ComparableWhiteList {
    public static final String CREATE_ID = "createId";
    public static final String NAME = "name";
    public static final String WHITE_NOISE_LIST = "white_noise_list";
    public static final String WHITE_NOISE_LIST_SAVER = "WhiteNoiseListSaver";
    /**
     * id is the local database key and lives only in this field; createId is the list's own
     * number, with 1 used as the fallback list.
     */
    private Long id;
    private Long createId;
    private WhiteNoiseList whiteNoiseList;
    private String objectId;
    private String name;


    @Keep
    public WhiteNoiseListSaver(Long id, Long createId, WhiteNoiseList whiteNoiseList, String objectId, String name) {
        this.id = id;
        this.createId = createId;
        this.whiteNoiseList = whiteNoiseList;
        this.objectId = objectId;
        this.name = name;
    }

    @Keep
    public WhiteNoiseListSaver() {

    }

    /**
     * Returns 1 while no list uses createId 1, otherwise max + 1. E.g. ids {1,3} give 4, ids {2,5}
     * give 1, and no lists gives 1. Only lists with entries are counted, and the call may seed
     * defaults.
     */
    public static long generateProperCreateId() {
        long maxId = 1;
        List<WhiteNoiseListSaver> alams = getAllWhiteNoiseListSavers();
        boolean useDefault = false;
        for (WhiteNoiseListSaver alam : alams) {
            if (alam.getCreateId() == 1) {
                useDefault = true;
            }
            if (maxId < alam.getCreateId()) {
                maxId = alam.getCreateId();
            }
        }
        if (!useDefault) {
            return 1;
        }
        return maxId + 1;
    }

    public static List<WhiteNoiseListSaver> getAllWhiteNoiseListSavers() {
        List<WhiteNoiseListSaver> list = AppDatabase.getInstance().getWhiteNoiseListSaverDao()
                .queryBuilder()
                .orderAsc(WhiteNoiseListSaverDao.Properties.CreateId)
                .list();
        List<WhiteNoiseListSaver> whiteNoiseListSavers = new ArrayList<>();
        if (!CollectionUtil.isEmpty(list)) {

            for (WhiteNoiseListSaver whiteNoiseListSaver : list) {
                // Rows come from the database with only their fields set, so object data must be
                // filled before getWhiteNoiseList can read it.
                whiteNoiseListSaver.prepareDataToUse();
                // Rows whose list is null or empty are left out of the result but stay in the
                // table.
                if (whiteNoiseListSaver.getWhiteNoiseList() != null && !CollectionUtil.isEmpty(whiteNoiseListSaver.getWhiteNoiseList().data)) {
                    whiteNoiseListSavers.add(whiteNoiseListSaver);
                }
            }
        } else {
            // Defaults are seeded only the first time the table is found empty; the flag stops
            // reseeding after the user has deleted every list.
            boolean isInit = PreferenceHelper.getBoolean("both_tag_init_white_noise", false);
            if (!isInit) {
                whiteNoiseListSavers.addAll(loadDefaultWhiteNoiseList());
                PreferenceHelper.putBoolean("both_tag_init_white_noise", true);
            }
        }
        return whiteNoiseListSavers;
    }

    @Nullable
    private static WhiteNoiseListSaver getWhiteNoiseListSaverById(long createId) {
        List<WhiteNoiseListSaver> list = AppDatabase.getInstance().getWhiteNoiseListSaverDao()
                .queryBuilder()
                .where(WhiteNoiseListSaverDao.Properties.CreateId.eq(createId))
                .list();
        if (list != null) {
            // If several rows share a createId, the first is kept and the rest are deleted in one
            // transaction.
            if (list.size() > 1) {
                WhiteNoiseListSaver whiteNoiseListSaver = list.get(0);
                list.remove(whiteNoiseListSaver);
                AppDatabase.getInstance().getWhiteNoiseListSaverDao().deleteInTx(list);
                return whiteNoiseListSaver;
            } else if (list.size() == 1) {
                return list.get(0);
            }
        }
        return null;
    }

    public static List<WhiteNoiseListSaver> loadDefaultWhiteNoiseList() {
        List<WhiteNoiseListSaver> whiteNoiseListSavers = new ArrayList<>();
        InputStream open = null;
        try {
            open = GetAwayApplication.getInstance().getAssets().open("white_noise.json");
            String content = FileUtil.readStreamText(open);
            final JSONArray objects = JSON.parseArray(content);
            // A missing or empty array yields an empty list; an IOException is swallowed and
            // returns whatever was built so far.
            if (objects == null || objects.size() <= 0)
                return whiteNoiseListSavers;
            for (int i = 0; i < objects.size(); i++) {
                JSONObject object = objects.getJSONObject(i);
                WhiteNoiseListSaver whiteNoiseListSaver = new WhiteNoiseListSaver();
                whiteNoiseListSaver.setCreateId(object.getLong(CREATE_ID));
                whiteNoiseListSaver.setName(object.getString(NAME));
                String whiteNoiseList = object.getString("whiteNoiseList");
                whiteNoiseListSaver.setWhiteNoiseList(new WhiteNoiseJsonConverter().fromJson(whiteNoiseList));
                whiteNoiseListSavers.add(whiteNoiseListSaver);
                // Each default is saved to the database and the cloud as soon as it is built.
                whiteNoiseListSaver.saveToDbAndCloud();
            }
        } catch (IOException ignored) {
        } finally {
            FileUtil.closeQuietly(open);
        }
        return whiteNoiseListSavers;
    }


    public static WhiteNoiseListSaver loadWhiteNoiseList(long alarmId) {
        // -1 asks for a blank, unsaved list. An unknown id falls back to createId 1, and if that
        // is missing too, to a blank list numbered 1 that is not stored.
        if (alarmId == -1) {
            return new WhiteNoiseListSaver();
        }
        WhiteNoiseListSaver alarm = getWhiteNoiseListSaverById(alarmId);
        if (alarm == null) {
            alarm = getWhiteNoiseListSaverById(1);
            if (alarm == null) {
                alarm = new WhiteNoiseListSaver();
                alarm.setCreateId(1L);
            }
        }
        alarm.prepareDataToUse();
        return alarm;
    }

    @Override
    public boolean deleteAllInCloudIfNotEmpty() {
        return true;
    }

    @Override
    public String getTypeName() {
        return GetAwayApplication.getInstance().getString(R.string.title_white_noise_list);
    }

    @Override
    public List<MonitorBlackListSaver.AdvancedBlackSetting> convertToAdvancedSetting() {
        return null;
    }

    @Override
    public List<String> convertToList() {
        return null;
    }

    public SituationScore compareStrick(ComparableWhiteList smallList, boolean allowDisplayWhiteList, boolean allowExtraScretchApps) {
        throw new RuntimeException("not support compare in " + getClass().getSimpleName());
    }

    @Override
    public void deleteFromLocal() {
        AppDatabase.getInstance().getWhiteNoiseListSaverDao().delete(this);
    }

    @Override
    public List<WhiteNoiseListSaver> getAllLocalDataToUpload() {
        return AppDatabase.getInstance().getWhiteNoiseListSaverDao().loadAll();
    }

    @Override
    public Long getCreateId() {
        // Re-reads createId from the object data and refreshes the cached field each time.
        createId = getLong(CREATE_ID);
        return createId;
    }

    public Long getId() {
        return id;
    }

    @Override
    public String getName() {
        name = getString(NAME);
        return name;
    }

    @Override
    public String getObjectId() {
        // Prefers the superclass's id when non-empty and otherwise returns the cached field, so an
        // id set before the object data is filled still comes back.
        String object = super.getObjectId();
        if (!TextUtils.isEmpty(object)) {
            objectId = object;
        }
        return objectId;
    }

    public WhiteNoiseList getWhiteNoiseList() {
        String whiteNoiseListStr = getString(WHITE_NOISE_LIST);
        // An empty stored string keeps the previous field value instead of clearing it.
        if (!TextUtils.isEmpty(whiteNoiseListStr))
            whiteNoiseList = new WhiteNoiseJsonConverter().fromJson(whiteNoiseListStr);
        return whiteNoiseList;
    }


    @Override
    public void prepareDataToUse() {
        // Pushes the field values into the object data through the setters, so getters that read
        // object data return them.
        setCreateId(createId);
        setName(name);
        setWhiteNoiseList(whiteNoiseList);
    }

    @Override
    public <T> void saveDataToLocal(List<T> list, boolean needClear) {
        // A null or empty list does nothing, not even the clear requested by needClear; every
        // element must be a WhiteNoiseListSaver or the cast fails.
        if (!CollectionUtil.isEmpty(list)) {
            if (needClear) {
                AppDatabase.getInstance().getWhiteNoiseListSaverDao().deleteAll();
            }
            List<WhiteNoiseListSaver> alarms = new ArrayList<>(list.size());
            for (T t : list) {
                alarms.add((WhiteNoiseListSaver) t);
            }
            AppDatabase.getInstance().getWhiteNoiseListSaverDao().saveInTx(alarms);
        }
    }

    @Override
    public void saveToLocal() {
        // Inserts a new row, or replaces the row with the same key.
        AppDatabase.getInstance().getWhiteNoiseListSaverDao().insertOrReplace(this);
    }

    public void setCreateId(Long createId) {
        put(CREATE_ID, createId);
        this.createId = createId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public void setName(String name) {
        put(NAME, name);
        this.name = name;
    }

    @Override
    public void setObjectId(String objectId) {
        // The field is set before the superclass, so getObjectId can fall back to it when the
        // superclass holds an empty id.
        this.objectId = objectId;
        super.setObjectId(objectId);
    }

    public void setWhiteNoiseList(WhiteNoiseList whiteNoiseList) {
        // The list is stored in object data as its JSON string, while the field keeps the object
        // itself.
        String whiteNoiseListStr = new WhiteNoiseJsonConverter().toJson(whiteNoiseList);
        put(WHITE_NOISE_LIST, whiteNoiseListStr);
        this.whiteNoiseList = whiteNoiseList;
    }

}
