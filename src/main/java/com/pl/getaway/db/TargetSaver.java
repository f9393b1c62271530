/*
 * Represents a user target, either plain or part of a self-discipline challenge, stored locally
 * through greenDAO's TargetSaverDao and synced as a LeanCloud object through AbsAvObjectSaver.
 * Each value is held twice. A Java field holds it, which the ten-argument constructor sets
 * directly. The object's key-value store holds it too: setters write it there with put, and
 * getters read it back and overwrite the field. prepareDataToUse copies the fields into the store,
 * so the static lookups run it on each loaded target before returning it. Self-discipline targets
 * are filtered by challenge and date window and kept out of cloud uploads, and a shared default
 * target can be appended to lists.
 */
package com.pl.getaway.db;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.shared.AppDatabase;
import app.shared.CollectionUtil;
import app.shared.FeatureFlags;
import app.shared.Logger;
import app.shared.PreferenceHelper;
import app.shared.SaveCallback3;
import app.shared.TimeUtil;
import app.shared.CloudSync;

import cn.leancloud.annotation.AVClassName;
import cn.leancloud.callback.SaveCallback;

import com.alibaba.fastjson.JSON;
import com.pl.getaway.advice.challenge.SelfDisciplineChallengeConfig;
import com.pl.getaway.advice.challenge.SelfDisciplineScore;
import com.pl.getaway.util.ScheduleUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@AVClassName("TargetSaver")
@Keep
public class TargetSaver extends AbsAvObjectSaver {
    /**
     * Keys under which each value is put into the object's store; TARGET_SAVER matches the
     * AVClassName.
     */
    public final static String OBJECTID = "objectId";
    public final static String FINISH = "finish";
    public final static String SINCE = "since";
    public final static String ID = "id";
    public static final String DESCRIPTION = "description";
    public static final String SELF_DISCIPLINE_TARGET = "selfDisciplineTarget";
    public static final String SELF_DISCIPLINE_INDEX = "selfDisciplineIndex";
    public static final String SELF_DISCIPLINE_MILLIS = "selfDisciplineMillis";
    public static final String START_DATE = "startDate";
    public static final String SELF_DISCIPLINE_SCORE_JSON = "selfDisciplineScoreJson";
    public final static String TARGET_SAVER = "TargetSaver";
    /**
     * The ten-argument constructor sets these fields without touching the store, while setters
     * write both and getters refresh the fields from the store.
     */
    private boolean finish;
    private Long id;
    private String since;
    private String description;
    private String objectId;
    private boolean selfDisciplineTarget;
    private String startDate;
    private long selfDisciplineMillis;
    private int selfDisciplineIndex;
    private String selfDisciplineScoreJson;

    /**
     * Puts the values into the store at once through prepareDataToUse, so getters work right away;
     * id stays null until a save assigns one.
     */
    public TargetSaver(String since, String description, boolean finish) {
        this.since = since;
        this.description = description;
        this.finish = finish;
        prepareDataToUse();
    }

    /**
     * Deletes, in one transaction, every target inside the challenge window chosen by
     * getAllSelfDisciplineTargets(config), not only the current one.
     */
    public static void deleteCurrentSelfDisciplineTarget(SelfDisciplineChallengeConfig selfDisciplineChallengeConfig) {
        List<TargetSaver> allSelfDisciplineTargets = TargetSaver.getAllSelfDisciplineTargets(selfDisciplineChallengeConfig);
        AppDatabase.getInstance().getTargetSaverDao().deleteInTx(allSelfDisciplineTargets);
    }

