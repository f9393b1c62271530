/*
 * Keeps a history of point changes, each record holding a reward, a numeric type, a reason, a
 * time, and snapshots of the current total and locked points. Every value lives twice: in a plain
 * field that the DAO's constructor path fills, and in the inherited key-value map that the getters
 * read and the setters write. Records loaded through the constructor therefore go through
 * prepareDataToUse before their getters are used. Static helpers create records, query them by
 * type and time window, derive today's and yesterday's sign-in state, and count consecutive
 * sign-in days. Cloud saving is switched by trueSave, which is read once when the class loads.
 */
package com.pl.getaway.db;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import cn.leancloud.annotation.AVClassName;
import cn.leancloud.callback.SaveCallback;

import com.pl.getaway.handler.PointsManager;
import com.pl.getaway.handler.TimeSyncHandler;
import com.pl.getaway.network.bean.SettingConfig;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.shared.AppDatabase;
import app.shared.CallableTask;
import app.shared.CloudSync;
import app.shared.CollectionUtil;
import io.reactivex.Observable;
import app.shared.PreferenceHelper;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import io.reactivex.functions.Function;
import app.shared.TimeUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@AVClassName(PointsHistorySaver.POINTS_HISTORY_SAVER)
@Keep
public class PointsHistorySaver extends AbsAvObjectSaver {
    /**
     * These are the keys of the inherited key-value map; each getter and setter below must use the
     * same key for its value.
     */
    public final static String POINTS_HISTORY_SAVER = "PointsHistorySaver";
    public final static String TIME = "time";
    public final static String REASON = "reason";
    public final static String REWARD = "reward";
    public final static String TOTAL = "total";
    public final static String TOTAL_LOCKED = "totalLocked";
    public final static String TYPE = "type";
    /**
     * Plain fields mirror the map. The DAO's constructor sets only these, and the getters
     * overwrite them from the map on every read.
     */
    private Long id;
    private int reward;
    private int type;
    private String reason;
    private long time;
    private int total;
    private int totalLocked;

    /**
     * Evaluated once, when the class is loaded. When it is false, saveInBackground and
     * saveInBackgroundNew skip the superclass save.
     */
    public static boolean trueSave = ! SettingConfig.parseSettingConfig(4320000000L).isPointHistorySaverSaveClose();

    public PointsHistorySaver(Long id, int reward, int type, String reason, long time, int total, int totalLocked) {
        this.id = id;
        this.reward = reward;
        this.type = type;
        this.reason = reason;
        this.time = time;
        this.total = total;
        this.totalLocked = totalLocked;
    }

    public PointsHistorySaver() {
    }

    /**
     * Saves locally only and returns the record. Total and totalLocked are snapshots of
     * PointsManager taken at call time and are not recomputed later.
     */
    public static PointsHistorySaver createPointHistory(int reward, int type, String reason){
        PointsHistorySaver pointsHistorySaver = new PointsHistorySaver();
        pointsHistorySaver.setReward(reward);
        pointsHistorySaver.setType(type);
        pointsHistorySaver.setReason(reason);
        pointsHistorySaver.setTime(TimeUtil.getSyncedTimeMillis());
        pointsHistorySaver.setTotal(PointsManager.getPoints());
        pointsHistorySaver.setTotalLocked(PointsManager.getLockedPoints());
        pointsHistorySaver.saveToLocal();
        return pointsHistorySaver;
    }

    @Override
    public void saveToLocal(){
        AppDatabase.getInstance().getPointsHistorySaverDao().save(this);
    }
    @Override
    public void saveToDbAndCloud() {
        innerSaveToDbAndCloud(false);

    }

    /**
     * Fills the same values as createPointHistory, but stores the record through saveToDbAndCloud
     * and does not return it.
     */
    public static void savePointHistory(int reward, int type, String reason){
        PointsHistorySaver pointsHistorySaver = new PointsHistorySaver();
        pointsHistorySaver.setReward(reward);
        pointsHistorySaver.setType(type);
        pointsHistorySaver.setReason(reason);
        pointsHistorySaver.setTime(TimeUtil.getSyncedTimeMillis());
        pointsHistorySaver.setTotal(PointsManager.getPoints());
        pointsHistorySaver.setTotalLocked(PointsManager.getLockedPoints());
        pointsHistorySaver.saveToDbAndCloud();
    }
    /**
     * Uses the caller's time instead of the synced clock, while the total snapshots still come
     * from the current PointsManager values.
     */
    public static void savePointHistory(int reward, int type, long time, String reason){
        PointsHistorySaver pointsHistorySaver = new PointsHistorySaver();
        pointsHistorySaver.setReward(reward);
        pointsHistorySaver.setType(type);
        pointsHistorySaver.setReason(reason);
        pointsHistorySaver.setTime(time);
        pointsHistorySaver.setTotal(PointsManager.getPoints());
        pointsHistorySaver.setTotalLocked(PointsManager.getLockedPoints());
        pointsHistorySaver.saveToDbAndCloud();
    }


