/*
 * Accepts only names made of one or more ASCII digits, such as 42; the directory is ignored.
 */
package app.shared;

import java.io.File;
import java.io.FilenameFilter;

public final class NumericNameFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String filename) {
        return filename.matches("\\d+");
    }
}
