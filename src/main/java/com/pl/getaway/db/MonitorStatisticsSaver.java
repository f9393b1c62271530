/*
 * Keeps one row of usage totals per date: monitor time, white-list play time, play time and punish
 * white-list play time, stored both in a local table and in the keyed values of a cloud object.
 * Static state holds the row being filled (currentSaver), the date it was loaded for and four
 * running totals. Each save* method first reloads that row through getSaverByDate when the date
 * changes, adds a checked increment, writes the sum and saves locally or to the cloud once enough
 * time has passed. Getters read the keyed values, not the plain fields, so rows built by the DAO
 * constructor must pass through prepareDataToUse before they are read.
 */
package com.pl.getaway.db;

import android.text.TextUtils;

import androidx.annotation.Keep;

import cn.leancloud.annotation.AVClassName;
import cn.leancloud.callback.SaveCallback;

import app.shared.AppDatabase;
import app.shared.CloudSync;
import app.shared.Logger;
import app.shared.SaveCallback3;
import app.shared.CollectionUtil;
import app.shared.TimeUtil;

import java.util.ArrayList;
import java.util.List;

@Keep
@AVClassName("MonitorStatisticsSaver")
public class MonitorStatisticsSaver extends AbsAvObjectSaver {
    /**
     * Used as the prefix of the log messages written after a cloud upload.
     */
    public static final String MONITOR_STATISTICS_SAVER = "MonitorStatisticsSaver";
    /**
     * The row that increments are added to; it is replaced, and the old one flushed, each time
     * getSaverByDate runs.
     */
    private static MonitorStatisticsSaver currentSaver = null;
    /**
     * Date that currentSaver was loaded for: -1 before the first load, set to 0 by saveMonitorTime
     * after ten minutes so that the next call reloads the row.
     */
    private static long currentDate = -1;
    private Long id;
    public static final String DATE = "date";
    private long date;
    /**
     * One day in milliseconds (86,400,000); increments below 0 or above this are dropped.
     */
    public static final long MAX_ADD_TIME = 24 * 60 * 60 * 1000L;
    public static final String MONITOR_TIME = "monitor";
    private long monitor_time;
    public static final String MONITOR_WHITE_LIST_PLAY_TIME = "white";
    private long monitor_white_list_play_time;
    public static final String PLAY_TIME = "play";
    private long play_time;
    public static final String PUNISH_WHITE_LIST_PLAY_TIME = "punish";
    private long punish_white_list_play_time;
    /**
     * Running totals that mirror currentSaver; getSaverByDate resets them from the row, and each
     * accepted increment is added after it is written.
     */
    private static long monitorTime, monitorWhiteListPlayTime, playTime, punishWhiteListPlayTime;
    /**
     * Set to the current time when the class loads, so the first cloud save waits five hours and
     * the first local save waits one minute.
     */
    private static long lastSaveCloudTime = TimeUtil.getSyncedTimeMillis(), lastSaveLocalTime = TimeUtil.getSyncedTimeMillis(), lastGetSaverTime = TimeUtil.getSyncedTimeMillis();
    private String objectId;

    /**
     * Used by the DAO when reading a row; it sets only the plain fields, and the keyed values stay
     * unset until prepareDataToUse runs.
     */
    public MonitorStatisticsSaver(String objectId, Long id, long date,
            long monitor_time, long monitor_white_list_play_time,
            long play_time, long punish_white_list_play_time) {
        this.objectId = objectId;
        this.id = id;
        this.date = date;
        this.monitor_time = monitor_time;
        this.monitor_white_list_play_time = monitor_white_list_play_time;
        this.play_time = play_time;
        this.punish_white_list_play_time = punish_white_list_play_time;
    }

    public MonitorStatisticsSaver() {

    }

    /**
     * Copies each plain field into its keyed value through the setters, so that the getters and
     * the cloud object see the values read from the database.
     */
    @Override
    public void prepareDataToUse() {
        setDate(date);
        setMonitor_time(monitor_time);
        setMonitor_white_list_play_time(monitor_white_list_play_time);
        setPlay_time(play_time);
        setPunish_white_list_play_time(punish_white_list_play_time);
    }



