/*
 * Wraps an error message; toString turns a message "x" into "stream:error (x)".
 */
package app.shared;

public class StreamErrorNotice {
    public String message;

    public StreamErrorNotice(String message)
    {
        this.message = message;
    }

    @Override
    public String toString()
    {
        return "stream:error (" + message + ")";
    }
}
