/*
 * Records clock-ins per date and clock-in type, stored locally through ClockInSaverDao and
 * registered as a LeanCloud class. Each setter writes both a plain field and the object's
 * key-value store, and each getter reads the store back into its field. Rows built by the DAO
 * constructor fill only the fields, so getAllClockInSaverMap and the getXxxOfType queries run
 * prepareDataToUse on them before use. getKey joins date and type, and getAllClockInSaverMap
 * indexes stored rows by that key so that clockInOldDate, saveInTx and saveToLocal skip any date
 * and type already present. The cloud save overrides never call the superclass save; they only
 * report success and clear the upload tag.
 */
package com.pl.getaway.db;

import android.text.TextUtils;

import androidx.annotation.Keep;

import cn.leancloud.annotation.AVClassName;
import cn.leancloud.callback.SaveCallback;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.shared.AppDatabase;
import app.shared.CloudSync;
import app.shared.CollectionUtil;
import org.greenrobot.greendao.query.QueryBuilder;
import app.shared.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@AVClassName(ClockInSaver.CLOCK_IN_SAVER)
@Keep
public class ClockInSaver extends AbsAvObjectSaver implements Cloneable{
    public static final String CLOCK_IN_SAVER = "ClockInSaver";
    /**
     * Keys into the key-value store that the getters and setters below read and write.
     */
    public static final String ID = "id";
    public static final String DATE = "date";
    public static final String TIME = "time";
    public static final String REAL_TIME = "time";
    public static final String IS_FROM_OLD_DATA = "isFromOldData";
    public static final String MAKE_UP_TIME = "makeUpTime";
    public static final String CLOCK_IN_TYPE = "clockInType";
    private Long id;
    private String date;
    private long time;
    private long realTime;
    private boolean isFromOldData;
    private long makeUpTime;
    private int clockInType;
    /**
     * Holds the OBJECT_ID column value; getObjectId falls back to it when the superclass has no
     * object id.
     */
    private String objectId;

    /**
     * With isClockInSaverExistShouldGet set, today's first stored row of this type is reused, so
     * save updates that row. Otherwise, or when no such row exists, a fresh instance makes save
     * insert a new row. time comes from the caller, while realTime comes from the synced clock.
     */
    public static void clockInNow(int clockInType, long time, boolean isClockInSaverExistShouldGet){
        ClockInSaver clockInSaver = new ClockInSaver();
        if(isClockInSaverExistShouldGet) {
            QueryBuilder<ClockInSaver> qb = AppDatabase.getInstance().getClockInSaverDao().queryBuilder();
            qb
                    .where(ClockInSaverDao.Properties.ClockInType.eq(clockInType))
                    .where(ClockInSaverDao.Properties.Date.in(TimeUtil.getTodayDateString()));
            List<ClockInSaver> clockInSavers = qb.list();
            if(!CollectionUtil.isEmpty(clockInSavers)){
                clockInSaver = clockInSavers.get(0);
            }
        }
        clockInSaver.setDate(TimeUtil.getTodayDateString());
        clockInSaver.setTime(time);
        clockInSaver.setRealTime(TimeUtil.getSyncedTimeMillis());
        clockInSaver.setClockInType(clockInType);
        // greenDAO's save updates when the instance has an id and inserts otherwise.
        AppDatabase.getInstance().getClockInSaverDao().save(clockInSaver);
    }

    /**
     * Edits the caller's list in place. It drops every entry dated today and every entry whose
     * date and type are already stored, marks the rest as made up now, and saves them in one
     * transaction.
     */
    public static void clockInOldDate(List<ClockInSaver> clockInSavers){
        Iterator<ClockInSaver> clockInSaverIterator = clockInSavers.iterator();
        String today = TimeUtil.getTodayDateString();
        // Read once before the loop, so two incoming entries that share a date and type are both
        // kept and both saved.
        Map<String, ClockInSaver> clockInSaverMap = getAllClockInSaverMap();
        while (clockInSaverIterator.hasNext()){
            ClockInSaver clockInSaver = clockInSaverIterator.next();
            if(TextUtils.equals(today, clockInSaver.getDate())){
                // 当天的数据不录入
                clockInSaverIterator.remove();
                continue;
            }

            if(!clockInSaverMap.containsKey(getKey(clockInSaver))){
                clockInSaver.setIsFromOldData(true);
                // makeUpTime is the moment of backfilling, taken from the synced clock, not from
                // the entry's own date.
                clockInSaver.setMakeUpTime(TimeUtil.getSyncedTimeMillis());
            } else {
                clockInSaverIterator.remove();
            }
        }
        // This is the DAO's saveInTx, not the static one below, so no second duplicate check runs.
        AppDatabase.getInstance().getClockInSaverDao().saveInTx(clockInSavers);
    }

