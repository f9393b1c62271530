package app.shared;

/**
 * Broadcast actions the app sends to itself; like the others they carry the "fast" build prefix.
 */
public class BroadcastActions {
    /**
     * The monitor service has applied its running state again.
     */
    public static final String SERVICE_STATE_CHANGED = "fastcom.pl.getaway.service_state_changed";
}
