package app.shared;

import java.io.File;

/**
 * Paths of the app's own files, kept in its private files directory.
 */
public class StoragePaths {

    public static String getPath(String name) {
        return new File(ApplicationHolder.application.getFilesDir(), name).getAbsolutePath();
    }
}
