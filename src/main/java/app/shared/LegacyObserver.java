/*
 * Deprecated HttpException subtype that only passes its request to the superclass constructor.
 */
package app.shared;

@Deprecated
public final class LegacyObserver extends HttpException {

    public LegacyObserver(Request2<?> request) {
        super(request);
    }

}