        public static void savePointHistoryOnceADay(int reward, int type, String reason) {
            // The window runs from today's midnight, as CalendarDay reports it, to the same
            // instant plus 86400000 ms, one day. Passing true keeps zero-reward records in the
            // result, so any record of this type today, even one with reward 0, makes a second
            // call on the same day return without saving.
            List<PointsHistorySaver> historys = searchHistoryDuring(type, CalendarDay.today().getDate().getTime(), CalendarDay.today().getDate().getTime() + 86400000L, true);
            if (CollectionUtil.size(historys) > 0) {
                return;
            }

            PointsHistorySaver pointsHistorySaver = new PointsHistorySaver();
            pointsHistorySaver.setReward(reward);
            pointsHistorySaver.setType(type);
            pointsHistorySaver.setReason(reason);
            pointsHistorySaver.setTime(TimeUtil.getSyncedTimeMillis());
            pointsHistorySaver.setTotal(PointsManager.getPoints());
            pointsHistorySaver.setTotalLocked(PointsManager.getLockedPoints());
            pointsHistorySaver.saveToDbAndCloud();
        }


    /**
     * The callable runs lazily on each subscription, on whatever scheduler the subscriber applies,
     * and emits one SignInWrapper.
     */
    public static Observable<SignInWrapper> hadSignedInToday(){
        return Observable.fromCallable(new CallableTask<Long>() {
            @Override
            public Long call() {
                return TimeSyncHandler.getCurrentServerMillis();
            }
        })
                .map(new Function<Long, SignInWrapper>() {
            @Override
            public SignInWrapper apply(Long current) {
                SignInWrapper wrapper = new SignInWrapper();
                // When the server time is -1, the wrapper keeps its defaults: hadSignedToday true,
                // hadSignedYestoday false and currentMillis 0.
                if (current == -1L)
                    return wrapper;
                wrapper.currentMillis = current;
                // todayMillis serves as the start of the day. Today's window runs from it to
                // current, and yesterday's runs from 86400000 ms before it up to it.
                long todayMillis = TimeUtil.parseDateMillis(TimeUtil.formatDate(current));
                AppDatabase.getInstance().clearAll();
                // Only type 1 records count as a sign-in. greenDAO's between includes both ends,
                // so a record at exactly current still counts.
                if (CollectionUtil.isEmpty(AppDatabase.getInstance().getPointsHistorySaverDao().queryBuilder().
                        where(PointsHistorySaverDao.Properties.Type.eq(1)).where(PointsHistorySaverDao.Properties.Time.between(todayMillis, current)).list()))
                    wrapper.hadSignedToday = false;
                else
                    wrapper.hadSignedToday = true;
                // The preference check is separate from the query. A stored last_signin_millis at
                // or after the start of the local date string's day marks today as signed even
                // when no local type 1 record exists.
                long today = TimeUtil.parseDateMillis(TimeUtil.getTodayDateString());
                long lastSignToRemoteMills = PreferenceHelper.getLong("last_signin_millis", 0L);
                if(lastSignToRemoteMills >= today)
                    wrapper.hadSignedToday = true;
                // Both ends of this window are inclusive too, so a type 1 record at exactly
                // todayMillis counts for yesterday as well as today.
                if(CollectionUtil.isEmpty(AppDatabase.getInstance().getPointsHistorySaverDao().queryBuilder().
                        where(PointsHistorySaverDao.Properties.Type.eq(1)).where(PointsHistorySaverDao.Properties.Time.between(todayMillis - 86400000L, todayMillis)).list()))
                    wrapper.hadSignedYestoday = false;
                else
                    wrapper.hadSignedYestoday = true;
                return wrapper;

            }
        });

    }

    /**
     * Passing false drops records whose reward is 0.
     */
    public static List<PointsHistorySaver> searchHistoryToday(int type){
        return searchHistoryDuring(type, CalendarDay.today().getDate().getTime(),
                CalendarDay.today().getDate().getTime() + 86400000L, false);
    }

