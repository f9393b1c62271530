/*
 * Single-method test that accepts or rejects a string.
 */
package app.shared;

public interface StringFilter {
    boolean accept(String text);
}