    /**
     * Rows come sorted by date and then time, so the first row seen for a key is the earliest, and
     * later rows with the same key are ignored. For example, two rows with the same date and type
     * and times 100 and 200 map to the one with time 100. An empty table gives an empty map.
     */
    public static Map<String, ClockInSaver> getAllClockInSaverMap(){
        List<ClockInSaver> clockInSavers;
        QueryBuilder<ClockInSaver> qb = AppDatabase.getInstance().getClockInSaverDao().queryBuilder();
        qb.orderAsc(ClockInSaverDao.Properties.Date, ClockInSaverDao.Properties.Time);
        clockInSavers = qb.list();
        Map<String, ClockInSaver> key2Clock = new HashMap<>();
        for(ClockInSaver clockInSaver : clockInSavers){
            clockInSaver.prepareDataToUse();
            String key = getKey(clockInSaver);
            if(!key2Clock.containsKey(key)){
                key2Clock.put(key, clockInSaver);
            }
        }
        return key2Clock;
    }

    public static List<ClockInSaver> getAllClockInOfType(int clockInType){
        List<ClockInSaver> clockInSavers;
        QueryBuilder<ClockInSaver> qb = AppDatabase.getInstance().getClockInSaverDao().queryBuilder();
        qb
                .where(ClockInSaverDao.Properties.ClockInType.eq(clockInType))
                .orderAsc(ClockInSaverDao.Properties.Date, ClockInSaverDao.Properties.Time);
        clockInSavers = qb.list();
        for(ClockInSaver clockInSaver: clockInSavers){
            clockInSaver.prepareDataToUse();
        }
        return clockInSavers;
    }

    /**
     * Sorts by realTime descending and takes the first row, so the result has the largest
     * realTime; returns null when the type has no rows.
     */
    public static ClockInSaver getLatestClockInOfType(int clockInType){
        List<ClockInSaver> clockInSavers;
        QueryBuilder<ClockInSaver> qb = AppDatabase.getInstance().getClockInSaverDao().queryBuilder();
        qb
                .where(ClockInSaverDao.Properties.ClockInType.eq(clockInType))
                .orderDesc(ClockInSaverDao.Properties.RealTime);
        clockInSavers = qb.list();
        if(CollectionUtil.isEmpty(clockInSavers)){
            return null;
        }
        clockInSavers.get(0).prepareDataToUse();
        return clockInSavers.get(0);
    }

    public static List<ClockInSaver> getClockInOfType(List<CalendarDay> dateList, int clockInType){
        // Each CalendarDay becomes a TimeUtil.formatDate string and is matched against DATE with
        // IN. The result holds one element per stored row, not one per requested day.
        String []dates = new String[dateList.size()];
        for(int i=0;i<dateList.size();i++){
            dates[i] = TimeUtil.formatDate(dateList.get(i).getDate().getTime());
        }
        List<ClockInSaver> clockInSavers;
        QueryBuilder<ClockInSaver> qb = AppDatabase.getInstance().getClockInSaverDao().queryBuilder();
        qb
                .where(ClockInSaverDao.Properties.ClockInType.eq(clockInType))
                .where(ClockInSaverDao.Properties.Date.in(dates))
                .orderAsc(ClockInSaverDao.Properties.Date, ClockInSaverDao.Properties.Time);
        clockInSavers = qb.list();
        for(ClockInSaver clockInSaver: clockInSavers){
            clockInSaver.prepareDataToUse();
        }
        return clockInSavers;
    }

    /**
     * A date string D with type 3 gives D___3. It reads through the getters, so date and type must
     * already be in the store.
     */
    public static String getKey(ClockInSaver clockInSaver){
        return clockInSaver.getDate() + "___" + clockInSaver.getClockInType();
    }

    public boolean getIsFromOldData() {
        isFromOldData = getBoolean(IS_FROM_OLD_DATA);
        return isFromOldData;
    }

    /**
     * Each element must be a ClockInSaver, or the cast throws ClassCastException. Only keys
     * already stored are skipped, so duplicates within avObjects itself are all saved.
     */
    public static <T> void saveInTx(List<T> avObjects) {
        final List<ClockInSaver> clockInSavers = new ArrayList<>(avObjects.size());
        Map<String, ClockInSaver> clocksMap = getAllClockInSaverMap();

        for (T avObject : avObjects) {
            ClockInSaver clockInSaver = (ClockInSaver) avObject;
            if(clocksMap.containsKey(getKey(clockInSaver))){
                continue;
            }
            clockInSavers.add(clockInSaver);
        }
        AppDatabase.getInstance().getClockInSaverDao().saveInTx(clockInSavers);
    }

