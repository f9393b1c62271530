/*
 * Records each pause of an app's monitoring as a local database row keyed by day and package,
 * holding its start, end and point cost, and adds those pauses up. pauseAppMonitor opens a pause
 * from the synced current time for the requested length. resumeAppMonitor shortens an existing
 * pause and lowers its cost. The static readers collect a day's rows by the start-of-day value
 * from TimeUtil.getTodayDateMillis.
 */
package com.pl.getaway.db.setting;

import android.util.Pair;

import androidx.annotation.Keep;

import com.pl.getaway.db.PauseAppMonitorSaverDao;
import com.pl.getaway.monitor.AppUsageWrapper;
import com.pl.getaway.util.ScheduleUtils;

import app.shared.AppDatabase;
import app.shared.CollectionUtil;
import app.shared.TimeUtil;

import java.util.List;

@Keep
public class PauseAppMonitorSaver {
    private Long id;
    /**
     * Start-of-day value used as the lookup key; today's rows match TimeUtil.getTodayDateMillis.
     */
    private long dateMillis;
    private String packageName;
    private long startMillis;
    private long endMills;
    private long costPoint;
    private boolean isDelayInFreeMode;

    public PauseAppMonitorSaver(Long id, long dateMillis, String packageName, long startMillis, long endMills, long costPoint, boolean isDelayInFreeMode) {
        this.id = id;
        this.dateMillis = dateMillis;
        this.packageName = packageName;
        this.startMillis = startMillis;
        this.endMills = endMills;
        this.costPoint = costPoint;
        this.isDelayInFreeMode = isDelayInFreeMode;
    }

    /**
     * Sums today's pauses for the package that touch its expected window, where start and end come
     * from advancedBlackSetting as times of day added to today's date. It also returns a pause
     * that is still running. A pause whose start or end lies inside the window adds its length
     * rounded up to whole minutes, so 90,000 ms adds 2. A pause covering the whole window adds its
     * raw length in milliseconds. Pauses wholly outside add nothing. With no rows today the result
     * is (0, null). If several pauses are still running, the last one in query order is returned.
     */
    public static Pair<Long, PauseAppMonitorSaver> getAlreadyPauseMillis(AppUsageWrapper appUsageWrapperInPause) {
        long todayDatemillis = TimeUtil.getTodayDateMillis();
        List<PauseAppMonitorSaver> pauseAppMonitorSavers = AppDatabase.getInstance().getPauseAppMonitorSaverDao()
                .queryBuilder().where(PauseAppMonitorSaverDao.Properties.DateMillis.eq(todayDatemillis)).where(PauseAppMonitorSaverDao.Properties.PackageName.eq(appUsageWrapperInPause.advancedBlackSetting.packageName)).list();
        if (CollectionUtil.isEmpty(pauseAppMonitorSavers))
            return Pair.create(0l, null);
        long alreadyPauseMillis = 0;
        PauseAppMonitorSaver currentPauseAppMonitorSaver = null;
        //用来比较，当前日期的预期休眠时间内是否被暂停,
        long todayExpectStart = todayDatemillis + ScheduleUtils.parseTimeOfDayMillis(appUsageWrapperInPause.advancedBlackSetting.start);
        long todayExpectEnd = todayDatemillis + ScheduleUtils.parseTimeOfDayMillis(appUsageWrapperInPause.advancedBlackSetting.end);
        long nowTodayDateMillis = TimeUtil.getSyncedTimeMillis();
        for (PauseAppMonitorSaver pauseAppMonitorSaver : pauseAppMonitorSavers) {
            if ((pauseAppMonitorSaver.endMills <= todayExpectEnd && pauseAppMonitorSaver.endMills >= todayExpectStart) || (pauseAppMonitorSaver.startMillis <= todayExpectEnd && pauseAppMonitorSaver.startMillis >= todayExpectStart)) {
                //暂停结束时间在预期休眠时间内或开始时间在预期休眠内
                alreadyPauseMillis += Math.ceil((pauseAppMonitorSaver.getEndMills() - pauseAppMonitorSaver.getStartMillis()) * 1.0 / (60 * 1000));//求整
                if (nowTodayDateMillis < pauseAppMonitorSaver.getEndMills())
                    //还未暂停结束
                    currentPauseAppMonitorSaver = pauseAppMonitorSaver;
            } else if (pauseAppMonitorSaver.endMills > todayExpectEnd && pauseAppMonitorSaver.startMillis < todayExpectStart) {
                //跨越预期休眠
                alreadyPauseMillis += pauseAppMonitorSaver.getEndMills() - pauseAppMonitorSaver.getStartMillis();
                if (nowTodayDateMillis < pauseAppMonitorSaver.getEndMills())
                    //还未暂停结束
                    currentPauseAppMonitorSaver = pauseAppMonitorSaver;

            }
        }
        return Pair.create(alreadyPauseMillis, currentPauseAppMonitorSaver);
    }

