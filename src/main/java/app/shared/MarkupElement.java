/*
 * Defines a markup element that has a name and a tag, can be queried for attributes and
 * properties, and can be copied, reset, and printed. It is read from a MarkupBuffer by either of
 * two parse methods and written back with serializeTo.
 */
package app.shared;

public interface MarkupElement {

    MarkupElement copy();

    boolean hasAttribute(String name);

    String getName();

    void parseFrom(MarkupBuffer buffer) throws MarkupParseException;

    boolean hasProperty(String name);

    void parseFromStrict(MarkupBuffer buffer) throws MarkupParseException;

    String getTag();

    void reset();

    @Override
    String toString();

    void serializeTo(MarkupBuffer buffer);
}
