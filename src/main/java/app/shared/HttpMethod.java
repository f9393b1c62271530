package app.shared;

/**
 * HTTP request methods.
 */
public enum HttpMethod {
    /**
     * Only GET and POST exist, so a switch needs just these two cases.
     */
    GET, POST;
}
