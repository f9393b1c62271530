/*
 * Lists the forms a request's response can be delivered in, from raw text and JSON to bitmaps.
 */
package app.shared;

public enum ResponseType {
    STRING, JSON_OBJECT, JSON_ARRAY, OK_HTTP_RESPONSE, BITMAP, PREFETCH, PARSED,
}
