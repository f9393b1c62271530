/*
 * Stores one timed session record and supplies the queries, updates and time-splitting that turn
 * these records into statistics. The record has a date, an in-day start offset, punish and rest
 * lengths, skip and delay data, and tag lists. Each value is held twice: in a plain field that the
 * local DAO persists, and in the inherited key-value store that every getter reads. Setters write
 * both copies, and prepareDataToUse copies fields into the store after a row is loaded or
 * constructed. Reads go through the local DAO, or through a content provider when the caller is
 * outside the monitor process. splitWithTime cuts a record at a boundary, so that
 * calculateStatisticsData and the daily report count only the part inside a window.
 */
package com.pl.getaway.db;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import cn.leancloud.annotation.AVClassName;
import cn.leancloud.callback.SaveCallback;

import com.alibaba.fastjson.JSON;
import com.pl.getaway.component.Activity.pomodoro.PomoAddBean;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.situation.pomodoro.PomodoroSituationHandler;
import com.pl.getaway.util.FileUtil;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.greenrobot.greendao.InternalQueryDaoAccess;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import app.shared.AppDatabase;
import app.shared.CloudSync;
import app.shared.CollectionUtil;
import app.shared.Logger;
import app.shared.QueryUtil;
import app.shared.StatisticsData;
import app.shared.SaveCallback3;
import app.shared.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Cloneable is served by the custom clone at the end of the class. That clone rebuilds the object
 * through the field constructor and then prepares it, instead of relying on Object.clone.
 */
@Keep
@AVClassName("PunishStatisticsSaver")
public class PunishStatisticsSaver extends AbsAvObjectSaver implements Cloneable {
    /**
     * These are the keys each value is stored under in the inherited key-value store. The getters
     * read by these keys, so a key's text must stay stable for values that were already stored
     * under it.
     */
    public static final String ID = "id";
    public static final String DATE = "date";
    public static final String TIME = "time";
    public static final String TIME_MILLIS = "timeMillis";
    public static final String PUNISH_TIME = "punishtime";
    public static final String PUNISH_TIME_MILLIS = "punishTimeMillis";
    public static final String TYPE = "type";
    public static final String REST_PUNISH_TIME = "restPunishTime";
    public static final String REST_PUNISH_TIME_MILLIS = "restPunishTimeMillis";
    public static final String SKIPED = "skiped";
    public static final String SKIP_TIME = "skip_time";
    public static final String SKIP_COST = "skip_cost";
    public static final String SCREEN_ON_TIMES = "screen_on_times";
    public static final String TASK_DETAIL = "task_detail";
    public static final String DELAY_MINUTES = "delay_minutes";
    public static final String EARNED_POINTS = "earned_points";

    /**
     * The three tag lists and the deleted white list are kept in the store as JSON array strings,
     * and are parsed back into lists on each read.
     */
    public static final String SKIP_TAG_JSON = "skip_tag_json";
    public static final String DELAY_TAG_JSON = "delay_tag_json";
    public static final String JOB_TAG_JSON = "job_tag_json";
    public static final String DELETED_WHITE_LIST = "deletedWhiteList";

    /**
     * Used as the log tag by the static query methods and in the import debug messages.
     */
    public static final String PUNISH_STATISTICS_SAVER = "PunishStatisticsSaver";
    /**
     * These are cached copies of store values. They start as empty lists, so a new record reports
     * no tags before any JSON has been read.
     */
    private List<String> skipTag = new ArrayList<>();
    private List<String> delayTag = new ArrayList<>();
    private List<String> jobTag = new ArrayList<>();
    private List<String> deletedWhiteList = new ArrayList<>();
    private Long id;
    private String date;
    /**
     * time is an offset within the day in milliseconds, added to the midnight millis of date.
     * timeMillis, when nonzero, is the absolute start and wins in getStartTimeMillis.
     */
    private long time;
    private long timeMillis;
    /**
     * punishtime and restPunishTime are whole minutes, while the Millis variants hold the exact
     * lengths. The millis getters prefer the exact value whenever its key is present in the store.
     */
    private long punishtime;
    private long punishTimeMillis;
    private long restPunishTime;
    private long restPunishTimeMillis;
    private String type;
    private boolean skiped;
    private long skip_time;
    private int skip_cost;
    private int screen_on_times;
    private String task_detail;
    private int delay_minutes;
    private int earned_points;
    /**
     * Cached cloud object id, returned by getObjectId when the inherited id is empty.
     */
    private String objectId;

    /**
     * Both overloads exist so callers can pass a primitive or a nullable boxed id.
     * savePunishStatisticsToDbAndCloud passes null so the DAO inserts the rows as new ones.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public boolean deleteAllInCloudIfNotEmpty() {
        return true;
    }

    /**
     * Nothing is uploaded here. The callback is told success with a null error at once, and only
     * afterwards is the record's upload tag cleared through CloudSync.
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

    @Override
    public void saveToDbAndCloud() {
        innerSaveToDbAndCloud(false);
    }

    /**
     * Pushes the cached fields into the key-value store through the setters. Rows loaded from the
     * DAO, or built with the field constructor, have only their fields set, while every getter
     * reads the store. Callers therefore run this before reading such objects. deletedWhiteList
     * and objectId are not among the values copied here.
     */
    @Override
    public void prepareDataToUse() {
        setId(id);
        setDate(date);
        setTime(time);
        setPunishtime(punishtime);
        setRestPunishTime(restPunishTime);
        setType(type);
        setSkiped(skiped);
        setSkip_time(skip_time);
        setSkip_cost(skip_cost);
        setScreen_on_times(screen_on_times);
        setTask_detail(task_detail);
        setDelay_minutes(delay_minutes);
        setEarned_points(earned_points);
        setSkipTag(skipTag);
        setDelayTag(delayTag);
        setJobTag(jobTag);
        setTimeMillis(timeMillis);
        setPunishTimeMillis(punishTimeMillis);
        setRestPunishTimeMillis(restPunishTimeMillis);
    }

    public PunishStatisticsSaver() {
    }

    /**
     * Assigns fields only, leaving the store untouched, and keeps the list arguments by reference.
     * clone uses this and then calls prepareDataToUse to fill the store.
     */
    public PunishStatisticsSaver(Long id, String date, long time, long punishtime, long restPunishTime, String type, boolean skiped, long skip_time, int skip_cost, int screen_on_times, String task_detail, int delay_minutes, int earned_points, String objectId, List<String> skipTag, List<String> delayTag, List<String> jobTag, List<String> deletedWhiteList, long timeMillis, long punishTimeMillis, long restPunishTimeMillis) {
        this.id = id;
        this.date = date;
        this.time = time;
        this.punishtime = punishtime;
        this.restPunishTime = restPunishTime;
        this.type = type;
        this.skiped = skiped;
        this.skip_time = skip_time;
        this.skip_cost = skip_cost;
        this.screen_on_times = screen_on_times;
        this.task_detail = task_detail;
        this.delay_minutes = delay_minutes;
        this.earned_points = earned_points;
        this.objectId = objectId;
        this.skipTag = skipTag;
        this.delayTag = delayTag;
        this.jobTag = jobTag;
        this.deletedWhiteList = deletedWhiteList;
        this.timeMillis = timeMillis;
        this.punishTimeMillis = punishTimeMillis;
        this.restPunishTimeMillis = restPunishTimeMillis;
    }

