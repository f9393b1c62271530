package app.shared;

import java.util.Arrays;

/**
 * Null-safe equality and hashing for equals/hashCode implementations: two nulls are equal, a null
 * and a value are not.
 */
public class ObjectEquals {

    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public static boolean equals(Object a, Object b) {
        return equal(a, b);
    }

    public static boolean isEqual(Object a, Object b) {
        return equal(a, b);
    }

    public static boolean areEqual(Object a, Object b) {
        return equal(a, b);
    }

    /** The hash of the values in order, as List.hashCode computes it; 0 for no array. */
    public static int hash(Object... values) {
        return Arrays.hashCode(values);
    }
}
