/*
 * Keeps tallies of ad clicks and punishments in a local table reached through AppDatabase's
 * ClickAdMember dao, one row per timestamp, each with a minutes figure that is converted to a
 * click quota. findBetween and statsBetween query a time range. statsFrom, getPunishCountSince,
 * recordClicks and recordPunish match one exact timestamp. The two record methods upsert, so a
 * caller must pass the same timestamp to the writes and to the exact-match reads. Each write
 * refreshes minutes from AdMemberHelper.getDailyClickNeeded(), so a row carries the quota in force
 * at its last write.
 */
package com.pl.getaway.db;

import app.shared.AppDatabase;
import app.shared.CollectionUtil;
import app.shared.DealCheckResult;
import app.shared.TimeUtil;
import com.pl.getaway.util.AdMemberHelper;

import java.util.List;

public class ClickAdMember{
    public Long id;
    public long timeMillis;// 开始计时的时间戳
    public int clickCount; // 这段时间内记录的广告点击数量
    public int punishCount; // 这段时间内实际触发惩罚的次数
    /**
     * statsBetween reads 0 as 3, while statsFrom ignores 0 and falls back to 3 only when no
     * matching row has a positive value.
     */
    public int minutes; // 这段时间内规定的广告刷视频的时间，转换成点击数

    /**
     * Both bounds are inclusive, and rows come back newest first.
     */
    public static List<ClickAdMember> findBetween(long timeFrom, long timeTo) {
        return AppDatabase.getInstance().getClickAdMemberDao()
                .queryBuilder().where(ClickAdMemberrDao.Properties.ClickTimeMillis.ge(timeFrom))
                .where(ClickAdMemberrDao.Properties.ClickTimeMillis.le(timeTo)).orderDesc(ClickAdMemberrDao.Properties.ClickTimeMillis).list();
    }

    /**
     * Unlike findBetween, the upper bound is exclusive, so a row stamped exactly timeTo is left
     * out. The triple holds the quotient summed by the loop, the total clicks and their integer
     * ratio.
     */
    public static DealCheckResult<Integer, Integer, Integer> statsBetween(long timeFrom, long timeTo) {
        List<ClickAdMember> clickAdMembers = AppDatabase.getInstance().getClickAdMemberDao()
                .queryBuilder()
                .where(ClickAdMemberrDao.Properties.ClickTimeMillis.ge(timeFrom))
                .where(ClickAdMemberrDao.Properties.ClickTimeMillis.lt(timeTo)).list();
        // No matching rows gives (0, 0, 0) without entering the loop.
        if (CollectionUtil.isEmpty(clickAdMembers)) {
            return DealCheckResult.of(0, 0, 0);
        }
        int totalClicks = 0;
        int totalPunishTimes = 0;
        for (int i = 0; i < clickAdMembers.size(); i++) {
            ClickAdMember clickAdMember = clickAdMembers.get(i);
            totalClicks += clickAdMember.clickCount;
            // A row whose minutes is 0 uses 3, so the division below cannot divide by zero.
            int minutes = clickAdMember.minutes == 0 ? 3 : clickAdMember.minutes;
            totalPunishTimes += totalClicks / minutes;
        }
        // The ratio is guarded against zero: 9 clicks with a first value of 3 gives 3, and a first
        // value of 0 gives 0.
        return DealCheckResult.of(totalPunishTimes, totalClicks, totalPunishTimes == 0 ? 0 : totalClicks / totalPunishTimes);
    }

    /**
     * Sums the clicks of the rows stamped exactly timeFrom and divides them by the smallest
     * positive minutes among those rows. For example, rows (4 clicks, 3 min) and (5 clicks, 0 min)
     * give 9 over 3, so the result is (3, 9, 3).
     */
    public static DealCheckResult<Integer, Integer, Integer> statsFrom(long timeFrom) {
        List<ClickAdMember> clickAdMembers = AppDatabase.getInstance().getClickAdMemberDao()
                .queryBuilder()
                .where(ClickAdMemberrDao.Properties.ClickTimeMillis.eq(timeFrom)).list();
        if (CollectionUtil.isEmpty(clickAdMembers)) {
            return DealCheckResult.of(0, 0, 0);
        }
        int totalClicks = 0;
        int minMinutes = Integer.MAX_VALUE;
        for (int i = 0; i < clickAdMembers.size(); i++) {
            ClickAdMember clickAdMember = clickAdMembers.get(i);
            totalClicks += clickAdMember.clickCount;
            if (clickAdMember.minutes > 0 && clickAdMember.minutes < minMinutes) {
                minMinutes = clickAdMember.minutes;
            }
        }
        // If the value is still MAX_VALUE, no row had positive minutes, so the default of 3 keeps
        // the divisor valid.
        if(minMinutes == Integer.MAX_VALUE) {
            minMinutes = 3;
        }
        // Integer division truncates: 10 clicks over 3 gives 3.
        return DealCheckResult.of(totalClicks / minMinutes, totalClicks, minMinutes);
    }