    /**
     * Returns every local row with only its fields set. A caller that needs getter values must
     * prepare each row first.
     */
    @Override
    public List<PunishStatisticsSaver> getAllLocalDataToUpload() {
        return AppDatabase.getInstance().getPunishStatisticsSaverDao().loadAll();
    }

    @Override
    public void deleteFromLocal() {
        AppDatabase.getInstance().getPunishStatisticsSaverDao().delete(this);
    }

    /**
     * A null or empty list is a no-op even when clearBefore is true, so existing rows survive.
     * Otherwise all rows are deleted first if asked, and the items are cast and written in one
     * transaction. An element of another type fails the cast inside the loop, before anything is
     * written.
     */
    @Override
    public <T> void saveDataToLocal(List<T> list, boolean clearBefore) {
        if (!CollectionUtil.isEmpty(list)) {
            if (clearBefore) {
                AppDatabase.getInstance().getPunishStatisticsSaverDao().deleteAll();
            }
            List<PunishStatisticsSaver> savers = new ArrayList<>(list.size());
            for (PunishStatisticsSaver saver : (List<PunishStatisticsSaver>) (List) list) {
                savers.add(saver);
            }
            AppDatabase.getInstance().getPunishStatisticsSaverDao().saveInTx(savers);
        }
    }

    public Long getId() {
        return id;
    }

    /**
     * Each getter refreshes its cached field from the store. A value set only through the
     * constructor therefore reads as the store's default until prepareDataToUse has run.
     */
    public String getDate() {
        date = getString(DATE);
        return date;
    }

    public void setDate(String date) {
        put(DATE, date);
        this.date = date;
    }

    public long getTime() {
        time = getLong(TIME);
        return time;
    }

    public long getTimeMillis() {
        timeMillis = getLong(TIME_MILLIS);
        return timeMillis;
    }

    /**
     * 优先获取timeMillis字段的，如果没有就转化time字段。
     */
    public long getStartTimeMillis() {
        // A zero timeMillis marks records that lack the absolute start. For them the start is date
        // at midnight plus the in-day offset: midnight millis M plus a time of 36,000,000 gives M
        // plus ten hours.
        long timeMillis = getTimeMillis();
        if (timeMillis == 0) {
            timeMillis = TimeUtil.parseDateMillis(getDate()) + getTime();
        }
        return timeMillis;
    }

    public void setTime(long time) {
        put(TIME, time);
        this.time = time;
    }

    public void setTimeMillis(long timeMillis) {
        put(TIME_MILLIS, timeMillis);
        this.timeMillis = timeMillis;
    }

    /**
     * Negative stored minutes are clamped to 0, so the minute-based fallback in
     * getPunishTimeMillis cannot produce a negative length.
     */
    public long getPunishtime() {
        punishtime = getLong(PUNISH_TIME);
        if (punishtime < 0) {
            punishtime = 0;
        }
        return punishtime;
    }

    public void setPunishtime(long punishtime) {
        put(PUNISH_TIME, punishtime);
        this.punishtime = punishtime;
    }

    /**
     * The presence of the key decides, not its value, so an explicit 0 is returned as 0. Without
     * the key, minutes are converted: 25 minutes gives 25 * 1000 * 60 = 1,500,000 ms.
     */
    public long getPunishTimeMillis() {
        if (containsKey(PUNISH_TIME_MILLIS)) {
            punishTimeMillis = getLong(PUNISH_TIME_MILLIS);
        }else {
            punishTimeMillis = getPunishtime() * 1000 * 60;
        }
        return punishTimeMillis;
    }

    public void setPunishTimeMillis(long punishTimeMillis) {
        put(PUNISH_TIME_MILLIS, punishTimeMillis);
        this.punishTimeMillis = punishTimeMillis;
    }

    /**
     * Clamped like getPunishtime, for the same reason: the rest-millis fallback derives its value
     * from these minutes.
     */
    public long getRestPunishTime() {
        restPunishTime = getLong(REST_PUNISH_TIME);
        if (restPunishTime < 0) {
            restPunishTime = 0;
        }
        return restPunishTime;
    }

    public void setRestPunishTime(long restPunishTime) {
        put(REST_PUNISH_TIME, restPunishTime);
        this.restPunishTime = restPunishTime;
    }

    /**
     * Same key-presence rule as getPunishTimeMillis. A record without the exact value and with 5
     * rest minutes reports 300,000 ms.
     */
    public long getRestPunishTimeMillis() {
        if (containsKey(REST_PUNISH_TIME_MILLIS)) {
            restPunishTimeMillis = getLong(REST_PUNISH_TIME_MILLIS);
        }else {
            restPunishTimeMillis = getRestPunishTime() * 1000 * 60;
        }
        return restPunishTimeMillis;
    }

    public void setRestPunishTimeMillis(long restPunishTimeMillis) {
        put(REST_PUNISH_TIME_MILLIS, restPunishTimeMillis);
        this.restPunishTimeMillis = restPunishTimeMillis;
    }

    public String getType() {
        type = getString(TYPE);
        return type;
    }

    public void setType(String type) {
        put(TYPE, type);
        this.type = type;
    }

    public boolean getSkiped() {
        skiped = getBoolean(SKIPED);
        return skiped;
    }

    public void setSkiped(boolean skiped) {
        put(SKIPED, skiped);
        this.skiped = skiped;
    }

    public long getSkip_time() {
        skip_time = getLong(SKIP_TIME);
        return skip_time;
    }

    public void setSkip_time(long skip_time) {
        put(SKIP_TIME, skip_time);
        this.skip_time = skip_time;
    }

    public int getSkip_cost() {
        skip_cost = getInt(SKIP_COST);
        return skip_cost;
    }

    public void setSkip_cost(int skip_cost) {
        put(SKIP_COST, skip_cost);
        this.skip_cost = skip_cost;
    }

    public int getScreen_on_times() {
        screen_on_times = getInt(SCREEN_ON_TIMES);
        return screen_on_times;
    }

    public void setScreen_on_times(int screen_on_times) {
        put(SCREEN_ON_TIMES, screen_on_times);
        this.screen_on_times = screen_on_times;
    }

    public String getTask_detail() {
        task_detail = getString(TASK_DETAIL);
        return task_detail;
    }

