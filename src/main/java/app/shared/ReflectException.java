package app.shared;

/**
 * A reflective lookup or call that failed: no such class, field or method, or the call threw.
 */
public class ReflectException extends RuntimeException {

    public ReflectException(String message) {
        super(message);
    }

    public ReflectException(Throwable cause) {
        super(cause);
    }
}
