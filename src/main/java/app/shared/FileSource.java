package app.shared;

import java.io.File;

/**
 * Simple abstraction for an object that provides a file.
 */
public interface FileSource {

    /**
     * @return The file.
     */
    File getFile();
}
