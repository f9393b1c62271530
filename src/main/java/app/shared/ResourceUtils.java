/*
 * Looks up resource ids by name and type within the app's own package. The Resources object and
 * the package name are cached from the first context passed in.
 */
package app.shared;

import android.content.Context;
import android.content.res.Resources;

/**
 * 资源工具
 */
public final class ResourceUtils {
    /**
     * Static, and set only when null, so every later context reuses the first one's values.
     */
    public static Resources resources;
    public static String packageName;

    public static int getDrawableId(Context context, String str) {
        return getResourceId(context, str, "drawable");
    }

    public static int getResourceId(Context context, String str, String str2) {
        if (resources == null) {
            resources = context.getResources();
        }
        // getIdentifier returns 0 when no resource matches. For example, getViewId(ctx, "title")
        // searches type "id".
        return resources.getIdentifier(str, str2, getPackageName(context));
    }

    public static String getPackageName(Context context) {
        if (packageName == null) {
            packageName = context.getPackageName();
        }
        return packageName;
    }

    public static int getViewId(Context context, String str) {
        return getResourceId(context, str, "id");
    }
}
