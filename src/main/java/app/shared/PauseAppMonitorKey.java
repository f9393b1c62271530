package app.shared;

/**
 * The fields that identify a pause of app monitoring, for finding duplicates when merging a
 * backup. Two keys are equal when all fields are.
 */
public class PauseAppMonitorKey {
    public final long dateMillis;
    public final String packageName;
    public final long startMillis;
    public final long endMillis;

    public PauseAppMonitorKey(long dateMillis, String packageName, long startMillis, long endMillis) {
        this.dateMillis = dateMillis;
        this.packageName = packageName;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PauseAppMonitorKey)) return false;
        PauseAppMonitorKey that = (PauseAppMonitorKey) o;
        return dateMillis == that.dateMillis
                && ObjectEquals.equal(packageName, that.packageName)
                && startMillis == that.startMillis
                && endMillis == that.endMillis;
    }

    @Override
    public int hashCode() {
        return ObjectEquals.hash(dateMillis, packageName, startMillis, endMillis);
    }
}
