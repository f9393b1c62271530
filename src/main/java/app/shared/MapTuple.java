/*
 * An immutable holder of four values of unrelated types, read through public final fields; of and
 * create both just call the constructor.
 */
package app.shared;

/**
 * Four values returned together.
 */
public class MapTuple<A, B, C, D> {
    /**
     * The fields are final, but the objects they refer to can still change.
     */
    public final A first;
    public final B second;
    public final C third;
    public final D fourth;

    public MapTuple(A first, B second, C third, D fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    public static <A, B, C, D> MapTuple<A, B, C, D> of(A first, B second, C third, D fourth) {
        return new MapTuple<>(first, second, third, fourth);
    }

    public static <A, B, C, D> MapTuple<A, B, C, D> create(A first, B second, C third, D fourth) {
        return new MapTuple<>(first, second, third, fourth);
    }
}
