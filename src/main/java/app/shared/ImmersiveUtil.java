package app.shared;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * Whether a page draws under the status bar, and how tall the bar is.
 */
public class ImmersiveUtil {

    public static boolean isImmersiveEnabled(Activity activity) {
        int flags = activity.getWindow().getAttributes().flags;
        if ((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
            return true;
        }
        int ui = activity.getWindow().getDecorView().getSystemUiVisibility();
        return (ui & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
    }

    public static int getBarHeight(Activity activity) {
        return DensityUtil.getStatusBarHeight(activity);
    }
}