    /**
     * Takes the row with the smallest date (ascending order, limit 1) and raises its date to at
     * least a fixed lower bound; an empty table yields the current time.
     */
    public static long getFirstUsageMillis() {
        MonitorStatisticsSaver monitorStatisticsSaver = AppDatabase.getInstance().getMonitorStatisticsSaverDao().queryBuilder()
                .orderAsc(MonitorStatisticsSaverDao.Properties.Date)
                .limit(1)
                .unique();
        if (monitorStatisticsSaver != null)
            return Math.max(1455520770499L, monitorStatisticsSaver.date);
        else
            return TimeUtil.getSyncedTimeMillis();
    }

    /**
     * Saves the previous currentSaver first, so its unsaved totals are not lost when it is
     * replaced. There are three cases: no row for the date gives a new empty row; several rows are
     * merged; one row is used as it is.
     */
    private synchronized static MonitorStatisticsSaver getSaverByDate(long date) {
        if (currentSaver != null) {
            currentSaver.saveToDbAndCloud();
        }
        List<MonitorStatisticsSaver> monitorStatisticsSavers = AppDatabase.getInstance().getMonitorStatisticsSaverDao().queryBuilder().
                where(MonitorStatisticsSaverDao.Properties.Date.eq(date)).list();
        if (CollectionUtil.isEmpty(monitorStatisticsSavers)) {
            currentSaver = new MonitorStatisticsSaver();
            currentSaver.setDate(date);
        } else if (monitorStatisticsSavers.size() > 1) {
            currentSaver = new MonitorStatisticsSaver();
            currentSaver.setDate(date);
            long punish_white_list_play_time = 0, play_time = 0, monitor_time = 0, monitor_white_list_play_time = 0;
            for (int i = 0; i < monitorStatisticsSavers.size(); i++) {
                monitorStatisticsSavers.get(i).prepareDataToUse();
                monitor_time += monitorStatisticsSavers.get(i).getMonitor_time();
                monitor_white_list_play_time += monitorStatisticsSavers.get(i).getMonitor_white_list_play_time();
                play_time += monitorStatisticsSavers.get(i).getPlay_time();
                punish_white_list_play_time += monitorStatisticsSavers.get(i).getPunish_white_list_play_time();
                // Each source row is removed locally and in the cloud after its values are added,
                // so only the merged row remains.
                monitorStatisticsSavers.get(i).deleteFromDbAndCloud();
            }
            currentSaver.setPunish_white_list_play_time(punish_white_list_play_time);
            currentSaver.setPlay_time(play_time);
            currentSaver.setMonitor_time(monitor_time);
            currentSaver.setMonitor_white_list_play_time(monitor_white_list_play_time);
            // The merged row is saved at once so that it replaces the deleted rows.
            currentSaver.saveToDbAndCloud();
        } else
            currentSaver = monitorStatisticsSavers.get(0);
        // Needed in the single-row case, where the row comes from the DAO constructor with no
        // keyed values yet.
        currentSaver.prepareDataToUse();
        punishWhiteListPlayTime = currentSaver.getPunish_white_list_play_time();
        playTime = currentSaver.getPlay_time();
        monitorWhiteListPlayTime = currentSaver.getMonitor_white_list_play_time();
        monitorTime = currentSaver.getMonitor_time();
        currentDate = date;
        // saveMonitorTime compares against this to force a reload every ten minutes.
        lastGetSaverTime = TimeUtil.getSyncedTimeMillis();
        return currentSaver;
    }


    /**
     * Every stored row is prepared so that its getters return the column values.
     */
    public static List<MonitorStatisticsSaver> getTimeFromMonitorTableSinceInstalled() {
        List<MonitorStatisticsSaver> slist = AppDatabase.getInstance().getMonitorStatisticsSaverDao().loadAll();
        for (MonitorStatisticsSaver monitorTimeSaver : slist) {
            monitorTimeSaver.prepareDataToUse();
        }
        return slist;
    }

