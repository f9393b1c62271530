/*
 * An empty public class with no fields, constructors of its own, or methods.
 */
package app.shared;

public class EmptyPlaceholder{

}
