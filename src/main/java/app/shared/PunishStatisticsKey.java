/*
 * Twelve record fields form a value key. equals compares every field, and hashCode hashes the same
 * twelve, so equal keys hash alike and the key can find duplicates in a HashSet or HashMap. All
 * fields are final, so a key's hash can't change while it is stored.
 */
package app.shared;

/**
 * The fields that identify a punish statistics record, for finding duplicates when merging a
 * backup. Two keys are equal when all fields are.
 */
public class PunishStatisticsKey {
    public final String date;
    public final long time;
    public final long punishTime;
    public final long restPunishTime;
    public final String type;
    public final boolean skipped;
    public final long skipTime;
    public final int skipCost;
    public final int screenOnTimes;
    public final String taskDetail;
    public final int delayMinutes;
    public final int earnedPoints;

    /**
     * The arguments are in field order. Swapping two long or int arguments still compiles but
     * builds a different key.
     */
    public PunishStatisticsKey(String date, long time, long punishTime, long restPunishTime, String type, boolean skipped, long skipTime, int skipCost, int screenOnTimes, String taskDetail, int delayMinutes, int earnedPoints) {
        this.date = date;
        this.time = time;
        this.punishTime = punishTime;
        this.restPunishTime = restPunishTime;
        this.type = type;
        this.skipped = skipped;
        this.skipTime = skipTime;
        this.skipCost = skipCost;
        this.screenOnTimes = screenOnTimes;
        this.taskDetail = taskDetail;
        this.delayMinutes = delayMinutes;
        this.earnedPoints = earnedPoints;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The check uses instanceof rather than an exact class match.
        if (!(o instanceof PunishStatisticsKey)) return false;
        PunishStatisticsKey that = (PunishStatisticsKey) o;
        // One differing field, such as a skipCost of 5 against 6, makes two records distinct, so
        // only exact copies count as duplicates.
        return ObjectEquals.equal(date, that.date)
                && time == that.time
                && punishTime == that.punishTime
                && restPunishTime == that.restPunishTime
                && ObjectEquals.equal(type, that.type)
                && skipped == that.skipped
                && skipTime == that.skipTime
                && skipCost == that.skipCost
                && screenOnTimes == that.screenOnTimes
                && ObjectEquals.equal(taskDetail, that.taskDetail)
                && delayMinutes == that.delayMinutes
                && earnedPoints == that.earnedPoints;
    }

    @Override
    public int hashCode() {
        // This must list the same fields equals compares. Adding a field to one and not the other
        // breaks lookups in hash-based sets.
        return ObjectEquals.hash(date, time, punishTime, restPunishTime, type, skipped, skipTime, skipCost, screenOnTimes, taskDetail, delayMinutes, earnedPoints);
    }
}
