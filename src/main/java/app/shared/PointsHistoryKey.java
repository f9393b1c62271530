package app.shared;

/**
 * The fields that identify a points history entry, for finding duplicates when merging a backup.
 * Two keys are equal when all fields are.
 */
public class PointsHistoryKey {
    public final int reward;
    public final int type;
    public final String reason;
    public final long time;
    public final int total;
    public final int totalLocked;

    public PointsHistoryKey(int reward, int type, String reason, long time, int total, int totalLocked) {
        this.reward = reward;
        this.type = type;
        this.reason = reason;
        this.time = time;
        this.total = total;
        this.totalLocked = totalLocked;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PointsHistoryKey)) return false;
        PointsHistoryKey that = (PointsHistoryKey) o;
        return reward == that.reward
                && type == that.type
                && ObjectEquals.equal(reason, that.reason)
                && time == that.time
                && total == that.total
                && totalLocked == that.totalLocked;
    }

    @Override
    public int hashCode() {
        return ObjectEquals.hash(reward, type, reason, time, total, totalLocked);
    }
}
