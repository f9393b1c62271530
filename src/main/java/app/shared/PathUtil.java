package app.shared;

import java.io.File;

/**
 * Fixed paths of the app's own files.
 */
public class PathUtil {

    /** Where the cropped avatar is kept before it is uploaded. */
    public static String getAvatarPath() {
        return new File(ApplicationHolder.application.getFilesDir(), "avatar.jpg").getAbsolutePath();
    }
}