    public static List<TargetSaver> getAllSelfDisciplineTargets(SelfDisciplineChallengeConfig selfDisciplineChallengeConfig) {
        // Self-discipline targets are tied to a challenge by matching description.
        List<TargetSaver> allSelfDisciplineTargets = AppDatabase.getInstance().getTargetSaverDao().queryBuilder()
                .where(TargetSaverDao.Properties.SelfDisciplineTarget.eq(true))
                .where(TargetSaverDao.Properties.Description.eq(selfDisciplineChallengeConfig.description()))
                .list();
        // since serves as the target's end date here, and a target is kept only if both its dates
        // lie within the challenge: for a challenge from day 1 to day 10, a target from day 3 to
        // day 5 is kept, one from day 9 to day 12 is not.
        long startTime = selfDisciplineChallengeConfig.startChallengeMillis;
        long endChallengeMillis = selfDisciplineChallengeConfig.endChallengeMillis;
        List<TargetSaver> result = new ArrayList<>(allSelfDisciplineTargets.size());
        for (TargetSaver targetSaver : allSelfDisciplineTargets) {
            // The store is filled first because getStartDate and getSince read from it.
            targetSaver.prepareDataToUse();
            long longStartDate = TimeUtil.parseDateMillis(targetSaver.getStartDate());
            long longEndDate = TimeUtil.parseDateMillis(targetSaver.getSince());
            if(startTime<=longStartDate && endChallengeMillis >= longEndDate){
                // 添加起止时间都在挑战期间内的目标
                result.add(targetSaver);
            }
        }
        return result;
    }

    public static @NonNull
    List<TargetSaver> getAllTargetsWithoutSelfDiscipline(Context context) {
        // Only open targets that belong to no challenge.
        List<TargetSaver> list = AppDatabase.getInstance().getTargetSaverDao().queryBuilder()
                .where(TargetSaverDao.Properties.Finish.eq(false))
                .where(TargetSaverDao.Properties.SelfDisciplineTarget.eq(false))
                .list();
        if (list != null) {
            for (TargetSaver targetSaver : list) {
                targetSaver.prepareDataToUse();
            }
        } else {
            list = new LinkedList<>();
        }
        // The default is appended unless the preference is set to false; it is the shared instance
        // from getDefault, so any change to it is seen by every later caller.
        boolean addDefault = PreferenceHelper.getBoolean("add_default_target", true);
        if (addDefault)
            list.add(getDefault());
        return list;
    }

    public static @Nullable
    TargetSaver getCurrentSelfDisciplineTarget(SelfDisciplineChallengeConfig selfDisciplineChallengeConfig) {
        List<TargetSaver> allSelfDisciplineTargets = AppDatabase.getInstance().getTargetSaverDao().queryBuilder()
                .where(TargetSaverDao.Properties.SelfDisciplineTarget.eq(true))
                .where(TargetSaverDao.Properties.Description.eq(selfDisciplineChallengeConfig.description()))
                .list();
        if (allSelfDisciplineTargets != null) {
            // The reference time is today's date from CalendarDay, but never earlier than the
            // challenge start, so before a challenge begins the target covering its first day is
            // returned.
            long currentTime = Math.max(CalendarDay.today().getDate().getTime(), selfDisciplineChallengeConfig.startChallengeMillis);
            for (TargetSaver targetSaver : allSelfDisciplineTargets) {
                targetSaver.prepareDataToUse();
                long startTime = TimeUtil.parseDateMillis(targetSaver.getStartDate());
                long endTime = TimeUtil.parseDateMillis(targetSaver.getSince());
                // Both ends are inclusive, and the first match in query order wins; null means no
                // target covers the reference time.
                if (currentTime >= startTime && currentTime <= endTime) {
                    return targetSaver;
                }
            }
        }
        return null;
    }

    public static TargetSaver getDefault() {
        // DefaultHolder is loaded on first access, so the default target is built once and then
        // shared.
        return TargetSaver.DefaultHolder.defaultTarget;
    }

    public static @NonNull
    List<TargetSaver> getFinishTarget(Context context) {
        // Finished targets of any kind, self-discipline ones included.
        List<TargetSaver> list = AppDatabase.getInstance().getTargetSaverDao().queryBuilder()
                .where(TargetSaverDao.Properties.Finish.eq(true))
                .list();
        if (list != null) {
            for (TargetSaver targetSaver : list) {
                targetSaver.prepareDataToUse();
            }
        } else {
            list = new LinkedList<>();
        }
        return list;
    }

