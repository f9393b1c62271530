/*
 * A value key over six clock-in fields: two keys are equal when each field matches by
 * Objects.equals, and hashCode agrees with that, so keys work in hash sets and maps.
 */
package app.shared;

import java.util.Objects;

/**
 * Identifies a clock-in record by its contents, to find the same record in two copies of the data.
 */
public final class ClockInKey {
    /**
     * The fields are plain Objects, so equality follows each value's own equals; an Integer 5 and
     * a Long 5 differ and make two keys unequal.
     */
    private final Object date;
    private final Object time;
    private final Object realTime;
    private final Object isFromOldData;
    private final Object makeUpTime;
    private final Object clockInType;

    public ClockInKey(Object date, Object time, Object realTime, Object isFromOldData, Object makeUpTime, Object clockInType) {
        this.date = date;
        this.time = time;
        this.realTime = realTime;
        this.isFromOldData = isFromOldData;
        this.makeUpTime = makeUpTime;
        this.clockInType = clockInType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ClockInKey)) return false;
        ClockInKey that = (ClockInKey) o;
        // Objects.equals counts two nulls as equal, so records missing the same fields still
        // match.
        return Objects.equals(date, that.date) && Objects.equals(time, that.time)
                && Objects.equals(realTime, that.realTime) && Objects.equals(isFromOldData, that.isFromOldData)
                && Objects.equals(makeUpTime, that.makeUpTime) && Objects.equals(clockInType, that.clockInType);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal keys always get equal hashes.
        return Objects.hash(date, time, realTime, isFromOldData, makeUpTime, clockInType);
    }
}
