/*
 * Five named constants with no fields or behavior.
 */
package app.shared;

public enum OverflowStrategy {
    MISSING,

    ERROR,

    BUFFER,

    DROP,

    LATEST;
}
