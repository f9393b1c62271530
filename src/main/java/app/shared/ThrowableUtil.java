package app.shared;

/**
 * Checks on exception chains.
 */
public class ThrowableUtil {

    /** Whether the throwable or any of its causes is of the given type. */
    public static boolean hasCause(Throwable throwable, Class<? extends Throwable> type) {
        for (Throwable t = throwable; t != null; t = t.getCause() == t ? null : t.getCause()) {
            if (type.isInstance(t)) {
                return true;
            }
        }
        return false;
    }
}
