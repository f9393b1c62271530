package app.shared;

import java.nio.ByteBuffer;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Orders arbitrary values. Collections and byte arrays compare by size first, then element by
 * element.
 */
public final class ComparisonUtils {
    
    public static int compareBytes(byte left, byte right) {
        if (left < right) return -1;
        else if (left > right) return 1;
        else return 0;
    }
    
    public static int compareInts(int left, int right) {
        if (left < right) return -1;
        else if (left > right) return 1;
        else return 0;
    }
    
    public static int compareLongs(long left, long right) {
        if (left < right) return -1;
        else if (left > right) return 1;
        else return 0;
    }

    /**
     * Throws NullPointerException on a null left value and ClassCastException on mismatched types.
     */
    public static int compareComparables(Comparable left, Comparable right) {
        return left.compareTo(right);
    }

    public static int compareStrings(String left, String right) {
        return left.compareTo(right);
    }

    /**
     * The buffer must expose its array. Copies from position without moving it.
     */
    public static int copyRemaining(ByteBuffer buf, byte[] dest, int destPos) {
        int length = buf.remaining();
        System.arraycopy(buf.array(), buf.arrayOffset() + buf.position(), dest, destPos, length);
        return length;
    }

    public static int compareLists(List left, List right) {
        // Size decides first, so [9] sorts before [1, 2].
        int diff = compareInts(left.size(), right.size());
        if (diff != 0) return diff;

        for (int i = 0; i < left.size(); i++) {
            diff = defaultComparator.compare(left.get(i), right.get(i));
            if (diff != 0) return diff;
        }
        return 0;
    }

    public static int compareMaps(Map left, Map right) {
        int diff = compareInts(left.size(), right.size());
        if (diff != 0) return diff;

        // Both maps are sorted by key first, so iteration order of the inputs does not matter.
        // Entries compare key, then value.
        SortedMap<Object, Object> sortedLeft = new TreeMap<Object, Object>(defaultComparator);
        sortedLeft.putAll(left);
        Iterator<Map.Entry<Object, Object>> leftIt = sortedLeft.entrySet().iterator();
        SortedMap<Object, Object> sortedRight = new TreeMap<Object, Object>(defaultComparator);
        sortedRight.putAll(right);
        Iterator<Map.Entry<Object, Object>> rightIt = sortedRight.entrySet().iterator();
        while (leftIt.hasNext() && rightIt.hasNext()) {
            Map.Entry<Object, Object> leftEntry = leftIt.next();
            Map.Entry<Object, Object> rightEntry = rightIt.next();

            diff = defaultComparator.compare(leftEntry.getKey(), rightEntry.getKey());
            if (diff != 0) return diff;

            diff = defaultComparator.compare(leftEntry.getValue(), rightEntry.getValue());
            if (diff != 0) return diff;
        }
        return 0;
    }

    public static int compareSets(Set left, Set right) {
        int diff = compareInts(left.size(), right.size());
        if (diff != 0) return diff;

        // Sorted copies make element order independent of the sets' iteration order.
        SortedSet<Object> sortedLeft = new TreeSet<Object>(defaultComparator);
        sortedLeft.addAll(left);
        SortedSet<Object> sortedRight = new TreeSet<Object>(defaultComparator);
        sortedRight.addAll(right);

        Iterator<Object> leftIt = sortedLeft.iterator();
        Iterator<Object> rightIt = sortedRight.iterator();
        while (leftIt.hasNext() && rightIt.hasNext()) {
            diff = defaultComparator.compare(leftIt.next(), rightIt.next());
            if (diff != 0) return diff;
        }
        return 0;
    }

    public static int compareShorts(short left, short right) {
        if (left < right) return -1;
        else if (left > right) return 1;
        else return 0;
    }

    public static int compareBooleans(boolean left, boolean right) {
        // false sorts before true.
        return Boolean.valueOf(left).compareTo(right);
    }

