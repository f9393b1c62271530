/*
 * Plain data holder for a set of usage figures. Counts of app opens, unlocks and punishments are
 * int, durations in milliseconds are long, and there is an int score. Fields are public and also
 * reachable through getters and setters, and all start at zero.
 */
package com.pl.getaway.network.bean;

import androidx.annotation.Keep;

@Keep()
public class MonitorUserRange {
    /**
     * Counts use int, while every Millis value is long, because an int would overflow past
     * 2147483647 ms, about 24.8 days.
     */
    public int appOpenTimes;
    public long playMillis;
    public long punishMillis;
    public int punishTimes;
    public int score;
    public long underMonitorMillis;
    public int unlockTimes;
    public long unmonitorMillis;
    public long usageMillis;

    public int getAppOpenTimes() {
        return appOpenTimes;
    }

    public long getPlayMillis() {
        return playMillis;
    }

    public long getPunishMillis() {
        return punishMillis;
    }

    public int getPunishTimes() {
        return punishTimes;
    }

    public int getScore() {
        return score;
    }

    public long getUnderMonitorMillis() {
        return underMonitorMillis;
    }

    public int getUnlockTimes() {
        return unlockTimes;
    }

    public long getUnmonitorMillis() {
        return unmonitorMillis;
    }

    public long getUsageMillis() {
        return usageMillis;
    }

    public void setAppOpenTimes(int appOpenTimes) {
        this.appOpenTimes = appOpenTimes;
    }

    public void setPlayMillis(long playMillis) {
        this.playMillis = playMillis;
    }

    public void setPunishMillis(long punishMillis) {
        this.punishMillis = punishMillis;
    }

    public void setPunishTimes(int punishTimes) {
        this.punishTimes = punishTimes;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setUnderMonitorMillis(long underMonitorMillis) {
        this.underMonitorMillis = underMonitorMillis;
    }

    public void setUnlockTimes(int unlockTimes) {
        this.unlockTimes = unlockTimes;
    }

    public void setUnmonitorMillis(long unmonitorMillis) {
        this.unmonitorMillis = unmonitorMillis;
    }

    public void setUsageMillis(long usageMillis) {
        this.usageMillis = usageMillis;
    }
}
