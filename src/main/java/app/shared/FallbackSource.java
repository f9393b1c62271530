/*
 * Pairs a single-value source with a default value, storing both in public final fields.
 */
package app.shared;

import io.reactivex.SingleSource;

public final class FallbackSource<T> extends SingleBase<T> {
    public final SingleSource<? extends T> source;

    public final T defaultValue;

    public FallbackSource(SingleSource<? extends T> source, T defaultValue) {
        this.source = source;
        this.defaultValue = defaultValue;
    }

}
