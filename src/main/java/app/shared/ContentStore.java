/*
 * Read-only access to string entries by key, plus raw content bytes.
 */
package app.shared;

import java.util.Iterator;

public interface ContentStore {
    Iterator<String> keys();

    byte[] getContent();

    boolean contains(String key);

    String getString(String key);
}
