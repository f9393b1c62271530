/*
 * Keeps one stored DailyClickSaver row per date string, each holding a DailyClick of per-day
 * flags, and offers static helpers to read and change the row for today or for another day. Reads
 * go through getSaverOfDate, which queries by date and returns a fresh unsaved saver when no row
 * exists, so reading never creates a row. Writes go through update, which loads the saver, applies
 * a Change to its DailyClick and saves it. Both methods are synchronized on the class, so one
 * update's load, change and save cannot interleave with another's.
 */
package com.pl.getaway.db.dailyClick;

import androidx.annotation.Keep;

import app.shared.AppDatabase;
import app.shared.CollectionUtil;
import app.shared.TimeUtil;

import com.pl.getaway.db.DailyClickSaverDao;
import com.pl.getaway.situation.BaseSituationHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * One local row per day (keyed by the date string of TimeUtil.formatDate) holding that day's
 * DailyClick: which notices were shown, which situations were skipped and the monitor reward.
 * The static helpers read and write today's row unless they say otherwise.
 */
@Keep
public class DailyClickSaver {
    /**
     * Stays null for a saver that getSaverOfDate built because no row existed for its date yet.
     */
    private Long id;
    private String date;
    private DailyClick dailyClick;

    public DailyClickSaver(Long id, String date, DailyClick dailyClick) {
        this.id = id;
        this.date = date;
        this.dailyClick = dailyClick;
    }

    public DailyClickSaver() {
    }

    /**
     * Returns the stored row of the day, or a new unsaved one with an empty DailyClick.
     */
    public static synchronized DailyClickSaver getSaverOfDate(String date) {
        // Several rows could share a date; only the first one returned is used.
        List<DailyClickSaver> savers = AppDatabase.getInstance().getDailyClickSaverDao().queryBuilder()
                .where(DailyClickSaverDao.Properties.Date.eq(date))
                .list();
        DailyClickSaver saver;
        if (CollectionUtil.isEmpty(savers)) {
            saver = new DailyClickSaver(null, date, new DailyClick());
        } else {
            saver = savers.get(0);
            // A stored row may come back without a DailyClick, so one is created here and callers
            // can read and change it without null checks.
            if (saver.getDailyClick() == null) {
                saver.setDailyClick(new DailyClick());
            }
        }
        return saver;
    }

    public static DailyClick getToday() {
        return getSaverOfDate(TimeUtil.getTodayDateString()).getDailyClick();
    }

    public static DailyClick getYesterday() {
        return getSaverOfDate(yesterdayDate()).getDailyClick();
    }

    public static String yesterdayDate() {
        // Goes one day back from today's start and formats that instant as a date: if today starts
        // at millis T, the result is formatDate(T - 86,400,000).
        return TimeUtil.formatDate(TimeUtil.getTodayStart() - 24 * 60 * 60 * 1000L);
    }

    /**
     * Applies the change to the day's DailyClick and saves the row.
     */
    public static synchronized void update(String date, Change change) {
        // The class lock is held across load, change and save, so two updates to the same day
        // cannot both read the old value and overwrite each other. Calling the synchronized
        // getSaverOfDate inside works because Java monitors are reentrant.
        DailyClickSaver saver = getSaverOfDate(date);
        change.apply(saver.getDailyClick());
        // greenDAO's save inserts a new saver from getSaverOfDate and writes a loaded one back
        // over its existing row.
        AppDatabase.getInstance().getDailyClickSaverDao().save(saver);
    }

    public static void updateToday(Change change) {
        update(TimeUtil.getTodayDateString(), change);
    }

    public interface Change {
        void apply(DailyClick dailyClick);
    }

    /**
     * A situation is told apart by its start and end time.
     */
    public static String getHandlerFlag(BaseSituationHandler handler) {
        // For example, a handler with start 8 and end 9 gives "8-9". Two situations with equal
        // start and end share one flag.
        return handler.getStart() + "-" + handler.getEnd();
    }

    public static boolean isPomoSkiped(BaseSituationHandler handler) {
        // Only today's row is read, so a skip recorded on an earlier day does not count here.
        List<String> flags = getToday().pomoSkipedFlag;
        return flags != null && flags.contains(getHandlerFlag(handler));
    }

    public static void setPomoSkiped(BaseSituationHandler handler, boolean skiped) {
        final String flag = getHandlerFlag(handler);
        // setFlag may create a new list, so its result is assigned back into the DailyClick before
        // update saves it.
        updateToday(dailyClick -> dailyClick.pomoSkipedFlag = setFlag(dailyClick.pomoSkipedFlag, flag, skiped));
    }

    public static boolean isSleepSkiped(BaseSituationHandler handler) {
        List<String> flags = getToday().sleepSkipedFlag;
        return flags != null && flags.contains(getHandlerFlag(handler));
    }

    public static void setSleepSkiped(BaseSituationHandler handler, boolean skiped) {
        final String flag = getHandlerFlag(handler);
        updateToday(dailyClick -> dailyClick.sleepSkipedFlag = setFlag(dailyClick.sleepSkipedFlag, flag, skiped));
    }

    /**
     * Each skip of the punishment adds one entry, so the count is the number of skips today.
     */
    public static void addPunishMaxSkiped(BaseSituationHandler handler) {
        final String flag = getHandlerFlag(handler);
        updateToday(dailyClick -> {
            if (dailyClick.punishSkipedFlag == null) {
                dailyClick.punishSkipedFlag = new ArrayList<>();
            }
            // Unlike setFlag, this keeps duplicates, so the count read by getPunishMaxSkipedCount
            // can go above one.
            dailyClick.punishSkipedFlag.add(flag);
        });
    }

