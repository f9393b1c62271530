package app.shared;

/**
 * Marks an event log whose cloud delete is retried when it fails.
 */
public interface DeletableEventLog {
}
