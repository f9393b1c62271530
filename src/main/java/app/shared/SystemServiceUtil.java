package app.shared;

import android.content.Context;

/**
 * Looks up a system service by name on the given context.
 */
public class SystemServiceUtil {

    public static Object getSystemService(Context context, String name) {
        return context.getSystemService(name);
    }
}
