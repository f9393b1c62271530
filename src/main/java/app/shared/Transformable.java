package app.shared;

import java.io.Serializable;

/**
 * Objects that write to and read from a Protocol, are Java-serializable, and compare against T.
 */
public interface Transformable<T extends Transformable, F> extends Serializable, Comparable<T> {

    /**
     * <p>dump object to a protocol.</p>
     *
     * @param protocol the {@link Protocol}
     */
    void write(Protocol protocol) throws AppException;

    /**
     * <p> read object from a protocol.</p>
     *
     * @param protocol the {@link Protocol}
     */
    void read(Protocol protocol) throws AppException;
}