    public long getMakeUpTime() {
        makeUpTime = getLong(MAKE_UP_TIME);
        return makeUpTime;
    }

    public void setIsFromOldData(boolean isFromOldData) {
        put(IS_FROM_OLD_DATA, isFromOldData);
        this.isFromOldData = isFromOldData;
    }

    public void setMakeUpTime(long makeUpTime) {
        put(MAKE_UP_TIME,makeUpTime);
        this.makeUpTime = makeUpTime;
    }

    public int getClockInType() {
        clockInType = getInt(CLOCK_IN_TYPE);
        return clockInType;
    }

    public void setClockInType(int clockInType) {
        put(CLOCK_IN_TYPE,clockInType);
        this.clockInType = clockInType;
    }

    public ClockInSaver(Long id, String date, long time,long realTime, boolean isFromOldData, long makeUpTime, int clockInType, String objectId) {
        this.id = id;
        this.date = date;
        this.time = time;
        this.realTime = realTime;
        this.isFromOldData = isFromOldData;
        this.makeUpTime = makeUpTime;
        this.clockInType = clockInType;
        this.objectId = objectId;
    }

    public ClockInSaver() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDate() {
        date = getString(DATE);
        return date;
    }

    public void setDate(String date) {
        put(DATE, date);
        this.date = date;
    }

    public long getRealTime() {
        realTime = getLong(REAL_TIME);
        return realTime;
    }

    public void setRealTime(long realTime) {
        put(REAL_TIME, realTime);
        this.realTime = realTime;
    }

    public long getTime() {
        time = getLong(TIME);
        return time;
    }

    public void setTime(long time) {
        put(TIME, time);
        this.time = time;
    }

    @Override
    public String getObjectId() {
        String id = super.getObjectId();
        if(!TextUtils.isEmpty(id)) {
            objectId = id;
        }
        return objectId;
    }

    @Override
    public void setObjectId(String objectId) {
        // Sets the field and the superclass together so both sources that getObjectId consults
        // agree.
        this.objectId = objectId;
        super.setObjectId(objectId);
    }

    @Override
    public void saveInBackground(final SaveCallback saveCallback) {
        saveCallback.done(null);
        CloudSync.clearUploadTag(this);
    }

    @Override
    public void saveInBackgroundNew() {
        CloudSync.clearUploadTag(this);
    }
    @Override
    public boolean deleteAllInCloudIfNotEmpty() {
        return true;
    }
    @Override
    public void deleteFromLocal(){
        AppDatabase.getInstance().getClockInSaverDao().delete(this);
    }
    @Override
    public void saveToDbAndCloud() {
        innerSaveToDbAndCloud(false);
    }

    @Override
    public void saveToLocal() {
        Map<String, ClockInSaver> saverMap = ClockInSaver.getAllClockInSaverMap();
        if(saverMap.containsKey(getKey(this))){
            return;
        }
        AppDatabase.getInstance().getClockInSaverDao().insertOrReplace(this);
    }

    @Override
    public List<ClockInSaver> getAllLocalDataToUpload() {
        return AppDatabase.getInstance().getClockInSaverDao().loadAll();
    }
    @Override
    public <T> void saveDataToLocal(List<T> avObjects, boolean isClearOldDataBeforeAdd) {
        // An empty list changes nothing, even with isClearOldDataBeforeAdd set, so the table is
        // never wiped without replacement data.
        if (!CollectionUtil.isEmpty(avObjects)) {
            if (isClearOldDataBeforeAdd) {
                AppDatabase.getInstance().getClockInSaverDao().deleteAll();
            }
            // After a clear, the duplicate check inside saveInTx sees an empty table, so every
            // entry in avObjects is saved.
            saveInTx(avObjects);
        }
    }

    @Override
    public void prepareDataToUse() {
        setId(id);
        setDate(date);
        setTime(time);
        setRealTime(realTime);
        setClockInType(clockInType);
    }

    /**
     * Overload resolution picks this for a primitive long argument, as in
     * ClockInSaverDao.updateKeyAfterInsert; Long arguments, null included, go to setId(Long).
     */
    public void setId(long id) {
        this.id = id;
    }
}
