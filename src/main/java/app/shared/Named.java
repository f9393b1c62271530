/*
 * Contract for objects that report a name through getName().
 */
package app.shared;

public interface Named {
    String getName();
}
