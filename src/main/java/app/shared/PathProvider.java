/*
 * Content element that exposes its shape as an Android graphics Path.
 */
package app.shared;

import android.graphics.Path;

public interface PathProvider extends Content {
    Path getPath();
}
