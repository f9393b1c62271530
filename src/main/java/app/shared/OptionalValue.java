/*
 * A Maybe whose factories return OptionalValue and which has its own shared empty instance;
 * isPresent, get and orElse are inherited.
 */
package app.shared;

/**
 * The Maybe written as OptionalValue: a value that may be absent.
 */
public class OptionalValue<T> extends Maybe<T> {
    /**
     * Hides Maybe.EMPTY; the unchecked cast in empty() holds because its value is null, so no T is
     * ever read from it.
     */
    public static final OptionalValue<?> EMPTY = new OptionalValue<>(null);

    public OptionalValue(T value) {
        super(value);
    }

    /**
     * Rejects null just as Maybe.of does; ofNullable is for a value that may be absent.
     */
    public static <T> OptionalValue<T> of(T value) {
        if (value == null) {
            throw new NullPointerException("OptionalValue.of(null)");
        }
        return new OptionalValue<>(value);
    }

    public static <T> OptionalValue<T> ofNullable(T value) {
        return new OptionalValue<>(value);
    }

    @SuppressWarnings("unchecked")
    public static <T> OptionalValue<T> empty() {
        return (OptionalValue<T>) EMPTY;
    }
}
