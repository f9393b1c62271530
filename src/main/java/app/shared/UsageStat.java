/*
 * Usage record holding counts and time totals alongside the timestamp and calendar date they
 * belong to.
 */
package app.shared;

public class UsageStat {
    /** The usage summed over a period: screen unlocks, app launches, time in apps (millis), punishments. */
    public int unlockCount;
    public int launchCount;
    public long totalTime;
    public int punishCount;

    public long timestamp;
    public int year;
    public int month;
    public int day;

    /**
     * equals and hashCode use only timestamp, year, month and day. Two records for the same moment
     * are therefore equal even if their counts differ.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || UsageStat.class != obj.getClass()) return false;
        UsageStat usageStat = (UsageStat) obj;
        return timestamp == usageStat.timestamp
                && year == usageStat.year
                && month == usageStat.month
                && day == usageStat.day;
    }

    @Override
    public int hashCode() {
        return ObjectEquals.hash(timestamp
        ,year,month,day);
    }
}