    public void setTask_detail(String task_detail) {
        put(TASK_DETAIL, task_detail);
        this.task_detail = task_detail;
    }

    public int getDelay_minutes() {
        delay_minutes = getInt(DELAY_MINUTES);
        return delay_minutes;
    }

    public void setDelay_minutes(int delay_minutes) {
        put(DELAY_MINUTES, delay_minutes);
        this.delay_minutes = delay_minutes;
    }

    public int getEarned_points() {
        earned_points = getInt(EARNED_POINTS);
        return earned_points;
    }

    public void setEarned_points(int earned_points) {
        put(EARNED_POINTS, earned_points);
        this.earned_points = earned_points;
    }

    /**
     * Prefers a non-empty inherited id and caches it in the field. When the inherited id is empty,
     * the last cached value is returned, which may be null.
     */
    @Override
    public String getObjectId() {
        String objectId = super.getObjectId();
        if (!TextUtils.isEmpty(objectId)) {
            this.objectId = objectId;
        }
        return this.objectId;
    }

    /**
     * Sets the cached field before the inherited id, so getObjectId returns this value even if the
     * inherited one later reads as empty.
     */
    @Override
    public void setObjectId(String objectId) {
        this.objectId = objectId;
        super.setObjectId(objectId);
    }

    /**
     * Each tag setter stores the list as a JSON array string and keeps that same list object as
     * the cache.
     */
    public void setSkipTag(List<String> skipTag) {
        put(SKIP_TAG_JSON, JSON.toJSONString(skipTag));
        this.skipTag = skipTag;
    }

    public void setDelayTag(List<String> delayTag) {
        put(DELAY_TAG_JSON, JSON.toJSONString(delayTag));
        this.delayTag = delayTag;
    }

    public void setJobTag(List<String> jobTag) {
        put(JOB_TAG_JSON, JSON.toJSONString(jobTag));
        this.jobTag = jobTag;
    }

    public void setDeletedWhiteList(List<String> deletedWhiteList) {
        put(DELETED_WHITE_LIST, JSON.toJSONString(deletedWhiteList));
        this.deletedWhiteList = deletedWhiteList;
    }

    /**
     * Parses the JSON when the stored string is non-empty. An empty or missing string keeps the
     * cached list, and a null parse result becomes a new empty list, so the return value is never
     * null. A parse exception is not caught here.
     */
    public List<String> getSkipTag() {
        String skipTagJson = getString(SKIP_TAG_JSON);
        if (!TextUtils.isEmpty(skipTagJson)) {
            skipTag = JSON.parseArray(skipTagJson, String.class);
        }
        if (skipTag == null) {
            skipTag = new ArrayList<>();
        }
        return skipTag;
    }

    /**
     * Same read rules as getSkipTag, applied to the delay tag JSON.
     */
    public List<String> getDelayTag() {
        String delayTagJson = getString(DELAY_TAG_JSON);
        if (!TextUtils.isEmpty(delayTagJson)) {
            delayTag = JSON.parseArray(delayTagJson, String.class);
        }
        if (delayTag == null) {
            delayTag = new ArrayList<>();
        }
        return delayTag;
    }

    /**
     * Same read rules as getSkipTag, applied to the job tag JSON.
     */
    public List<String> getJobTag() {
        String jobTagJson = getString(JOB_TAG_JSON);
        if (!TextUtils.isEmpty(jobTagJson)) {
            jobTag = JSON.parseArray(jobTagJson, String.class);
        }
        if (jobTag == null) {
            jobTag = new ArrayList<>();
        }
        return jobTag;
    }

    /**
     * Unlike the tag getters, a malformed JSON string is ignored and the previous cached list is
     * returned. The result is the cached list object itself, which addDeletedWhiteList appends to
     * before re-serializing it.
     */
    public List<String> getDeletedWhiteList() {
        String deletedWhiteListStr = getString(DELETED_WHITE_LIST);
        if (!TextUtils.isEmpty(deletedWhiteListStr)) {
            try {
                deletedWhiteList = JSON.parseArray(deletedWhiteListStr, String.class);
            } catch (Exception ignored) {

            }
        }
        if (deletedWhiteList == null) {
            deletedWhiteList = new ArrayList<>();
        }
        return deletedWhiteList;
    }


    /**
     * 统计指定类型在startTime到expectEndTime之间的惩罚数据
     */
    public static StatisticsData calculateStatisticsData(String type, long startTime, long expectEndTime,
                                              List<PunishStatisticsSaver> yesterdayList,
                                              List<PunishStatisticsSaver> todayList) {
        // 从昨天获得的数据
        int statisticsDataCount = 0;
        long punishTimeMillis = 0;
        long critical_target_skip_time = 0;
        int critical_target_delay_minutes = 0;
        int criticalSkipTargetCount = 0;
        // Only records of the requested type count. Yesterday's records are split at startTime and
        // only the later part counts. Each counted part adds one to the count, one to the skip
        // count if it is marked skipped, and its skip time, delay minutes and punish millis (rest
        // excluded) to the totals.
        for (PunishStatisticsSaver statisticsSaver : yesterdayList) {
            if (TextUtils.equals(statisticsSaver.getType(), type)) {
                Pair<PunishStatisticsSaver, PunishStatisticsSaver> pair = splitWithTime(statisticsSaver, startTime);
                //保证包括了startTime点之后的，不包括startTime点之前的，只是因为考虑到startTime是昨天的时间，而expectEndTime是今天的
                if (pair.second != null) {
                    statisticsDataCount++;
                    // The later half of a split keeps the original skip flag and skip time, so a
                    // yesterday session that straddles startTime still counts as skipped here.
                    if (pair.second.getSkiped()) {
                        criticalSkipTargetCount++;
                    }
                    critical_target_skip_time += pair.second.getSkip_time();
                    critical_target_delay_minutes += pair.second.getDelay_minutes();
                    punishTimeMillis += pair.second.getPunishTimeMillis();
                }
            }
        }
        for (PunishStatisticsSaver statisticsSaver : todayList) {
            if (TextUtils.equals(statisticsSaver.getType(), type)) {
                // Today's records are split at expectEndTime and only the earlier part counts. A
                // non-pomodoro record from 23:30 with a 60-minute span and a split at midnight
                // adds 1,800,000 ms here.
                Pair<PunishStatisticsSaver, PunishStatisticsSaver> pair = splitWithTime(statisticsSaver, expectEndTime);
                //保证包括了expectEndTime点之前的，不包括expectEndTime点之后的
                if (pair.first != null) {
                    statisticsDataCount++;
                    // The earlier half of a split has its skip cleared, so a today session
                    // straddling expectEndTime adds neither a skip count nor skip time.
                    if (pair.first.getSkiped()) {
                        criticalSkipTargetCount++;
                    }
                    critical_target_skip_time += pair.first.getSkip_time();
                    critical_target_delay_minutes += pair.first.getDelay_minutes();
                    punishTimeMillis += pair.first.getPunishTimeMillis();
                }
            }
        }
        // The values are passed positionally, so their order must match the StatisticsData
        // constructor.
        return new StatisticsData(statisticsDataCount, criticalSkipTargetCount, punishTimeMillis, critical_target_skip_time, critical_target_delay_minutes);
    }

