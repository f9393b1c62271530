/*
 * Contract for handling a throwable raised on a given thread, plus an enabled flag.
 */
package app.shared;

public interface CrashHandler {
    boolean handleException(Throwable ex, Thread thread);

    boolean isEnabled();
}
