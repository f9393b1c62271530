package app.shared

class LongRange(start: Long, endInclusive: Long) : LongProgressionBase(start, endInclusive, 1L), CloseLongRange<Long> {

    /**
     * Checks whether the range is empty.
     *
     * The range is empty if its start value is greater than the end value.
     */
    fun isEmpty(): Boolean = first > last

    /**
     * All empty ranges are equal whatever their bounds, so LongRange(5, 2) equals LongRange(1, 0).
     */
    override fun equals(other: Any?): Boolean =
        other is LongRange && (isEmpty() && other.isEmpty() ||
                first == other.first && last == other.last)

    override fun hashCode(): Int =
        if (isEmpty()) -1 else (31 * (first xor (first ushr 32)) + (last xor (last ushr 32))).toInt()

    override fun toString(): String = "$first..$last"

    companion object {
        init {
            // An empty range, built when the class loads.
            LongRange(1, 0)
        }
    }
}
