/*
 * Empty marker interface; it declares no methods.
 */
package app.shared;

public interface Marker2 {
}