    /**
     * Adds punishCount across the rows whose timestamp equals timeSince exactly, and gives 0 when
     * none match.
     */
    public static int getPunishCountSince(long timeSince){
        List<ClickAdMember> clickAdMembers = AppDatabase.getInstance().getClickAdMemberDao()
                .queryBuilder()
                .where(ClickAdMemberrDao.Properties.ClickTimeMillis.eq(timeSince)).list();
        if (CollectionUtil.isEmpty(clickAdMembers)) {
            return 0;
        }
        int totalPunishTimes = 0;
        for (int i = 0; i < clickAdMembers.size(); i++) {
            ClickAdMember clickAdMember = clickAdMembers.get(i);
            totalPunishTimes += clickAdMember.punishCount;
        }
        return totalPunishTimes;
    }

    /**
     * True when any row lies between the epoch and TimeUtil's current time, inclusive.
     */
    public static boolean hasRecords() {
        return !CollectionUtil.isEmpty(findBetween(0, TimeUtil.currentTimeMillis()));
    }

    /**
     * Adds incrementClicksCount to the row at this exact timestamp. If there is no such row, it
     * creates one with punishCount left at 0. For example, a stored count of 2 plus 3 is saved as
     * 5. If several rows share the timestamp, only the first one is changed.
     */
    public static void recordClicks(long timeMillis, int incrementClicksCount){
        List<ClickAdMember> clickAdMembers = AppDatabase.getInstance().getClickAdMemberDao().queryBuilder().where(ClickAdMemberrDao.Properties.ClickTimeMillis.eq(timeMillis)).list();
        if (CollectionUtil.isEmpty(clickAdMembers)) {
            ClickAdMember newClickAdMember = new ClickAdMember();
            newClickAdMember.setTimeMillis(timeMillis);
            newClickAdMember.setClickCount(incrementClicksCount);
            // Minutes is set on both branches, so the row follows the current quota rather than
            // the quota at creation.
            newClickAdMember.setMinutes(AdMemberHelper.getDailyClickNeeded());
            AppDatabase.getInstance().getClickAdMemberDao().save(newClickAdMember);
        } else {
            ClickAdMember clickAdMember = clickAdMembers.get(0);
            clickAdMember.setClickCount(clickAdMember.getClickCount() + incrementClicksCount);
            clickAdMember.setMinutes(AdMemberHelper.getDailyClickNeeded());
            AppDatabase.getInstance().getClickAdMemberDao().update(clickAdMember);
        }
    }

    /**
     * Same upsert as recordClicks, but it raises punishCount by one. A new row starts at 1, with
     * clickCount at 0.
     */
    public static void recordPunish(long timeMillis){
        List<ClickAdMember> clickAdMembers = AppDatabase.getInstance().getClickAdMemberDao().queryBuilder().where(ClickAdMemberrDao.Properties.ClickTimeMillis.eq(timeMillis)).list();
        if (CollectionUtil.isEmpty(clickAdMembers)) {
            ClickAdMember newClickAdMember = new ClickAdMember();
            newClickAdMember.setTimeMillis(timeMillis);
            newClickAdMember.setPunishCount(1);
            newClickAdMember.setMinutes(AdMemberHelper.getDailyClickNeeded());
            AppDatabase.getInstance().getClickAdMemberDao().save(newClickAdMember);
        } else {
            ClickAdMember clickAdMember = clickAdMembers.get(0);
            clickAdMember.setPunishCount(clickAdMember.getPunishCount()+1);
            clickAdMember.setMinutes(AdMemberHelper.getDailyClickNeeded());
            AppDatabase.getInstance().getClickAdMemberDao().update(clickAdMember);
        }
    }

    public ClickAdMember(Long id, long timeMillis, int clickCount,
            int punishCount, int minutes) {
        this.id = id;
        this.timeMillis = timeMillis;
        this.clickCount = clickCount;
        this.punishCount = punishCount;
        this.minutes = minutes;
    }

    /**
     * Leaves id null and every count at 0 for the record methods to fill.
     */
    public ClickAdMember() {
    }

    public int getClickCount() {
        return this.clickCount;
    }

    public long getTimeMillis() {
        return this.timeMillis;
    }

    public int getPunishCount() {
        return this.punishCount;
    }

    public int getMinutes() {
        return this.minutes;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public void setPunishCount(int punishCount) {
        this.punishCount = punishCount;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
