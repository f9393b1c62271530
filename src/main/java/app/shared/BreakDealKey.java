package app.shared;

import java.util.Objects;

/**
 * Identifies a break-deal history record by its contents, to find the same record in two copies
 * of the data.
 */
public final class BreakDealKey {
    private final Object dealId;
    private final Object type;
    private final Object reason;
    private final Object time;

    public BreakDealKey(Object dealId, Object type, Object reason, Object time) {
        this.dealId = dealId;
        this.type = type;
        this.reason = reason;
        this.time = time;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BreakDealKey)) return false;
        BreakDealKey that = (BreakDealKey) o;
        return Objects.equals(dealId, that.dealId) && Objects.equals(type, that.type)
                && Objects.equals(reason, that.reason) && Objects.equals(time, that.time);
    }

    @Override
    public int hashCode() {
        return Objects.hash(dealId, type, reason, time);
    }
}