    /**
     * Picks one row with the smallest date string. The order uses only date, so within that day
     * any row may be chosen. Its start (date midnight plus in-day offset) is raised to a fixed
     * floor. With no rows, the current synced time is returned instead.
     */
    public static long getFirstUsageMillis() {
        PunishStatisticsSaver punishStatisticsSaver = (PunishStatisticsSaver) AppDatabase.getInstance().getPunishStatisticsSaverDao().queryBuilder()
                .orderAsc(PunishStatisticsSaverDao.Properties.Date).limit(1).unique();
        if (punishStatisticsSaver != null) {
            return Math.max(1455520770499L, TimeUtil.parseDateMillis(punishStatisticsSaver.date) + punishStatisticsSaver.time);
        }else {
            return TimeUtil.getSyncedTimeMillis();
        }
    }

    /**
     * A null date means no date filter, so every date is returned.
     */
    public static List<PunishStatisticsSaver> getPunishSaverByDate(@Nullable String date) {
        return getPunishSaverByDate(date == null ? null : new String[]{date}, null);
    }

    public static List<PunishStatisticsSaver> getPunishSaverByDate(@Nullable String date, @Nullable String type) {
        return getPunishSaverByDate(date == null ? null : new String[]{date}, type);
    }

    /**
     * Both filters are optional, and a null dates array or null type drops that condition. Rows
     * whose punishtime equals 0 are always excluded, so every caller of these overloads sees only
     * records with a nonzero minute count. Returned entities have only their fields set.
     */
    public static List<PunishStatisticsSaver> getPunishSaverByDate(@Nullable String[] dates, @Nullable String type) {
        QueryBuilder<PunishStatisticsSaver> queryBuilder = AppDatabase.getInstance().getPunishStatisticsSaverDao().queryBuilder()
                .where(PunishStatisticsSaverDao.Properties.Punishtime.notEq(0));
        if (dates != null) {
            queryBuilder.where(PunishStatisticsSaverDao.Properties.Date.in(dates));
        }
        if (type != null) {
            queryBuilder.where(PunishStatisticsSaverDao.Properties.Type.eq(type));
        }
        Query<PunishStatisticsSaver> query = queryBuilder.build();
        // Outside the monitor process the database is reached through the content provider named
        // by the usage_provider string. The built query is turned into a selection and arguments,
        // and the cursor rows are mapped back to entities through the DAO.
        if (!GetAwayApplication.getInstance().isMonitorProcess()) {
            // 不在数据库所在进程时，通过ContentProvider查询
            Pair<String, String[]> data = QueryUtil.toSelectionAndArgs(query);
            Cursor cursor = null;
            try {
                cursor = GetAwayApplication.getInstance().getContentResolver().query(Uri.parse("content://" + GetAwayApplication.getInstance().getString(com.pl.getaway.getaway.fast.R.string.usage_provider)),
                        null,
                        data.first, data.second, null);
                // A null cursor, which ContentResolver returns for example when the provider
                // cannot be found, falls through to an empty list.
                if (cursor != null) {
                    //noinspection unchecked
                    InternalQueryDaoAccess<PunishStatisticsSaver> joinCursors = new InternalQueryDaoAccess<>(AppDatabase.getInstance().getPunishStatisticsSaverDao());
                    List<PunishStatisticsSaver> savers = joinCursors.loadAllAndCloseCursor(cursor);
                    return savers;
                }
            }finally {
                // This also covers the case where loading throws before the cursor is closed.
                FileUtil.closeQuietly(cursor);
            }
            return new ArrayList<>();
        }else {
            //noinspection UnnecessaryLocalVariable
            List<PunishStatisticsSaver> target = query.list();
            return target;
        }
    }

    /**
     * Unlike getPunishSaverByDate, this uses the DAO directly in any process and keeps rows whose
     * punishtime is zero. Results come newest first by in-day offset and are already prepared.
     */
    public static List<PunishStatisticsSaver> queryLatestSavers(String date, String type) {
        List<PunishStatisticsSaver> latestStatisticsSaver = AppDatabase.getInstance().getPunishStatisticsSaverDao().queryBuilder().where(PunishStatisticsSaverDao.Properties.Date.eq(date),
                PunishStatisticsSaverDao.Properties.Type.eq(type))
                .orderDesc(PunishStatisticsSaverDao.Properties.Time)
                .build().list();
        if (!CollectionUtil.isEmpty(latestStatisticsSaver)) {
            for (PunishStatisticsSaver saver: latestStatisticsSaver) {
                saver.prepareDataToUse();
            }
        }
        return latestStatisticsSaver;
    }

    /**
     * Returns the nonzero records of one date in any process, each prepared for getter use.
     */
    public static List<PunishStatisticsSaver> getDataOfADay(String date) {
        List<PunishStatisticsSaver> target = getPunishSaverByDate(date);
        for (PunishStatisticsSaver saver : target) {
            saver.prepareDataToUse();
        }
        return target;
    }

