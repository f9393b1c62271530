/*
 * Plain holder for four statistics values, three int counters and one long, exposed both as public
 * fields and through getters and setters; every value is zero until it is set.
 */
package com.pl.getaway.network.bean;

import androidx.annotation.Keep;

@Keep
public class StatisticsUserRange {
    public int appOpenTimes;
    public int score;
    public int unlockTimes;
    public long usageMillis;

    public int getAppOpenTimes() {
        return appOpenTimes;
    }

    public int getScore() {
        return score;
    }

    public int getUnlockTimes() {
        return unlockTimes;
    }

    public long getUsageMillis() {
        return usageMillis;
    }

    public void setAppOpenTimes(int appOpenTimes) {
        this.appOpenTimes = appOpenTimes;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setUnlockTimes(int unlockTimes) {
        this.unlockTimes = unlockTimes;
    }

    public void setUsageMillis(long usageMillis) {
        this.usageMillis = usageMillis;
    }
}