    public static int compareByteArrays(byte[] left, byte[] right) {
        int diff = compareInts(left.length, right.length);
        if (diff != 0) return diff;

        for (int i = 0; i < left.length; i++) {
            // Bytes compare signed, so (byte) 0x80 (-128) sorts before 0x01.
            diff = compareBytes(left[i], right[i]);
            if (diff != 0) return diff;
        }
        return 0;
    }

    /**
     * A comparator that knows how to compare arbitrary objects.
     */
    public static final Comparator defaultComparator = new ObjectComparator();

    /**
     * Compares arbitrary objects: nulls first, then lists, sets, maps and byte arrays
     * element by element, everything else as Comparable.
     */
    public static class ObjectComparator implements Comparator {
        /**
         * Nulls sort first. Dispatch uses left's type only, so right must be the same kind or the
         * cast fails.
         */
        @Override
        public int compare(Object left, Object right) {
            if (left == null && right == null) return 0;
            else if (left == null) return -1;
            else if (right == null) return 1;
            else {
                if (left instanceof List) {
                    return compareLists((List) left, (List) right);
                } else if (left instanceof Set) {
                    return compareSets((Set) left, (Set) right);
                } else if (left instanceof Map) {
                    return compareMaps((Map) left, (Map) right);
                } else if (left instanceof byte[]) {
                    return compareByteArrays((byte[]) left, (byte[]) right);
                } else {
                    return compareComparables((Comparable) left, (Comparable) right);
                }
            }
        }
    }

    /**
     * Convert a byte to a hex string
     *
     * @param b byte to convert to a hex sting.
     * @return a hex string for the byte.
     */
    public static String toHexByte(byte b) {
        // Bit 8 forces three hex digits, and the first is dropped. E.g. 0x0A gives "10A", then
        // "0A"; -1 gives 0x1FF, then "FF".
        return Integer.toHexString((b | 0x100) & 0x1FF).toUpperCase().substring(1);
    }

    /**
     * Turn a ByteBuffer into one backed by an array.
     *
     * @param buffer one to turn into an array backed buffer.
     * @return one backed by an array.
     */
    public static ByteBuffer toArrayBackedBuffer(ByteBuffer buffer) {
        if (isArrayBacked(buffer)) {
            return buffer;
        } else {
            // Copies the remaining bytes into a fresh array.
            return ByteBuffer.wrap(toByteArray(buffer));
        }
    }

    /**
     * Write hex values of ByteBuffer contents to string builder.
     *
     * @param buffer the buffer to dump out.
     * @param s      the builder to attach the output to.
     */
    public static void appendHex(ByteBuffer buffer, StringBuilder s) {
        // array() throws for buffers without an accessible array.
        byte[] array = buffer.array();
        int start = buffer.arrayOffset();
        int end = buffer.limit();
        // Print only the first 128 bytes
        if (end - start > 128) end = start + 128;
        for (int i = start; i < end; i++) {
            if (i > start) {
                s.append(" ");
            }
            String hexByte = toHexByte(array[i]);
            s.append(hexByte);
        }

        if (buffer.limit() != end) {
            s.append("...");
        }
    }

    /**
     * Check to see if an ByteBuffer does not need any work.
     *
     * @param buffer to examine.
     * @return true if it is just an array.
     */
    public static boolean isArrayBacked(ByteBuffer buffer) {
        // True only when the view covers the whole array from index 0, so the array can stand for
        // the buffer as-is.
        return buffer.hasArray() &&
                buffer.position() == 0 &&
                buffer.arrayOffset() == 0 &&
                buffer.remaining() == buffer.capacity();
    }

    /**
     * @param buffer to extract the contents of
     * @return a byte array
     */
    public static byte[] toByteArray(ByteBuffer buffer) {
        if (isArrayBacked(buffer)) {
            // Returns the backing array itself, so writes to the result show in the buffer.
            return buffer.array();
        } else {
            byte[] dest = new byte[buffer.remaining()];
            copyRemaining(buffer, dest, 0);
            return dest;
        }
    }
}
