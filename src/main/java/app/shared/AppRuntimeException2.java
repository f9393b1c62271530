/*
 * A RuntimeException subtype whose only state is its fixed serialVersionUID.
 */
package app.shared;

public class AppRuntimeException2 extends RuntimeException {
    private static final long serialVersionUID = -785314021592982715L;
}