    public static List<PunishStatisticsSaver> queryPunishStatisticsForDailyReport(long startTime, long endTime) {
        if (Logger.isEnabled()) {
            Logger.info(PUNISH_STATISTICS_SAVER, "queryPunishStatisticsForDailyReport start");
        }
        List<PunishStatisticsSaver> result = new ArrayList<>();
        // 查询在指定时间范围内的数据
        List<PunishStatisticsSaver> novelPunish = new ArrayList<>();
        // Collects records from the day before startTime through the day of endTime, so sessions
        // that began earlier and run into the window are seen. The second condition keeps
        // endTime's date when stepping overshoots it. With startTime at 22:00 on D-1 and endTime
        // at 20:00 on D, steps land at 22:00 on D-2, D-1 and D. The step on D is past endTime, but
        // its midnight is not, so D is still loaded.
        long dayTime = startTime - 24 * 60 * 60 * 1000;
        while (dayTime <= endTime || TimeUtil.parseDateMillis(TimeUtil.formatDate(dayTime)) <= endTime) {
            List<PunishStatisticsSaver> ofADay = getPunishSaverByDate(TimeUtil.formatDate(dayTime));
            if (!CollectionUtil.isEmpty(ofADay)) {
                novelPunish.addAll(ofADay);
            }
            dayTime += 24 * 60 * 60 * 1000;
        }
        for (PunishStatisticsSaver punishStatisticsSaver : novelPunish) {
            punishStatisticsSaver.prepareDataToUse();
            // The start comes from date plus in-day offset, not from timeMillis, and the stop adds
            // both punish and rest millis.
            long punishStartTime = TimeUtil.parseDateMillis(punishStatisticsSaver.getDate()) + punishStatisticsSaver.getTime();
            long punishStopTime = punishStartTime + punishStatisticsSaver.getPunishTimeMillis() + punishStatisticsSaver.getRestPunishTimeMillis();
            // A session that starts and stops strictly inside the window is kept unchanged.
            if (punishStartTime > startTime && punishStopTime < endTime) {
                // 惩罚在指定的时间范围内开始并结束，直接添加到返回集合
                result.add(punishStatisticsSaver);
            }else if(punishStartTime < startTime && punishStopTime > startTime){
                // 惩罚在指定的时间开始的时间点之前开始，在指定的时间开始时间之后结束的
                // 重新计算时间
                PunishStatisticsSaver punishStatisticsSaverBeyond = (PunishStatisticsSaver) punishStatisticsSaver.clone();
                String punishDay = punishStatisticsSaverBeyond.getDate();
                // 日期改为指定开始时间所在的日期
                String newRealPunishDay = TimeUtil.formatDate(startTime);
                if (!punishDay.equals(newRealPunishDay)) {
                    punishStatisticsSaverBeyond.setDate(newRealPunishDay);
                }
                punishStatisticsSaverBeyond.setTime(TimeUtil.millisOfDay(startTime));
                long newPunishTime = punishStopTime - startTime;
                punishStatisticsSaverBeyond.setPunishtime(newPunishTime / (60 * 1000));
                punishStatisticsSaverBeyond.setPunishTimeMillis(newPunishTime);
                result.add(punishStatisticsSaverBeyond);
            }else if(punishStartTime > startTime && punishStartTime < endTime && punishStopTime > endTime){
                // 惩罚在指定的时间开始的时间点之后开始，在指定的结束时间点之后结束的
                // 重新计算时间
                PunishStatisticsSaver punishStatisticsSaverBeyond = (PunishStatisticsSaver) punishStatisticsSaver.clone();
                long newPunishTime = endTime - punishStartTime;
                punishStatisticsSaverBeyond.setPunishtime(newPunishTime / (60 * 1000));
                punishStatisticsSaverBeyond.setPunishTimeMillis(newPunishTime);
                result.add(punishStatisticsSaverBeyond);
            }
        }
        if (Logger.isEnabled()) {
            Logger.info(PUNISH_STATISTICS_SAVER, "queryPunishStatisticsForDailyReport end");
        }
        return result;
    }

    /**
     * Counts today's records with nonzero punishtime; a null result from the query counts as zero
     * through CollectionUtil.size.
     */
    public static int getTodayPunishCount() {
        return CollectionUtil.size(getPunishSaverByDate(TimeUtil.getDateStringDaysAgo(0)));
    }

    /**
     * Index 0 is today and index 6 is six days ago. Each entry is the number of nonzero records of
     * that type on that date, using one query per day.
     */
    public static int[] getLast7DayEachTimesCountWithType(String type) {
        String[] dateString = new String[7];
        int[] each = new int[7];
        for (int i = 0; i < 7; i++) {
            dateString[i] = TimeUtil.getDateStringDaysAgo(i);
            List<PunishStatisticsSaver> dateLog = getPunishSaverByDate(dateString[i], type);
            each[i] = CollectionUtil.size(dateLog);
        }
        return each;
    }

    /**
     * Index i holds the minutes for the day i days before the synced now, truncated by integer
     * division: 5,430,000 ms becomes 90.
     */
    public static int[] getLast7DayEachLengthCountWithType(String type) {
        int[] each = new int[7];
        for (int i = 0; i < 7; i++) {
            long totalLengthOfPunishStatistics = getTotalLengthOfPunishStatistics(type, CalendarDay.from(new Date(TimeUtil.getSyncedTimeMillis() - i * 24 * 60 * 60 * 1000L)));
            each[i] = (int) (totalLengthOfPunishStatistics / (1000 * 60));
        }
        return each;
    }

    /**
     * The window is the 24 hours from the millis of days.getDate(). The previous date's records
     * supply sessions that started before the window, and the window date's records supply the
     * rest, all prepared before splitting. The result is the workTime field minus the
     * interruptTime field of the computed data.
     */
    public static long getTotalLengthOfPunishStatistics(String type, CalendarDay days) {
        long currentTime = days.getDate().getTime();
        long endTime = days.getDate().getTime() + 24 * 60 * 60 * 1000;
        List<PunishStatisticsSaver> punishSaverOfOneDay = getDataOfADay(TimeUtil.formatDate(currentTime - 24 * 60 * 60 * 1000));
        List<PunishStatisticsSaver> oneDayPunish = getDataOfADay(TimeUtil.formatDate(currentTime));
        StatisticsData statisticsData = PunishStatisticsSaver.calculateStatisticsData(type, currentTime, endTime, punishSaverOfOneDay, oneDayPunish);
        return statisticsData.workTime - statisticsData.interruptTime;
    }

    /**
     * Creates a new row. time and punishtime are the in-day offset and the minutes, while
     * timeMillis and punishTimeMillis are the exact values. The job tag is set only for a
     * non-empty justDoTag, so otherwise needToAddDoneTag later reports the record.
     */
    public static long saveMonitorCount(String date, long time, long timeMillis, long punishtime, long punishTimeMillis, String type, String justDoTag, String taskDetail) {
        PunishStatisticsSaver punishStatisticsSaver = new PunishStatisticsSaver();
        punishStatisticsSaver.setDate(date);
        punishStatisticsSaver.setTime(time);
        punishStatisticsSaver.setTimeMillis(timeMillis);
        punishStatisticsSaver.setPunishtime(punishtime);
        punishStatisticsSaver.setPunishTimeMillis(punishTimeMillis);
        punishStatisticsSaver.setType(type);
        punishStatisticsSaver.setTask_detail(taskDetail);
        if (!TextUtils.isEmpty(justDoTag)) {
            punishStatisticsSaver.setJobTag(Collections.singletonList(justDoTag));
        }
        punishStatisticsSaver.saveToDbAndCloud();
        return punishStatisticsSaver.getId();
    }

    /**
     * Like the other id-based updates, this returns -1 when no row has the id, and otherwise the
     * same id. Only the changed key is put into the store before saving, and the loaded object is
     * not prepared first.
     */
    public static long updateTask_detail(long id, String task_detail) {
        PunishStatisticsSaver punishStatisticsSaver = AppDatabase.getInstance().getPunishStatisticsSaverDao().load(id);
        if (punishStatisticsSaver == null) {
            return -1;
        }
        punishStatisticsSaver.setTask_detail(task_detail);
        punishStatisticsSaver.saveToDbAndCloud();
        return punishStatisticsSaver.getId();
    }