    /**
     * Unlike getSaverByDate, extra rows for the date are not summed: the first row is kept and the
     * rest are deleted locally only. Returns null when no row exists.
     */
    public static MonitorStatisticsSaver getTimeFromMonitorTableWithDate(long date) {
        MonitorStatisticsSaver monitorTimeSaver = null;
        List<MonitorStatisticsSaver> monitorTimeSavers = AppDatabase.getInstance().getMonitorStatisticsSaverDao().queryBuilder().where(MonitorStatisticsSaverDao.Properties.Date.eq(date)).list();
        if (monitorTimeSavers != null) {
            if (monitorTimeSavers.size() > 1) {
                monitorTimeSaver = monitorTimeSavers.get(0);
                monitorTimeSavers.remove(monitorTimeSaver);
                AppDatabase.getInstance().getMonitorStatisticsSaverDao().deleteInTx(monitorTimeSavers);
            } else if (monitorTimeSavers.size() == 1) {
                monitorTimeSaver = monitorTimeSavers.get(0);
            }
        }
        if (monitorTimeSaver != null) {
            monitorTimeSaver.prepareDataToUse();
        }
        return monitorTimeSaver;
    }

    /**
     * Stores imported rows as new local rows, then pushes the local data to the cloud through a
     * blank saver that is marked as uploaded.
     */
    public static void saveMonitorStatisticsToDbAndCloud(List<MonitorStatisticsSaver> monitorStatisticsSavers) {
        if (CollectionUtil.isEmpty(monitorStatisticsSavers)) {
            return;
        }
        for (MonitorStatisticsSaver monitorStatisticsSaver : monitorStatisticsSavers) {
            monitorStatisticsSaver.prepareDataToUse();
            // Clearing the id makes the DAO insert each row with a new autoincrement key instead
            // of updating an existing one.
            monitorStatisticsSaver.setId(null);
        }
        AppDatabase.getInstance().getMonitorStatisticsSaverDao().saveInTx(monitorStatisticsSavers);
        MonitorStatisticsSaver monitorStatisticsSaver = new MonitorStatisticsSaver();
        CloudSync.markUploaded(monitorStatisticsSaver);
        monitorStatisticsSaver.saveSettingFromLocalToCloud(new SaveCallback3() {
            @Override
            public void onSuccess() {
                // On success the upload mark is cleared; on error it is set again so the upload
                // can be retried.
                CloudSync.clearUploadTag(monitorStatisticsSaver);
                Logger.debug("convertFromJsonFile", MONITOR_STATISTICS_SAVER + " onSuccess");
            }

            @Override
            public void onError(Exception e) {
                CloudSync.markUploaded(monitorStatisticsSaver);
                Logger.debug("convertFromJsonFile", MONITOR_STATISTICS_SAVER + " onError+" + e);
            }
        });
    }

    /**
     * 累加指定日期的监测时间，并按间隔保存到本地或云端.
     * */
    public synchronized static void saveMonitorTime(long date, long monitorTotalTime) {
        // Reloads the base when the date is new, or when the date is the same but the cached row
        // holds another date. After the ten-minute reset, currentDate is 0, so the next call also
        // takes the else branch.
        if (currentDate == date) {
            if (null != currentSaver && currentDate != currentSaver.getDate())
                monitorTime = getSaverByDate(date).getMonitor_time();
        } else {
            monitorTime = getSaverByDate(date).getMonitor_time();
        }
        // The reload has already run before this check, so even a rejected increment can switch or
        // flush the row.
        if (monitorTotalTime < 0 || monitorTotalTime > MAX_ADD_TIME || null == currentSaver) {
            return;
        }
        // Stores base plus increment. For example, a base of 3,600,000 plus 60,000 is stored as
        // 3,660,000.
        currentSaver.setMonitor_time(monitorTotalTime + monitorTime);
        long currentTimeMillis = TimeUtil.getSyncedTimeMillis();
        // Every 5 hours (18,000,000 ms) the row goes to both the database and the cloud, and both
        // timestamps are reset. Otherwise it is saved locally if more than 60,000 ms have passed.
        if (currentTimeMillis - lastSaveCloudTime >= 5 * 60 * 60 * 1000) {
            currentSaver.saveToDbAndCloud();
            lastSaveCloudTime = currentTimeMillis;
            lastSaveLocalTime = currentTimeMillis;
        } else if (currentTimeMillis - lastSaveLocalTime > 60 * 1000) {
            currentSaver.saveToLocal();
            lastSaveLocalTime = currentTimeMillis;
        }
        if (currentTimeMillis - lastGetSaverTime > 10*60*1000){
            //十分钟后刷新
            currentDate = 0;
        }
        // The base is raised only after the write, so that the next increment adds to the new
        // total.
        monitorTime = monitorTime + monitorTotalTime;
    }

