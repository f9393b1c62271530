/*
 * Runtime exception for an HTTP response, with a message of the form "HTTP <code> <message>" built
 * from that response.
 */
package app.shared;

import java.util.Objects;

import javax.annotation.Nullable;

public class HttpException extends RuntimeException {
    /**
     * transient keeps the response out of Java serialization of the exception.
     */
    public final transient Request2<?> response;

    public HttpException(Request2<?> response) {
        // buildMessage runs before any field is set, so a null response throws
        // NullPointerException("response == null") here.
        super(buildMessage(response));
        response.code();
        response.message();
        this.response = response;
    }

    public static String buildMessage(Request2<?> response) {
        Objects.requireNonNull(response, "response == null");
        // For example, code 404 with message "Not Found" gives "HTTP 404 Not Found".
        return "HTTP " + response.code() + " " + response.message();
    }


    @Nullable
    public Request2<?> getResponse() {
        return response;
    }

}
