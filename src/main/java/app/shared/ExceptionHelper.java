package app.shared;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.exceptions.CompositeException;

/**
 * Exception helper utility methods.
 */
public final class ExceptionHelper {

    /**
     * Adds the given throwable to the field, combining it with an already stored one
     * into a CompositeException.
     *
     * @param field the target field
     * @param next  the throwable to add
     * @return false if the field has already been terminated, true otherwise
     */
    public static <T> boolean addThrowable(AtomicReference<Throwable> field, Throwable next) {
        // Retry loop: if another thread changes the field between the read and the compareAndSet,
        // re-read and combine again so no throwable is lost.
        for (; ; ) {
            Throwable current = field.get();

            // Once terminated, the field accepts nothing more, and the caller must handle next
            // itself.
            if (current == TERMINATED) {
                return false;
            }
            final Throwable update;
            if (current == null) {
                update = next;
            } else {
                update = new CompositeException(current, next);
            }

            if (field.compareAndSet(current, update)) {
                return true;
            }
        }
    }

    /**
     * Terminates the AtomicReference containing a Throwable by swapping in the TERMINATED instance.
     *
     * @return the previous field value, or TERMINATED if already terminated.
     */
    public static <T> Throwable terminate(AtomicReference<Throwable> field) {
        // A plain read first skips the write when already terminated; getAndSet returns whatever
        // was stored, possibly null.
        Throwable current = field.get();
        if (current != TERMINATED) {
            return field.getAndSet(TERMINATED);
        }
        return current;

    }

    /**
     * A singleton instance of a Throwable indicating a terminal state for exceptions.
     */
    public static final Throwable TERMINATED =
            new TerminatedException();

    public static final class TerminatedException extends Throwable {
        private static final long serialVersionUID = -4649703670690200604L;

        public TerminatedException() {
            super("No further exceptions");
        }

        /**
         * One shared instance, so stack capture is skipped; its trace would only show where the
         * class was first initialised.
         */
        @Override
        public Throwable fillInStackTrace() {
            return this; // Terminated singleton
        }
    }

    /**
     * Errors are rethrown, not wrapped; runtime exceptions are returned as they are; checked ones
     * are wrapped.
     */
    public static RuntimeException toRuntimeException(Throwable e) {
        if (e instanceof Error) {
            throw (Error)e;
        }

        if (e instanceof RuntimeException) {
            return (RuntimeException)e;
        }

        return new RuntimeException(e);
    }
}