    /**
     * Same reload-and-add pattern, but saves only locally. lastSaveLocalTime is shared by all four
     * save methods, so a local save by any of them delays the next local save by the others.
     */
    public synchronized static void saveMonitorWhiteListPlayTime(long date, long additionalTime) {
        if (currentDate == date) {
            if (null != currentSaver && currentDate != currentSaver.getDate())
                monitorWhiteListPlayTime = getSaverByDate(date).getMonitor_white_list_play_time();
        } else {
            monitorWhiteListPlayTime = getSaverByDate(date).getMonitor_white_list_play_time();
        }
        // An out-of-range increment leaves the stored value and the running total unchanged.
        if (additionalTime < 0 || additionalTime > MAX_ADD_TIME)
            return;
        currentSaver.setMonitor_white_list_play_time(additionalTime + monitorWhiteListPlayTime);
        long currentTimeMillis = TimeUtil.getSyncedTimeMillis();
        if (currentTimeMillis - lastSaveLocalTime > 60 * 1000) {
            currentSaver.saveToLocal();
            lastSaveLocalTime = currentTimeMillis;
        }
        monitorWhiteListPlayTime = monitorWhiteListPlayTime + additionalTime;
    }

    /**
     * Same pattern as the white-list method, for the punish white-list total.
     */
    public synchronized static void savePunishWhiteListPlayTime(long date, long additionalTime) {
        if (currentDate == date) {
            if (null != currentSaver && currentDate != currentSaver.getDate())
                punishWhiteListPlayTime = getSaverByDate(date).getPunish_white_list_play_time();
        } else {
            punishWhiteListPlayTime = getSaverByDate(date).getPunish_white_list_play_time();
        }
        if (additionalTime < 0 || additionalTime > MAX_ADD_TIME)
            return;
        currentSaver.setPunish_white_list_play_time(additionalTime + punishWhiteListPlayTime);
        long currentTimeMillis = TimeUtil.getSyncedTimeMillis();
        if (currentTimeMillis - lastSaveLocalTime > 60 * 1000) {
            currentSaver.saveToLocal();
            lastSaveLocalTime = currentTimeMillis;
        }
        punishWhiteListPlayTime = punishWhiteListPlayTime + additionalTime;
    }