    /**
     * Writes both the minute and millisecond forms, so getPunishTimeMillis returns the exact value
     * rather than a converted one.
     */
    public static long updatePunishTime(long id, int punishtime, long punishTimeMillis) {
        PunishStatisticsSaver punishStatisticsSaver = AppDatabase.getInstance().getPunishStatisticsSaverDao().load(id);
        if (punishStatisticsSaver == null) {
            return -1;
        }
        punishStatisticsSaver.setPunishtime(punishtime);
        punishStatisticsSaver.setPunishTimeMillis(punishTimeMillis);
        punishStatisticsSaver.saveToDbAndCloud();
        return punishStatisticsSaver.getId();
    }

    /**
     * prepareDataToUse runs first because getDelay_minutes reads the store. Without it the loaded
     * delay would not be seen. Delays accumulate: 5 stored plus 10 gives 15. A non-empty delayTag
     * replaces the whole delay tag list with that single tag, and an empty one keeps the existing
     * list.
     */
    public static long saveOnDelayPunish(long id, int delayMinutes, String delayTag) {
        PunishStatisticsSaver punishStatisticsSaver = AppDatabase.getInstance().getPunishStatisticsSaverDao().load(id);
        if (punishStatisticsSaver == null) {
            return -1;
        }
        punishStatisticsSaver.prepareDataToUse();
        punishStatisticsSaver.setDelay_minutes(punishStatisticsSaver.getDelay_minutes() + delayMinutes);
        if (!TextUtils.isEmpty(delayTag)) {
            punishStatisticsSaver.setDelayTag(CollectionUtil.listOf(delayTag));
        }
        punishStatisticsSaver.saveToDbAndCloud();
        return punishStatisticsSaver.getId();
    }

    /**
     * True when any tag is missing: no job tag, skipped with no skip tag, or delayed with no delay
     * tag. All three checks read the store, so the record must be prepared first.
     */
    public static boolean needToAddTag(PunishStatisticsSaver punishStatisticsSaver) {
        return needToAddDoneTag(punishStatisticsSaver) || needToAddSkipTag(punishStatisticsSaver) || needToAddDelayTag(punishStatisticsSaver);
    }

