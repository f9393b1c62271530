/*
 * Gives null as the default value for every list item.
 */
package app.shared;

public final class DefaultProvider {
    public static Object getDefault(ListItem source) {
        return null;
    }
}