    public static @Nullable
    TargetSaver getSaverById(long l) {
        // Looks the target up by SQLite row id; a missing row gives null.
        TargetSaver targetSaver = AppDatabase.getInstance().getTargetSaverDao().loadByRowId(l);
        if (targetSaver != null) {
            targetSaver.prepareDataToUse();
        }
        return targetSaver;
    }

    public static void saveTargetsToDbAndCloud(List<TargetSaver> targetSavers) {
        if (CollectionUtil.isEmpty(targetSavers))
            return;
        // Copying lets the default target be removed without changing the caller's list; remove
        // drops only the first equal element.
        List<TargetSaver> tmp = new ArrayList<>(targetSavers);
        tmp.remove(getDefault());
        if (CollectionUtil.isEmpty(tmp))
            return;
        for (TargetSaver targetSaver : tmp) {
            targetSaver.prepareDataToUse();
        }
        // saveInTx writes all targets in one transaction, inserting or updating each by its id.
        AppDatabase.getInstance().getTargetSaverDao().saveInTx(tmp);
        // An empty TargetSaver only carries the upload of local data to the cloud: it is marked
        // before the upload, stays marked after an error and is cleared only on success.
        TargetSaver cloudSaver = new TargetSaver();
        CloudSync.markUploaded(cloudSaver);
        cloudSaver.saveSettingFromLocalToCloud(new SaveCallback3() {
            @Override
            public void onError(Exception e) {
                CloudSync.markUploaded(cloudSaver);
                Logger.d("convertFromJsonFile", "PunishStatisticsSaver onError+" + e);
            }

            @Override
            public void onSuccess() {
                CloudSync.clearUploadTag(cloudSaver);
                Logger.d("convertFromJsonFile", "PunishStatisticsSaver onSuccess");
            }
        });
    }

    @Override
    public void deleteFromLocal() {
        AppDatabase.getInstance().getTargetSaverDao().delete(this);
    }

    /**
     * Self-discipline targets are left out of the upload, and unlike the static lookups these rows
     * are returned without prepareDataToUse.
     */
    @Override
    public List<TargetSaver> getAllLocalDataToUpload() {
        // 自律的目标不需要保存
        return AppDatabase.getInstance().getTargetSaverDao()
                .queryBuilder()
                .where(TargetSaverDao.Properties.SelfDisciplineTarget.eq(false))
                .list();
    }

    /**
     * Each getter reads its key from the store and overwrites the matching field with that value,
     * so the store must have been filled by prepareDataToUse or a setter first.
     */
    public String getDescription() {
        description = getString(DESCRIPTION);
        return description;
    }

    public boolean getFinish() {
        finish = getBoolean(FINISH);
        return finish;
    }

    public Long getId() {
        return id;
    }

    @Override
    public String getObjectId() {
        // A non-empty id from the cloud object wins and is cached; otherwise the locally kept
        // objectId is returned, which can be null.
        String oid = super.getObjectId();
        if (!TextUtils.isEmpty(oid)) {
            this.objectId = oid;
        }
        return objectId;
    }

    public int getSelfDisciplineIndex() {
        selfDisciplineIndex = getInt(SELF_DISCIPLINE_INDEX);
        return selfDisciplineIndex;
    }

    public long getSelfDisciplineMillis() {
        selfDisciplineMillis = getLong(SELF_DISCIPLINE_MILLIS);
        return selfDisciplineMillis;
    }

    public @NonNull
    List<SelfDisciplineScore> getSelfDisciplineScore() {
        // Malformed JSON is swallowed and null becomes an empty list, so callers always get a
        // list; edits to it are stored only after passing it to setSelfDisciplineScoreJson(List).
        String s = getSelfDisciplineScoreJson();
        List<SelfDisciplineScore> selfDisciplineScores = null;
        try {
            selfDisciplineScores = JSON.parseArray(s, SelfDisciplineScore.class);
        } catch (Exception ignore) {
        }
        if (selfDisciplineScores == null) {
            selfDisciplineScores = new ArrayList<>();
        }
        return selfDisciplineScores;
    }