    /**
     * Returns the running play total for the date. An out-of-range increment returns the current
     * total unchanged; for example, a total of 5,000 plus 2,000 returns 7,000.
     */
    public synchronized static long savePlayTime(long date, long additionalTime) {
        if (currentDate == date) {
            if (null != currentSaver && currentDate != currentSaver.getDate())
                playTime = getSaverByDate(date).getPlay_time();
        } else {
            playTime = getSaverByDate(date).getPlay_time();
        }
        if (additionalTime < 0 || additionalTime > MAX_ADD_TIME)
            return playTime;
        currentSaver.setPlay_time(additionalTime + playTime);
        long currentTimeMillis = TimeUtil.getSyncedTimeMillis();
        if (currentTimeMillis - lastSaveLocalTime > 60 * 1000) {
            currentSaver.saveToLocal();
            lastSaveLocalTime = currentTimeMillis;
        }
        playTime = playTime + additionalTime;
        return playTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getId() {
        return this.id;
    }


    /**
     * Keeps the local field and the superclass value the same, so that both the DAO and the cloud
     * object see the id.
     */
    @Override
    public void setObjectId(String objectId) {
        this.objectId = objectId;
        super.setObjectId(objectId);
    }

    /**
     * Prefers a non-empty superclass id and caches it in the field that the DAO binds into
     * OBJECT_ID.
     */
    public String getObjectId() {
        String originObjectId = super.getObjectId();
        if (!TextUtils.isEmpty(originObjectId))
            this.objectId = originObjectId;
        return this.objectId;
    }




    /**
     * Every local row is offered for upload, with no filter by date or upload state.
     */
    @Override
    public List<MonitorStatisticsSaver> getAllLocalDataToUpload() {
        return AppDatabase.getInstance().getMonitorStatisticsSaverDao().loadAll();
    }

    /**
     * Insert-or-replace: a row with no id is inserted with a new key, and a row with an id
     * overwrites that row.
     */
    @Override
    public void saveToLocal() {
        AppDatabase.getInstance().getMonitorStatisticsSaverDao().insertOrReplace(this);
    }

    @Override
    public void deleteFromLocal() {
        AppDatabase.getInstance().getMonitorStatisticsSaverDao().delete(this);
    }

    /**
     * Returns true without making any cloud call.
     */
    @Override
    public boolean deleteAllInCloudIfNotEmpty() {
        return true;
    }

    /**
     * Reports completion at once with a null error and clears the upload mark; this method sends
     * no network request.
     */
    @Override
    public void saveInBackground(SaveCallback saveCallback) {
        saveCallback.done(null);
        CloudSync.clearUploadTag(this);
    }

    @Override
    public void saveInBackgroundNew() {
        CloudSync.clearUploadTag(this);
    }

    /**
     * When cloudFirst is set, the whole table is cleared before the given rows are stored. Each
     * element is cast, so a list of any other type fails with ClassCastException.
     */
    @Override
    public <T> void saveDataToLocal(List<T> slist, boolean cloudFirst) {
        if (CollectionUtil.isEmpty(slist)) {
            return;
        }
        if (cloudFirst) {
            AppDatabase.getInstance().getMonitorStatisticsSaverDao().deleteAll();
        }
        List<MonitorStatisticsSaver> monitorStatisticsSavers = new ArrayList<>(slist.size());
        for (T t : slist) {
            monitorStatisticsSavers.add((MonitorStatisticsSaver) t);
        }
        AppDatabase.getInstance().getMonitorStatisticsSaverDao().saveInTx(monitorStatisticsSavers);
    }

    @Override
    public void saveToDbAndCloud() {
        innerSaveToDbAndCloud(false);
    }

    /**
     * Reads the keyed value and overwrites the plain field, so an unprepared row returns the keyed
     * value, not the field.
     */
    public long getDate() {
        return this.date = getLong(DATE);
    }

    public void setDate(long date) {
        put(DATE, date);
        this.date = date;
    }

    /**
     * The stored value is capped at one day (86,400,000 ms); the white-list totals have no such
     * cap.
     */
    public long getMonitor_time() {
        this.monitor_time = getLong(MONITOR_TIME);
        if (this.monitor_time > 24 * 3600 * 1000L)
            this.monitor_time = 24 * 3600 * 1000L;
        return this.monitor_time;
    }

    public void setMonitor_time(long monitor_time) {
        put(MONITOR_TIME, monitor_time);
        this.monitor_time = monitor_time;
    }

    public long getMonitor_white_list_play_time() {
        this.monitor_white_list_play_time = getLong(MONITOR_WHITE_LIST_PLAY_TIME);
        return this.monitor_white_list_play_time;
    }

    public void setMonitor_white_list_play_time(long monitor_white_list_play_time) {
        put(MONITOR_WHITE_LIST_PLAY_TIME, monitor_white_list_play_time);
        this.monitor_white_list_play_time = monitor_white_list_play_time;
    }

    /**
     * Capped at one day, like the monitor time.
     */
    public long getPlay_time() {
        this.play_time = getLong(PLAY_TIME);
        if (this.play_time > 24 * 3600 * 1000L)
            this.play_time = 24 * 3600 * 1000L;
        return this.play_time;
    }

    public void setPlay_time(long play_time) {
        put(PLAY_TIME, play_time);
        this.play_time = play_time;
    }

    public long getPunish_white_list_play_time() {
        this.punish_white_list_play_time = getLong(PUNISH_WHITE_LIST_PLAY_TIME);
        return this.punish_white_list_play_time;
    }

    public void setPunish_white_list_play_time(long punish_white_list_play_time) {
        put(PUNISH_WHITE_LIST_PLAY_TIME, punish_white_list_play_time);
        this.punish_white_list_play_time = punish_white_list_play_time;
    }
}