    @NonNull
    public static List<PointsHistorySaver> searchHistoryDuring(int type, long start, long end, boolean includedInsepection){
        // The array is sized exactly, since every element is handed to where as an extra
        // condition: one time condition when includedInsepection is true, or that plus reward not
        // equal to 0 when it is false.
        WhereCondition condition[] = null;
        if(includedInsepection)
            condition = new WhereCondition[1];
        else
            condition = new WhereCondition[2];
        condition[0] = PointsHistorySaverDao.Properties.Time.between(start, end);
        if(!includedInsepection)
            condition[1] = PointsHistorySaverDao.Properties.Reward.notEq(0);
        // Matches the type and every condition, ordered by ascending time; greenDAO returns an
        // empty list when nothing matches.
        List<PointsHistorySaver> history = AppDatabase.getInstance().getPointsHistorySaverDao()
                .queryBuilder().where(PointsHistorySaverDao.Properties.Type.eq(type), condition).orderAsc(PointsHistorySaverDao.Properties.Time).build().list();
        for (PointsHistorySaver p :
                history) {
            // The DAO's constructor filled only the plain fields, and the getters read the map, so
            // each record is copied into the map before callers use it.
            p.prepareDataToUse();
        }
        return history;
    }

    public static PointsHistorySaver getHistoryById(long id){
        // greenDAO's load returns null when no row has this id, so callers must pass an id that
        // exists.
        PointsHistorySaver pointsHistorySaver = AppDatabase.getInstance().getPointsHistorySaverDao().load(id);
        pointsHistorySaver.prepareDataToUse();
        return pointsHistorySaver;
    }

    /**
     * Loads all history ordered by time, leaving out zero-reward entries of types 19 to 22.
     */
    public static List<PointsHistorySaver> loadAllPointHistory() {
        QueryBuilder<PointsHistorySaver> historySaverQueryBuilder = AppDatabase.getInstance().getPointsHistorySaverDao().queryBuilder();
        List<PointsHistorySaver> savers = historySaverQueryBuilder.orderAsc(PointsHistorySaverDao.Properties.Time).build().list();
        for (PointsHistorySaver pointsHistorySaver :
                savers) {
            // Preparing every record first is needed because the filter below calls getType and
            // getReward, which read the map.
            pointsHistorySaver.prepareDataToUse();
        }
        // Removing through the iterator avoids the ConcurrentModificationException that removing
        // inside a for-each loop would raise.
        Iterator<PointsHistorySaver> iterator= savers.iterator();
        while (iterator.hasNext()){
            PointsHistorySaver pointsHistorySaver = iterator.next();
            switch (pointsHistorySaver.getType()){
                case 19:
                case 20:
                case 21:
                case 22:
                    if(pointsHistorySaver.getReward() == 0)
                        iterator.remove();
                    break;
            }
        }

        return savers;
    }

    public static void deleteAll(){
        // Removes every local row of this table; nothing here touches the cloud.
        AppDatabase.getInstance().getPointsHistorySaverDao().deleteAll();
    }

    /**
     * Returns true only for the listed type codes. For example, 10 and 35 give true, while 5, 0,
     * negative numbers and anything above 35 give false.
     */
    public static final boolean  positiveType(int type) {
        switch (type){
            case 1:
            case 2:
            case 3:
            case 10:
            case 4:
            case 8:
            case 12:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
                return true;
            default:
                return false;
        }
    }

    @Override
    public <T> void saveDataToLocal(List<T> uniqueDataList, boolean deleteAllFirst) {
        // An empty list returns before anything is deleted, so deleteAllFirst then leaves the
        // table untouched.
        if (CollectionUtil.isEmpty(uniqueDataList))
            return;
        if (deleteAllFirst)
            AppDatabase.getInstance().getPointsHistorySaverDao().deleteAll();
        List<PointsHistorySaver> savers = new ArrayList<>(uniqueDataList.size());
        for (PointsHistorySaver pointsHistorySaver :
                (List<PointsHistorySaver>) (List) uniqueDataList) {
            savers.add(pointsHistorySaver);
        }
        // saveInTx writes all records in one transaction, inserting those without an id and
        // updating those that have one.
        AppDatabase.getInstance().getPointsHistorySaverDao().saveInTx(savers);
    }

    @Override
    public List<PointsHistorySaver> getAllLocalDataToUpload() {
        // Returns every stored row as the DAO loads it, through the constructor path.
        return AppDatabase.getInstance().getPointsHistorySaverDao().loadAll();
    }

    @Override
    public void deleteFromLocal() {
        // Deletes the row whose key is this record's id.
        AppDatabase.getInstance().getPointsHistorySaverDao().delete(this);
    }

    @Override
    public boolean deleteAllInCloudIfNotEmpty() {
        // Always reports false.
        return false;
    }