    public String getSelfDisciplineScoreJson() {
        selfDisciplineScoreJson = getString(SELF_DISCIPLINE_SCORE_JSON);
        return selfDisciplineScoreJson;
    }

    public boolean getSelfDisciplineTarget() {
        selfDisciplineTarget = getBoolean(SELF_DISCIPLINE_TARGET);
        return selfDisciplineTarget;
    }

    public String getSince() {
        since = getString(SINCE);
        // A missing since comes back as the empty string, never null.
        if (since == null) {
            since = "";
        }
        return since;
    }

    public String getStartDate() {
        startDate = getString(START_DATE);
        return startDate;
    }


    @Override
    public void prepareDataToUse() {
        // Pushes every field except objectId into the store through its setter; setId only keeps
        // the field, because id has no store key.
        setSince(since);
        setFinish(finish);
        setId(id);
        setDescription(description);
        setSelfDisciplineTarget(selfDisciplineTarget);
        setSelfDisciplineIndex(selfDisciplineIndex);
        setSelfDisciplineMillis(selfDisciplineMillis);
        setStartDate(startDate);
        setSelfDisciplineScoreJson(selfDisciplineScoreJson);
    }

    @Override
    public <T> void saveDataToLocal(List<T> list, boolean overwriteExist) {
        if (!CollectionUtil.isEmpty(list)) {
            // Overwriting keeps the plain targets already stored but deletes every row, including
            // all self-discipline targets, then re-inserts the plain ones before the incoming list
            // is saved.
            if (overwriteExist) {
                List<TargetSaver> currentAllData = AppDatabase.getInstance().getTargetSaverDao().queryBuilder()
                        .where(TargetSaverDao.Properties.SelfDisciplineTarget.eq(false))
                        .list();
                AppDatabase.getInstance().getTargetSaverDao().deleteAll();
                for (TargetSaver saver : currentAllData) {
                    saver.prepareDataToUse();
                    // Clearing id makes saveInTx insert these as new rows with fresh ids instead
                    // of treating them as the rows just deleted.
                    saver.setId(null);
                }
                AppDatabase.getInstance().getTargetSaverDao().saveInTx(currentAllData);
            }
            List<TargetSaver> newData = new ArrayList<>(list.size());
            // Every element is cast to TargetSaver, so any other type throws ClassCastException;
            // these are saved with their own ids and without prepareDataToUse.
            for (T t : list) {
                newData.add((TargetSaver) t);
            }
            AppDatabase.getInstance().getTargetSaverDao().saveInTx(newData);
        }
    }

    @Override
    public void saveInBackground(SaveCallback saveCallback) {
        // Self-discipline targets never reach the cloud: the callback is told at once that the
        // save finished with no error, and the upload mark is cleared as though it had.
        if (!getSelfDisciplineTarget()) {
            super.saveInBackground(saveCallback);
        } else {
            saveCallback.done(null);
            // 自律的目标不需要保存
            CloudSync.clearUploadTag(this);
        }
    }

    @Override
    public void saveInBackgroundNew() {
        // Same rule as saveInBackground, but with no callback to notify.
        if (!getSelfDisciplineTarget()) {
            super.saveInBackgroundNew();
        } else {
            // 自律的目标不需要保存
            CloudSync.clearUploadTag(this);
        }
    }

    @Override
    public void saveToLocal() {
        // Inserts, or replaces the row with the same id.
        AppDatabase.getInstance().getTargetSaverDao().insertOrReplace(this);
    }

    /**
     * Each setter puts the value into the store and keeps the field in step.
     */
    public void setDescription(String description) {
        put(DESCRIPTION, description);
        this.description = description;
    }

