/*
 * Carries three values of any types in final fields that are read directly, so one call can return
 * several results; of() infers the type arguments and toString lists the values in order.
 */
package app.shared;

/**
 * 三个值的组合。
 */
public class DealCheckResult<A, B, C> {
    public final A first;
    public final B second;
    public final C third;

    public DealCheckResult(A first, B second, C third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public static <A, B, C> DealCheckResult<A, B, C> of(A first, B second, C third) {
        return new DealCheckResult<>(first, second, third);
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ", " + third + ")";
    }
}
