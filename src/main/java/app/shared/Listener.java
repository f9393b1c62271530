/*
 * Callback for an Event and for a loaded JSON string.
 */
package app.shared;

public interface Listener {

    void onEvent(final Event event);

    void onLoad(final String jsonString);
}
