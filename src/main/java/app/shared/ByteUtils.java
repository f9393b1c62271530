/*
 * Static helpers for comparing byte ranges, checking bounds, swapping byte order and rethrowing
 * any throwable without declaring it.
 */
package app.shared;

import java.nio.charset.Charset;

public final class ByteUtils {

    public static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Compares byteCount bytes from each array at the given offsets. Callers must keep both ranges
     * inside their arrays or indexing throws. A byteCount of zero returns true.
     */
    public static boolean rangeEquals(byte[] a,
                                      int aOffset,
                                      byte[] b,
                                      int bOffset,
                                      int byteCount) {
        for (int i = 0; i < byteCount; i++) {
            if (a[i + aOffset] != b[i + bOffset]) return false;
        }
        return true;
    }

    public static void checkOffsetAndCount(long size, long offset, long byteCount) {
        // ORing offset and byteCount gives a negative result if either one is negative. Testing
        // size - offset < byteCount avoids overflowing offset + byteCount. For example, size 10,
        // offset 4 and count 7 throws.
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException(
                    String.format("size=%s offset=%s byteCount=%s", size, offset, byteCount));
        }
    }

    public static void rethrowUnchecked(Throwable throwable) {
        throwUnchecked(throwable);
    }

    /**
     * The cast to T is unchecked, so a checked throwable passes through undeclared;
     * rethrowUnchecked relies on this.
     */
    public static <T extends Throwable> void throwUnchecked(Throwable toThrow) throws T {
        throw (T) toThrow;
    }

    /**
     * Swaps byte order, e.g. 0x11223344 becomes 0x44332211.
     */
    public static int reverseInt(int i) {
        return ((i & 0xff) << 24)
                | ((i & 0xff000000) >>> 24)
                | ((i & 0xff0000) >>> 8)
                | ((i & 0xff00) << 8);
    }

    public static short reverseShort(short s) {
        int i = s & 0xffff;
        return (short) (((i & 0x00ff) << 8)
                | ((i & 0xff00) >>> 8));
    }
}