    public static int getPunishMaxSkipedCount(BaseSituationHandler handler) {
        List<String> flags = getToday().punishSkipedFlag;
        if (flags == null) {
            return 0;
        }
        String flag = getHandlerFlag(handler);
        int count = 0;
        // Counts equal entries; after three addPunishMaxSkiped calls for the same handler today,
        // this returns 3.
        for (String f : flags) {
            if (flag.equals(f)) {
                count++;
            }
        }
        return count;
    }

    public static List<String> setFlag(List<String> flags, String flag, boolean set) {
        if (flags == null) {
            flags = new ArrayList<>();
        }
        if (set) {
            // Setting never adds a second copy, so the single remove below clears the flag, even
            // though List.remove drops only the first match.
            if (!flags.contains(flag)) {
                flags.add(flag);
            }
        } else {
            flags.remove(flag);
        }
        return flags;
    }

    /**
     * Clock-in types: 1 sleep, 2 wake-up, 3 pomodoro, 4 monitor.
     */
    public static boolean hadNoticeClockInSatisfied(int type) {
        DailyClick today = getToday();
        // Any type other than 1 to 4 returns false.
        switch (type) {
            case 1:
                return today.noticeClockInSatisfiedSleep;
            case 2:
                return today.noticeClockInSatisfiedWakeUp;
            case 3:
                return today.noticeClockInSatisfiedPomo;
            case 4:
                return today.noticeClockInSatisfiedMonitor;
            default:
                return false;
        }
    }

    public static boolean hadNoticeClockInCycleSatisfied(int type) {
        DailyClick today = getToday();
        switch (type) {
            case 1:
                return today.noticeClockInCycleSatisfiedSleep;
            case 2:
                return today.noticeClockInCycleSatisfiedWakeUp;
            case 3:
                return today.noticeClockInCycleSatisfiedPomo;
            case 4:
                return today.noticeClockInCycleSatisfiedMonitor;
            default:
                return false;
        }
    }

    public static boolean isNoticeSignIn() {
        return getToday().noticeSignIn;
    }

    public static boolean isNoticeCheckSelfDisciplineChallengeResult() {
        return getToday().noticeCheckSelfDisciplineChallengeResult;
    }

    public static boolean isNoticePushToUsePomo() {
        return getToday().noticePushToUsePomo;
    }

    public static void setNoticePushToUsePomo(boolean value) {
        updateToday(dailyClick -> dailyClick.noticePushToUsePomo = value);
    }

    public static boolean isNoticePushToUsePunishMorning() {
        return getToday().noticePushToUsePunishMorning;
    }

    public static void setNoticePushToUsePunishMorning(boolean value) {
        updateToday(dailyClick -> dailyClick.noticePushToUsePunishMorning = value);
    }

    public static boolean isNoticePushToUsePunishNoon() {
        return getToday().noticePushToUsePunishNoon;
    }

    public static void setNoticePushToUsePunishNoon(boolean value) {
        updateToday(dailyClick -> dailyClick.noticePushToUsePunishNoon = value);
    }

    public static boolean isNoticePushToUseSleep() {
        return getToday().noticePushToUseSleep;
    }

    public static void setNoticePushToUseSleep(boolean value) {
        updateToday(dailyClick -> dailyClick.noticePushToUseSleep = value);
    }

    public static boolean hasNoticedDailyReport() {
        return getToday().noticeDailyReport;
    }

    public static void setTodayDailyReportNotice(boolean value) {
        updateToday(dailyClick -> dailyClick.noticeDailyReport = value);
    }

    public static boolean hasNoticedMemberRenew() {
        return getToday().noticeMemberRenew;
    }

    public static void setTodayNoticeMemberRenew(boolean value) {
        updateToday(dailyClick -> dailyClick.noticeMemberRenew = value);
    }

    public static boolean hasNoticedDealRefund() {
        return getToday().noticeDealRefund;
    }

    public static void setTodayNoticeDealRefund(boolean value) {
        updateToday(dailyClick -> dailyClick.noticeDealRefund = value);
    }

    public static void setTodayBeenCleanedNotice(boolean value) {
        updateToday(dailyClick -> dailyClick.noticeBeenCleaned = value);
    }

    public static boolean hadShowUserSignUpHint() {
        return getToday().showUserSignUpHint;
    }

    public static void setShowUserSignUpHint(boolean value) {
        updateToday(dailyClick -> dailyClick.showUserSignUpHint = value);
    }

    /**
     * The reward for the monitor is given once per day; a non-zero id means it was given.
     */
    public static long getRewardMonitorPointHistorySaverId(boolean yesterday) {
        // On a day with no stored row, this returns the value of a fresh DailyClick and creates no
        // row.
        DailyClick dailyClick = yesterday ? getYesterday() : getToday();
        return dailyClick.rewardMonitorPointHistorySaverId;
    }

    public static void setRewardMonitorPointHistorySaverIdAndScore(long historySaverId, int score, boolean yesterday) {
        // Both fields change inside one Change, so a single update call saves them together.
        update(yesterday ? yesterdayDate() : TimeUtil.getTodayDateString(), dailyClick -> {
            dailyClick.rewardMonitorPointHistorySaverId = historySaverId;
            dailyClick.punishScore = score;
        });
    }

    public static void setRewardMonitorScore(long dayStartMillis, int score) {
        // The row is chosen by formatting dayStartMillis, so any day can be written; if that day
        // has no row yet, this save creates one.
        update(TimeUtil.formatDate(dayStartMillis), dailyClick -> dailyClick.punishScore = score);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public DailyClick getDailyClick() {
        return dailyClick;
    }

    public void setDailyClick(DailyClick dailyClick) {
        this.dailyClick = dailyClick;
    }
}
