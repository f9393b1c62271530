package app.shared;

/**
 * Argument checks that throw at once on a bad value.
 */
public class Checks {

    public static <T> T notNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    /**
     * The index, when it is in 0..size-1.
     */
    public static int elementIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index + " out of 0.." + (size - 1));
        }
        return index;
    }
}
