/*
 * Holds one day's per-user flags, counters and skip lists, and folds a second copy into this one.
 * merge treats each boolean flag as sticky, so a flag ends up true if either copy had it true. It
 * takes the larger job count and appends the other copy's skip entries. It adopts the other copy's
 * monitor-point saver id and punish score together, but only when this copy has no id yet.
 * toString prints every field in declaration order.
 */
package com.pl.getaway.db.dailyClick;

import androidx.annotation.Keep;

import app.shared.CollectionUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@Keep
public class DailyClick {
    /**
     * These lists may be null; merge creates each one only when the other copy brings non-empty
     * entries for it.
     */
    public List<String> pomoSkipedFlag;
    public List<String> punishSkipedFlag;
    public List<String> sleepSkipedFlag;

    public boolean noticeDailyReport;
    public boolean noticeCheckPermission;
    public boolean noticeCheckGuide;
    public boolean noticeBeenCleaned;
    public boolean noticeMemberRenew;
    public boolean noticeDealRefund;
    public boolean noticeMonitorPoint;
    /**
     * Zero means no saver id has been recorded; merge relies on this to decide whether to adopt
     * the other copy's id and score.
     */
    public long rewardMonitorPointHistorySaverId;
    public int punishScore;
    public int doneJobCount;
    public boolean noticePushToUsePomo;
    public boolean noticePushToUsePunishMorning;
    public boolean noticePushToUsePunishNoon;
    public boolean noticePushToUseSleep;
    public boolean noticeSignIn;
    public boolean noticeCheckSelfDisciplineChallengeResult;
    public boolean noticeClockInSatisfiedWakeUp;
    public boolean noticeClockInSatisfiedPomo;
    public boolean noticeClockInSatisfiedMonitor;
    public boolean noticeClockInSatisfiedSleep;
    public boolean noticeClockInCycleSatisfiedWakeUp;
    public boolean noticeClockInCycleSatisfiedPomo;
    public boolean noticeClockInCycleSatisfiedMonitor;
    public boolean noticeClockInCycleSatisfiedSleep;
    public boolean showUserSignUpHint;

    /**
     * The argument must be non-null: the flag loop swallows errors, but the field reads after it
     * do not.
     */
    public void merge(DailyClick dailyClick){
        // Any boolean flag set on the other instance is carried over via reflection
        try {
            // getDeclaredFields covers only this class's own fields, all public here, so no
            // setAccessible call is needed.
            Field[] fields = DailyClick.class.getDeclaredFields();
            if (fields != null) {
                for (Field f : fields) {
                    // Only primitive boolean fields pass this check; the lists, the long and the
                    // ints are merged by hand below.
                    if (f.getType().equals(boolean.class)) {
                        try {
                            boolean value = f.getBoolean(dailyClick);
                            // Only true is ever written, so this acts as an OR: false here and
                            // true there gives true, and true here stays true.
                            if (value)
                                f.set(this, value);
                        } catch (Throwable th) { }
                    }
                }
            }
        } catch (Throwable th) { }
        // The id and score move as a pair. With this copy at id 0 and the other at id 5 with score
        // 3, the result is id 5 and score 3. If both ids are nonzero, this copy keeps its own.
        if (rewardMonitorPointHistorySaverId == 0
                && dailyClick.rewardMonitorPointHistorySaverId != 0){
            rewardMonitorPointHistorySaverId = dailyClick.rewardMonitorPointHistorySaverId;
            punishScore = dailyClick.punishScore;
        }
        // This keeps the maximum: 2 here and 4 there gives 4, while 4 here and 2 there stays 4.
        if (doneJobCount < dailyClick.doneJobCount){
            doneJobCount = dailyClick.doneJobCount;
        }
        if (!CollectionUtil.isEmpty(dailyClick.pomoSkipedFlag)){
            if (pomoSkipedFlag == null){
                pomoSkipedFlag = new ArrayList<>();
            }
            // addAll appends without checking, so an entry present in both copies appears twice
            // afterward.
            pomoSkipedFlag.addAll(dailyClick.pomoSkipedFlag);
        }
        if (!CollectionUtil.isEmpty(dailyClick.punishSkipedFlag)){
            if (punishSkipedFlag == null){
                punishSkipedFlag = new ArrayList<>();
            }
            punishSkipedFlag.addAll(dailyClick.punishSkipedFlag);
        }
        if (!CollectionUtil.isEmpty(dailyClick.sleepSkipedFlag)){
            if (sleepSkipedFlag == null){
                sleepSkipedFlag = new ArrayList<>();
            }
            sleepSkipedFlag.addAll(dailyClick.sleepSkipedFlag);
        }
    }

    @Override
    public String toString() {
        // Lists print through their own toString, and a null list prints as "null".
        return "DailyClick{" +
                "pomoSkipedFlag=" + pomoSkipedFlag +
                ", punishSkipedFlag=" + punishSkipedFlag +
                ", sleepSkipedFlag=" + sleepSkipedFlag +
                ", noticeDailyReport=" + noticeDailyReport +
                ", noticeCheckPermission=" + noticeCheckPermission +
                ", noticeCheckGuide=" + noticeCheckGuide +
                ", noticeBeenCleaned=" + noticeBeenCleaned +
                ", noticeMemberRenew=" + noticeMemberRenew +
                ", noticeDealRefund=" + noticeDealRefund +
                ", noticeMonitorPoint=" + noticeMonitorPoint +
                ", rewardMonitorPointHistorySaverId=" + rewardMonitorPointHistorySaverId +
                ", punishScore=" + punishScore +
                ", doneJobCount=" + doneJobCount +
                ", noticePushToUsePomo=" + noticePushToUsePomo +
                ", noticePushToUsePunishMorning=" + noticePushToUsePunishMorning +
                ", noticePushToUsePunishNoon=" + noticePushToUsePunishNoon +
                ", noticePushToUseSleep=" + noticePushToUseSleep +
                ", noticeSignIn=" + noticeSignIn +
                ", noticeCheckSelfDisciplineChallengeResult=" + noticeCheckSelfDisciplineChallengeResult +
                ", noticeClockInSatisfiedWakeUp=" + noticeClockInSatisfiedWakeUp +
                ", noticeClockInSatisfiedPomo=" + noticeClockInSatisfiedPomo +
                ", noticeClockInSatisfiedMonitor=" + noticeClockInSatisfiedMonitor +
                ", noticeClockInSatisfiedSleep=" + noticeClockInSatisfiedSleep +
                ", noticeClockInCycleSatisfiedWakeUp=" + noticeClockInCycleSatisfiedWakeUp +
                ", noticeClockInCycleSatisfiedPomo=" + noticeClockInCycleSatisfiedPomo +
                ", noticeClockInCycleSatisfiedMonitor=" + noticeClockInCycleSatisfiedMonitor +
                ", noticeClockInCycleSatisfiedSleep=" + noticeClockInCycleSatisfiedSleep +
                ", showUserSignUpHint=" + showUserSignUpHint +
                '}';
    }
}