    public void setFinish(boolean finish) {
        put(FINISH, finish);
        this.finish = finish;
    }

    /**
     * id lives only in the field as the local database key; it has no store entry.
     */
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public void setObjectId(String id) {
        // The local copy lets getObjectId answer even when the store holds no id.
        this.objectId = id;
        super.setObjectId(objectId);
    }

    public void setSelfDisciplineIndex(int selfDisciplineIndex) {
        put(SELF_DISCIPLINE_INDEX, selfDisciplineIndex);
        this.selfDisciplineIndex = selfDisciplineIndex;
    }

    public void setSelfDisciplineMillis(long selfDisciplineMillis) {
        put(SELF_DISCIPLINE_MILLIS, selfDisciplineMillis);
        this.selfDisciplineMillis = selfDisciplineMillis;
    }


    public void setSelfDisciplineScoreJson(String selfDisciplineScoreJson) {
        put(SELF_DISCIPLINE_SCORE_JSON, selfDisciplineScoreJson);
        this.selfDisciplineScoreJson = selfDisciplineScoreJson;
    }

    public void setSelfDisciplineTarget(boolean selfDisciplineTarget) {
        put(SELF_DISCIPLINE_TARGET, selfDisciplineTarget);
        this.selfDisciplineTarget = selfDisciplineTarget;
    }

    public void setSince(String since) {
        put(SINCE, since);
        this.since = since;
    }

    public void setStartDate(String startDate) {
        put(START_DATE, startDate);
        this.startDate = startDate;
    }


    @Override
    public boolean deleteAllInCloudIfNotEmpty() {
        return true;
    }

    public static class DefaultHolder {
        /**
         * Built once, from the first install date, with a description that depends on the app
         * flavor, unfinished and with no id.
         */
        public static TargetSaver defaultTarget = new TargetSaver(
                ScheduleUtils.getFirstInstallDate(),
                FeatureFlags.alternateFlavor ? "不做手机控" : "开始自律",
                false);
    }

    public void setSelfDisciplineScoreJson(List<SelfDisciplineScore> scoreList) {
        // Serializes the list with fastjson and stores the string, which getSelfDisciplineScore
        // parses back.
        setSelfDisciplineScoreJson(JSON.toJSONString(scoreList));
    }

    /**
     * Sets only the fields, not the store, so prepareDataToUse has to run before any getter;
     * otherwise each getter replaces its field with whatever the store holds.
     */
    public TargetSaver(Long id, String since, String description, boolean finish, String objectId, boolean selfDisciplineTarget, String startDate, long selfDisciplineMillis, int selfDisciplineIndex, String selfDisciplineScoreJson) {
        this.id = id;
        this.since = since;
        this.description = description;
        this.finish = finish;
        this.objectId = objectId;
        this.selfDisciplineTarget = selfDisciplineTarget;
        this.startDate = startDate;
        this.selfDisciplineMillis = selfDisciplineMillis;
        this.selfDisciplineIndex = selfDisciplineIndex;
        this.selfDisciplineScoreJson = selfDisciplineScoreJson;
    }

    /**
     * Leaves all fields at their defaults and the store empty, as for the upload carrier in
     * saveTargetsToDbAndCloud.
     */
    public TargetSaver() {

    }

    /**
     * Every self-discipline target across all challenges, prepared for use; the result is never
     * null.
     */
    public static @NonNull List<TargetSaver> getAllSelfDisciplineTargets() {
        List<TargetSaver> targetSavers = AppDatabase.getInstance().getTargetSaverDao().queryBuilder()
                .where(TargetSaverDao.Properties.SelfDisciplineTarget.eq(true))
                .list();
        if (targetSavers != null) {
            for (TargetSaver targetSaver : targetSavers) {
                targetSaver.prepareDataToUse();
            }
        } else {
            targetSavers = new LinkedList<>();
        }
        return targetSavers;
    }
}
