package app.shared;

/**
 * The outcome of a call that may fail: success with its value, or failure with its error.
 */
public class Result {
    public final boolean success;
    public final Object value;
    public final Throwable error;

    public Result(boolean success, Object value, Throwable error) {
        this.success = success;
        this.value = value;
        this.error = error;
    }

    public static Result ok(Object value) {
        return new Result(true, value, null);
    }

    public static Result fail(Throwable error) {
        return new Result(false, null, error);
    }
}
