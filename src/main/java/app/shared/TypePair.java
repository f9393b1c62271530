/*
 * Holds two class references, type and clazz, with plain getters.
 */
package app.shared;

public class TypePair {
    public Class<?> type;
    public Class<?> clazz;

    public Class<?> getClazz() {
        return clazz;
    }

    public Class<?> getType() {
        return type;
    }
}