    /**
     * Counts today's nonzero records that still lack a tag, and returns 0 when there are none.
     */
    public static int needToAddTagToday() {
        List<PunishStatisticsSaver> punishStatisticsSavers = getDataOfADay(TimeUtil.getTodayDateString());
        if (CollectionUtil.isEmpty(punishStatisticsSavers)) {
            return 0;
        }
        int count = 0;
        for (PunishStatisticsSaver punishStatisticsSaver : punishStatisticsSavers) {
            if (needToAddTag(punishStatisticsSaver)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Only records with a positive delay need a delay tag; a zero delay never does.
     */
    public static boolean needToAddDelayTag(PunishStatisticsSaver punishStatisticsSaver) {
        return punishStatisticsSaver.getDelay_minutes() > 0 && CollectionUtil.isEmpty(punishStatisticsSaver.getDelayTag());
    }

    public static boolean needToAddSkipTag(PunishStatisticsSaver punishStatisticsSaver) {
        return punishStatisticsSaver.getSkiped() && CollectionUtil.isEmpty(punishStatisticsSaver.getSkipTag());
    }

    /**
     * Every record without a job tag counts, whether or not it was skipped or delayed.
     */
    public static boolean needToAddDoneTag(PunishStatisticsSaver punishStatisticsSaver) {
        return CollectionUtil.isEmpty(punishStatisticsSaver.getJobTag());
    }

    /**
     * Loads every nonzero record of every date and type, each prepared. The cost grows with the
     * whole stored history.
     */
    public static List<PunishStatisticsSaver> getTotalDataSinceInstalled() {
        if (Logger.isEnabled()) {
            Logger.info(PUNISH_STATISTICS_SAVER, "getTotalDataSinceInstalled start");
        }
        List<PunishStatisticsSaver> result = getPunishSaverByDate(null);
        for (PunishStatisticsSaver punishStatisticsSaver : result) {
            punishStatisticsSaver.prepareDataToUse();
        }
        if (Logger.isEnabled()) {
            Logger.info(PUNISH_STATISTICS_SAVER, "getTotalDataSinceInstalled end");
        }
        return result;
    }

    /**
     * Returns the newest skipped record, by in-day offset, for an exact match on date, type and
     * task detail, prepared for use. Returns null when there is no match.
     */
    public static PunishStatisticsSaver queryLastSkipedSaver(String date, String type, String taskDetail) {
        List<PunishStatisticsSaver> lastStatisticsSaver = AppDatabase.getInstance().getPunishStatisticsSaverDao().queryBuilder().where(PunishStatisticsSaverDao.Properties.Date.eq(date),
                PunishStatisticsSaverDao.Properties.Skiped.eq(true),
                PunishStatisticsSaverDao.Properties.Type.eq(type),
                PunishStatisticsSaverDao.Properties.Task_detail.eq(taskDetail))
                .orderDesc(PunishStatisticsSaverDao.Properties.Time)
                .build().list();

        if (!CollectionUtil.isEmpty(lastStatisticsSaver)) {
            if (lastStatisticsSaver.get(0) != null) {
                lastStatisticsSaver.get(0).prepareDataToUse();
            }
            return lastStatisticsSaver.get(0);
        }
        return null;
    }

    /**
     * Same lookup and ordering as queryLastSkipedSaver, but without the skipped condition.
     */
    public static PunishStatisticsSaver queryLatestSaver(String date, String type, String taskDetail) {
        List<PunishStatisticsSaver> lastStatisticsSaverList = AppDatabase.getInstance().getPunishStatisticsSaverDao().queryBuilder().where(PunishStatisticsSaverDao.Properties.Date.eq(date),
                PunishStatisticsSaverDao.Properties.Type.eq(type),
                PunishStatisticsSaverDao.Properties.Task_detail.eq(taskDetail))
                .orderDesc(PunishStatisticsSaverDao.Properties.Time)
                .build().list();

        if (!CollectionUtil.isEmpty(lastStatisticsSaverList)) {
            if (lastStatisticsSaverList.get(0) != null) {
                lastStatisticsSaverList.get(0).prepareDataToUse();
            }
            return lastStatisticsSaverList.get(0);
        }
        return null;
    }

    /**
     * Stores the final lengths, screen-on count, earned points and task detail of a finished
     * session. Both minute and millisecond forms are written so either getter path agrees. Returns
     * -1 for an unknown id.
     */
    public static long saveOnPunishFinished(long id, long punishTime, long punishTimeMillis, long restPunishTime, long restPunishTimeMillis, int screenOnTimes, int earned_points, String taskDetail) {
        PunishStatisticsSaver punishStatisticsSaver = AppDatabase.getInstance().getPunishStatisticsSaverDao().load(id);
        if (punishStatisticsSaver == null) {
            return -1;
        }
        punishStatisticsSaver.setPunishtime(punishTime);
        punishStatisticsSaver.setPunishTimeMillis(punishTimeMillis);
        punishStatisticsSaver.setRestPunishTime(restPunishTime);
        punishStatisticsSaver.setRestPunishTimeMillis(restPunishTimeMillis);
        punishStatisticsSaver.setScreen_on_times(screenOnTimes);
        punishStatisticsSaver.setEarned_points(earned_points);
        punishStatisticsSaver.setTask_detail(taskDetail);
        punishStatisticsSaver.saveToDbAndCloud();
        return punishStatisticsSaver.getId();
    }

    /**
     * Same as the overload above, except the stored task detail is left as it was.
     */
    public static long saveOnPunishFinished(long id, long punishTime, long punishTimeMillis, long restPunishTime, long restPunishTimeMillis, int screenOnTimes, int earned_points) {
        PunishStatisticsSaver punishStatisticsSaver = AppDatabase.getInstance().getPunishStatisticsSaverDao().load(id);
        if (punishStatisticsSaver == null) {
            return -1;
        }
        punishStatisticsSaver.setPunishtime(punishTime);
        punishStatisticsSaver.setPunishTimeMillis(punishTimeMillis);
        punishStatisticsSaver.setRestPunishTime(restPunishTime);
        punishStatisticsSaver.setRestPunishTimeMillis(restPunishTimeMillis);
        punishStatisticsSaver.setScreen_on_times(screenOnTimes);
        punishStatisticsSaver.setEarned_points(earned_points);
        punishStatisticsSaver.saveToDbAndCloud();
        return punishStatisticsSaver.getId();
    }

    /**
     * Marks the record skipped and stores the skip length and cost with the final lengths. When
     * skiped is true, splitWithTime subtracts skip_time from the span end. A non-empty skipTag
     * replaces the skip tag list with that single tag.
     */
    public static long skipPunishCount(long id, long punishTime, long punishTimeMillis, long restPunishTime, long restPunishTimeMillis, long skip_time, int skip_cost, int screenOnTimes, String skipTag) {
        PunishStatisticsSaver punishStatisticsSaver = AppDatabase.getInstance().getPunishStatisticsSaverDao().load(id);
        if (punishStatisticsSaver == null) {
            return -1;
        }
        punishStatisticsSaver.setPunishtime(punishTime);
        punishStatisticsSaver.setPunishTimeMillis(punishTimeMillis);
        punishStatisticsSaver.setRestPunishTime(restPunishTime);
        punishStatisticsSaver.setRestPunishTimeMillis(restPunishTimeMillis);
        punishStatisticsSaver.setSkip_time(skip_time);
        punishStatisticsSaver.setSkip_cost(skip_cost);
        punishStatisticsSaver.setScreen_on_times(screenOnTimes);
        punishStatisticsSaver.setSkiped(true);
        if (!TextUtils.isEmpty(skipTag)) {
            punishStatisticsSaver.setSkipTag(CollectionUtil.listOf(skipTag));
        }
        punishStatisticsSaver.saveToDbAndCloud();
        return punishStatisticsSaver.getId();
    }

    /**
     * Returns the row for this id, prepared for getter use, or null when no row exists.
     */
    public static PunishStatisticsSaver queryPunishStatisticsSaver(long id) {
        PunishStatisticsSaver saver = AppDatabase.getInstance().getPunishStatisticsSaverDao().load(id);
        if (saver != null) {
            saver.prepareDataToUse();
        }
        return saver;
    }

    /**
     * Same behaviour as queryPunishStatisticsSaver.
     */
    public static PunishStatisticsSaver getDataOfARow(long id) {
        PunishStatisticsSaver saver = AppDatabase.getInstance().getPunishStatisticsSaverDao().load(id);
        if (saver != null) {
            saver.prepareDataToUse();
        }
        return saver;
    }

    /**
     * Does nothing for an unknown id. It prepares first so that fields written back keep their
     * loaded values, then appends the package name. Names are not checked for duplicates, so the
     * same name can appear more than once.
     */
    public static void addDeletedWhiteListPackageNames(long id, String packageName) {
        PunishStatisticsSaver saver = AppDatabase.getInstance().getPunishStatisticsSaverDao().load(id);
        if (saver == null) {
            return;
        }
        saver.prepareDataToUse();
        saver.addDeletedWhiteList(packageName);
        saver.saveToDbAndCloud();
    }

    /**
     * Appends to the cached list from getDeletedWhiteList, then re-serializes the whole list into
     * the store through setDeletedWhiteList.
     */
    public void addDeletedWhiteList(String packageName) {
        List<String> whiteList = getDeletedWhiteList();
        whiteList.add(packageName);
        setDeletedWhiteList(whiteList);
    }

    /**
     * Returns null for an unknown id, but an empty list for a row with no stored names.
     */
    public static List<String> getDeletedWhiteListPackageNames(long id) {
        PunishStatisticsSaver saver = AppDatabase.getInstance().getPunishStatisticsSaverDao().load(id);
        if (saver == null) {
            return null;
        }
        saver.prepareDataToUse();
        return saver.getDeletedWhiteList();
    }

    @Override
    public void saveToLocal() {
        // insertOrReplace inserts a row for a new id and overwrites the row with the same id
        // otherwise.
        AppDatabase.getInstance().getPunishStatisticsSaverDao().insertOrReplace(this);
    }

    /**
     * Imports a batch, returning at once on null or empty input. Each item is prepared and its id
     * cleared, so the DAO inserts it as a new row instead of overwriting one with the same id. All
     * items are then written in one transaction.
     */
    public static void savePunishStatisticsToDbAndCloud(final List<PunishStatisticsSaver> punishStatisticsSavers) {
        if (CollectionUtil.isEmpty(punishStatisticsSavers)) {
            return;
        }
        for (PunishStatisticsSaver item : punishStatisticsSavers) {
            item.prepareDataToUse();
            item.setId(null);
        }
        Logger.debug("convertFromJsonFile", "before:" + punishStatisticsSavers);
        AppDatabase.getInstance().getPunishStatisticsSaverDao().saveInTx(punishStatisticsSavers);
        Logger.debug("convertFromJsonFile", "after allTarget:" + punishStatisticsSavers);
        // The message string is built before Logger.debug is called, so this line reloads every
        // local row even when debug output is off.
        Logger.debug("convertFromJsonFile", "after:" + new PunishStatisticsSaver().getAllLocalDataToUpload());
        // A blank saver is marked uploaded and passed to saveSettingFromLocalToCloud. On success
        // its upload tag is cleared, and on error it is marked uploaded again.
        final PunishStatisticsSaver settingSaver = new PunishStatisticsSaver();
        CloudSync.markUploaded(settingSaver);
        settingSaver.saveSettingFromLocalToCloud(new SaveCallback3() {
            @Override
            public void onSuccess() {
                CloudSync.clearUploadTag(settingSaver);
                Logger.debug("convertFromJsonFile", PUNISH_STATISTICS_SAVER + " onSuccess");
            }

            @Override
            public void onError(Exception e) {
                CloudSync.markUploaded(settingSaver);
                Logger.debug("convertFromJsonFile", PUNISH_STATISTICS_SAVER + " onError=" + e);
            }
        });
    }

    public static Pair<PunishStatisticsSaver, PunishStatisticsSaver> splitWithTime(PunishStatisticsSaver originalSaver, long splitTime) {
        // 计算开始时间和结束时间
        long startMillis = originalSaver.getStartTimeMillis();
        long endMillis = originalSaver.getPunishTimeMillis() + originalSaver.getRestPunishTimeMillis() + startMillis;
        long effectiveEndMillis = endMillis - (originalSaver.getSkiped() ? originalSaver.getSkip_time() : 0);
        // Returns (whole, null) when the session lies at or before splitTime, and (null, whole)
        // when it lies at or after. A skipped session from 09:00 with a 60-minute span and 30
        // minutes of skip_time has an effective end of 09:30, so a split at 09:45 returns it whole
        // as before. Anything else straddles the split.
        if (startMillis <= splitTime && effectiveEndMillis <= splitTime) {
            // dataA = originalSaver, dataB = null
            return Pair.create(originalSaver, null);
        }else if (startMillis >= splitTime && effectiveEndMillis >= splitTime) {
            // dataA = null, dataB = originalSaver
            return Pair.create(null, originalSaver);
        }
        PunishStatisticsSaver beforeSplit = (PunishStatisticsSaver) originalSaver.clone();
        PunishStatisticsSaver afterSplit = (PunishStatisticsSaver) originalSaver.clone();
        long beforeMills = 0, afterMills = 0, beforeRest = 0, afterRest = 0;
        // Pomodoro records are split along the pomo list in their task detail, so focus and rest
        // each land on the correct side. If the detail does not parse or has no pomos, the plain
        // time split is used with zero rest.
        if (TextUtils.equals(originalSaver.getType(), "statistics_type_pomodoro")) {
            PomodoroSituationHandler pomodoroSituationHandler = PomodoroSituationHandler.creatFromJson(originalSaver.getTask_detail());
            PomoAddBean pomoAddBean;
            List<PomoAddBean.Pomo> pomos;
            if (pomodoroSituationHandler == null || (pomoAddBean = pomodoroSituationHandler.getPomoAddBean()) == null || CollectionUtil.isEmpty((pomos = pomoAddBean.getPomos()))) {
                beforeMills = splitTime - startMillis;
                afterMills = endMillis - splitTime;
            }else {
                // 从最后一个番茄往前累计拆分时间之后的专注和休息时长
                int pomosCount = pomos.size();
                // Example: pomos of 25 minutes focus, 5 rest and 25 focus, a 10:00 start, a 10:55
                // end and a split at 10:40. leftMillis is 15 minutes, and the last pomo is clipped
                // to 15 minutes of focus. The later part gets 15 minutes focus and no rest, and
                // the earlier part gets 50 minus 15 = 35 minutes focus and 5 minutes rest.
                long leftMillis = endMillis - splitTime;
                long pomoTotalMillis = 0;
                long pomoPunishMillis = 0;
                long pomoRestMillis = 0;
                for (int i = pomosCount - 1; i >= 0; i--) {
                    PomoAddBean.Pomo pomo = pomos.get(i);
                    long pomoMillis = pomo.getTimeMin() * 60000L;
                    if (pomoTotalMillis + pomoMillis > leftMillis) {
                        pomoMillis = leftMillis - pomoTotalMillis;
                    }
                    pomoTotalMillis += pomoMillis;
                    if (pomo.isRest()) {
                        pomoRestMillis += pomoMillis;
                    }else {
                        pomoPunishMillis += pomoMillis;
                    }
                    // Once the total walked back from the end reaches leftMillis, the later part
                    // is fixed and the earlier part is the stored total minus it. Further
                    // iterations add zero and reassign the same values. If all pomos together are
                    // shorter than leftMillis, this never fires and every length stays 0.
                    if (pomoTotalMillis >= leftMillis) {
                        afterMills = pomoPunishMillis;
                        afterRest = pomoRestMillis;
                        beforeMills = originalSaver.getPunishTimeMillis() - afterMills;
                        beforeRest = originalSaver.getRestPunishTimeMillis() - afterRest;
                    }
                }
            }
        }else {
            // Plain split: each side counts its whole span as punish time, with zero rest even
            // when the original had rest. The later part runs to the nominal end, with skip time
            // still included.
            beforeMills = splitTime - startMillis;
            afterMills = endMillis - splitTime;
        }
        // 拆分前
        beforeSplit.setPunishtime((long) Math.ceil(beforeMills / 60000L + 1L));
        beforeSplit.setPunishTimeMillis(beforeMills);
        // Rest minutes are whole minutes only, rounded down: 299,000 ms gives 4.
        beforeSplit.setRestPunishTime((long) Math.floor(beforeRest / 60000L));
        beforeSplit.setRestPunishTimeMillis(beforeRest);
        // The skip flag and skip time stay only on the later part, so a straddling skip is counted
        // once, on the side after the split.
        beforeSplit.setSkip_time(0);
        beforeSplit.setSkiped(false);
        // 拆分后
        afterSplit.setPunishtime((long) Math.ceil(afterMills / 60000L + 1L));
        afterSplit.setPunishTimeMillis(afterMills);
        afterSplit.setRestPunishTime((long) Math.floor(afterRest / 60000L));
        afterSplit.setRestPunishTimeMillis(afterRest);
        return Pair.create(beforeSplit, afterSplit);
    }

    @Override
    public Object clone() {
        // Builds the copy through the field constructor and then prepares it, so scalar setters on
        // the copy change only the copy. The tag and white-list List objects are the same
        // instances as the original's. id and objectId are copied unchanged.
        PunishStatisticsSaver punishStatisticsSaver = new PunishStatisticsSaver(this.id, this.date, this.time, this.punishtime, this.restPunishTime, this.type, this.skiped, this.skip_time, this.skip_cost, this.screen_on_times, this.task_detail, this.delay_minutes, this.earned_points, this.objectId, this.skipTag, this.delayTag, this.jobTag, this.deletedWhiteList, this.timeMillis, this.punishTimeMillis, this.restPunishTimeMillis);
        punishStatisticsSaver.prepareDataToUse();
        return punishStatisticsSaver;
    }
}