    @Override
    public void saveInBackground(SaveCallback callback) {
        // When trueSave is false, the callback is completed at once with null and the record is
        // passed to CloudSync.markUploaded, without the superclass save.
        if (trueSave) {
            super.saveInBackground(callback);
        } else {
            callback.done(null);
            CloudSync.markUploaded(this);
        }
    }

    @Override
    public void saveInBackgroundNew() {
        // Same switch as saveInBackground, but with no callback to complete.
        if (trueSave) {
            super.saveInBackgroundNew();
        } else {
            CloudSync.markUploaded(this);
        }
    }

    @Override
    public void prepareDataToUse() {
        // Each setter puts the current field value into the map. Calling this again only rewrites
        // the same values.
        setReward(reward);
        setType(type);
        setReason(reason);
        setTime(time);
        setTotal(total);
        setTotalLocked(totalLocked);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getReward() {
        // Each read also overwrites the field with the map's value, so the field follows the map.
        return reward = getInt(REWARD);
    }

    public void setReward(int reward) {
        // Setters write both the map and the field, keeping the two copies in step.
        put(REWARD, reward);
        this.reward = reward;
    }

    public int getType() {
        return type = getInt(TYPE);
    }

    public void setType(int type) {
        put(TYPE, type);
        this.type = type;
    }

    public String getReason() {
        return reason = getString(REASON);
    }

    public void setReason(String reason) {
        put(REASON, reason);
        this.reason = reason;
    }

    public long getTime() {
        return time = getLong(TIME);
    }

    public void setTime(long time) {
        put(TIME, time);
        this.time = time;
    }

    // Integer.MIN_VALUE marks a record that has no stored total
    public int getTotal() {
        // The field is overwritten on every call, so after a read without the key it holds
        // Integer.MIN_VALUE as well.
        if (has(TOTAL)) {
            total = getInt(TOTAL);
        } else {
            total = Integer.MIN_VALUE;
        }
        return total;
    }

    public void setTotal(int total) {
        put(TOTAL, total);
        this.total = total;
    }

    public int getTotalLocked() {
        // Same rule as getTotal: Integer.MIN_VALUE when the map has no TOTAL_LOCKED key.
        if (has(TOTAL_LOCKED)) {
            totalLocked = getInt(TOTAL_LOCKED);
        } else {
            totalLocked = Integer.MIN_VALUE;
        }
        return totalLocked;
    }

    public void setTotalLocked(int totalLocked) {
        put(TOTAL_LOCKED, totalLocked);
        this.totalLocked = totalLocked;
    }

    /**
     * Result type of hadSignedInToday. Its defaults are what the caller receives when the server
     * time is -1.
     */
    public static class SignInWrapper{
        public boolean hadSignedToday = true;
        public boolean hadSignedYestoday = false;
        public long currentMillis;

        @Override
        public String toString() {
            return "SignInWrapper{" +
                    "hadSignedToday=" + hadSignedToday +
                    ", hadSignedYestoday=" + hadSignedYestoday +
                    ", currentMillis=" + currentMillis +
                    '}';
        }
    }

    /**
     * 连续打卡几天
     */
    public static int continuousSignInCount(int type) {
        // Loads every record of the given type, in ascending order by time.
        QueryBuilder<PointsHistorySaver> historySaverQueryBuilder = AppDatabase.getInstance().getPointsHistorySaverDao().queryBuilder();
        List<PointsHistorySaver> savers = historySaverQueryBuilder
                .orderAsc(PointsHistorySaverDao.Properties.Time)
                .where(PointsHistorySaverDao.Properties.Type.eq(type))
                .build().list();
        // today starts at midnight of the current day and yestodayStart one day earlier; each
        // counted record in the second case shifts both back one day.
        int daysSign = 0;
        //今天
        long today = CalendarDay.today().getDate().getTime();
        //昨天开始的时间
        long yestodayStart = CalendarDay.today().getDate().getTime() - 86400000L;
        // The loop stops at the first record that falls outside both tests. For example, records
        // at yesterday 10:00 and then today 09:00 first count 1 and shift the window back, after
        // which today 09:00 lies above the new today and counts 2.
        for (PointsHistorySaver saver :
                savers) {
            saver.prepareDataToUse();
            long signTime = saver.getTime();
            //如果签到时间大于今天则处理下一个
            if (signTime > today) {
                daysSign++;
                continue;
            }
            //如果时间小于今天并且大于昨天，则往前推
            if (signTime < today && signTime > yestodayStart) {
                daysSign++;
                today -= 86400000L;
                yestodayStart -= 86400000L;
                continue;
            }
            //其余情况结束循环
            break;
        }
        // Returns 0 when there are no records of this type.
        return daysSign;
    }
}
