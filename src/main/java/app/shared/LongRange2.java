/*
 * Serializable, mutable pair of long bounds, start and end, with no checks.
 */
package app.shared;

import java.io.Serializable;

public class LongRange2 implements Serializable {
    public long start;
    public long end;

    public LongRange2(long start, long end) {
        this.start = start;
        this.end = end;
    }
}
