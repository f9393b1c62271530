/*
 * Unchecked exception that carries only an optional message, passed on to RuntimeException.
 */
package app.shared;

import androidx.annotation.Nullable;

public final class AppRuntimeException extends RuntimeException {

    public AppRuntimeException(@Nullable final String message) {
        super(message);
    }
}