    public static List<PauseAppMonitorSaver> getPauseAppMonitorSavers(long dateMillis) {
        return AppDatabase.getInstance().getPauseAppMonitorSaverDao()
                .queryBuilder().where(PauseAppMonitorSaverDao.Properties.DateMillis.eq(dateMillis)).list();
    }

    /**
     * Adds the full length in milliseconds of every pause today, across all packages and with no
     * window check. Returns 0 when there are none.
     */
    public static long getTodayAlreadyPauseMillis() {
        List<PauseAppMonitorSaver> pauseAppMonitorSavers = AppDatabase.getInstance().getPauseAppMonitorSaverDao()
                .queryBuilder().where(PauseAppMonitorSaverDao.Properties.DateMillis.eq(TimeUtil.getTodayDateMillis())).list();
        if (CollectionUtil.isEmpty(pauseAppMonitorSavers))
            return 0;
        long alreadyPauseMillis = 0;
        for (PauseAppMonitorSaver pauseAppMonitorSaver : pauseAppMonitorSavers) {
            alreadyPauseMillis += pauseAppMonitorSaver.getEndMills() - pauseAppMonitorSaver.getStartMillis();
        }
        return alreadyPauseMillis;
    }

    public static List<PauseAppMonitorSaver> getTodayPauseAppMonitorSavers() {
        return getPauseAppMonitorSavers(TimeUtil.getTodayDateMillis());
    }

    /**
     * The pause starts at the synced current time and ends pausingTime ms later. The day key comes
     * separately from getTodayDateMillis.
     */
    public static void pauseAppMonitor(String packageName, long pausingTime, long costPoint, boolean isDelayInFreeMode) {
        PauseAppMonitorSaver pauseMillisSaver = new PauseAppMonitorSaver();
        pauseMillisSaver.setPackageName(packageName);
        pauseMillisSaver.setDateMillis(TimeUtil.getTodayDateMillis());
        long syncedTimeMillis = TimeUtil.getSyncedTimeMillis();
        pauseMillisSaver.setStartMillis(syncedTimeMillis);
        pauseMillisSaver.setEndMills(syncedTimeMillis + pausingTime);
        pauseMillisSaver.setCostPoint(costPoint);
        pauseMillisSaver.setIsDelayInFreeMode(isDelayInFreeMode);
        AppDatabase.getInstance().getPauseAppMonitorSaverDao().save(pauseMillisSaver);
    }

    public long getCostPoint() {
        return costPoint;
    }

    public long getDateMillis() {
        return dateMillis;
    }

    public long getEndMills() {
        return endMills;
    }

    public Long getId() {
        return id;
    }

    public boolean getIsDelayInFreeMode() {
        return isDelayInFreeMode;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getStartMillis() {
        return startMillis;
    }

    /**
     * Moves the end earlier by resumeTime, lowers costPoint by pointToDeduct, and saves the same
     * row. For example, a 30-minute pause resumed with 10 minutes of resumeTime then ends 20
     * minutes after its start.
     */
    public void resumeAppMonitor(long resumeTime, long pointToDeduct) {
        setEndMills(getEndMills() - resumeTime);
        setCostPoint(getCostPoint() - pointToDeduct);
        AppDatabase.getInstance().getPauseAppMonitorSaverDao().save(this);
    }

    public void setCostPoint(long costPoint) {
        this.costPoint = costPoint;
    }

    public void setDateMillis(long dateMillis) {
        this.dateMillis = dateMillis;
    }

    public void setEndMills(long endMills) {
        this.endMills = endMills;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsDelayInFreeMode(boolean isDelayInFreeMode) {
        this.isDelayInFreeMode = isDelayInFreeMode;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setStartMillis(long startMillis) {
        this.startMillis = startMillis;
    }

    public PauseAppMonitorSaver() {
    }

}
