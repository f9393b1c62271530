package app.shared;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * Provides access to a file via {@link File}.
 */
public interface FileProvider {

    /**
     * Returns the file for this object.
     */
    @NonNull File getFile();
}
