/*
 * The status bar look is set by two calls. setLightMode toggles only the light-bar flag on a
 * window's decor view, while setStatusBarColor also paints the bar from a colour resource. Every
 * other public method forwards to one of these two.
 */
package app.shared;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * Colours the status bar of an activity or dialog window. "light" means a light bar, so its icons
 * and text are drawn dark (Android 6 and later; earlier versions keep white icons).
 */
public class StatusBarUtil {

    /** Sets or clears the dark-icon flag on the window's decor view. */
    public static void setLightMode(Window window, boolean light) {
        // A null window is ignored, and below Android 6 the light-bar flag does not exist, so
        // nothing changes.
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = window.getDecorView();
        // Reading the current flags first keeps the other system UI flags as they were; only the
        // light-bar bit changes.
        int flags = decorView.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        // The flags go back onto the decor view they were read from, so a second call with the
        // other value undoes the first.
        decorView.setSystemUiVisibility(flags);
    }

    public static void setLightMode(Activity activity, boolean light) {
        setLightMode(activity.getWindow(), light);
    }

    public static void setLightStatusBar(Window window, boolean light) {
        setLightMode(window, light);
    }

    public static void setImmersive(Window window, boolean light) {
        setLightMode(window, light);
    }

    public static void applyDialogWindow(Window window, boolean light) {
        setLightMode(window, light);
    }

    public static void applyStatusBarStyle(Window window, boolean light) {
        setLightMode(window, light);
    }

    public static void e(Window window, boolean light) {
        setLightMode(window, light);
    }

    /** Paints the activity's status bar with the colour resource and sets its icon mode. */
    public static void setStatusBarColor(Activity activity, ViewGroup decorView, boolean light, int colorRes) {
        Window window = activity.getWindow();
        // A translucent status bar would ignore the colour, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        // must be set for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        // Here the flags are read from and written to the decorView argument, not the window's own
        // decor view, and only on Android 6 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = decorView.getSystemUiVisibility();
            decorView.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static void setStatusBar(Activity activity, ViewGroup decorView, boolean light, int colorRes) {
        setStatusBarColor(activity, decorView, light, colorRes);
    }

    public static void setStatusBarColorRes(Activity activity, ViewGroup decorView, boolean light, int colorRes) {
        setStatusBarColor(activity, decorView, light, colorRes);
    }

    public static void setupStatusBar(Activity activity, ViewGroup decorView, boolean light, int colorRes) {
        setStatusBarColor(activity, decorView, light, colorRes);
    }

    public static void setup(Activity activity, ViewGroup decorView, boolean light, int colorRes) {
        setStatusBarColor(activity, decorView, light, colorRes);
    }

    public static void applyStatusBar(Activity activity, ViewGroup decorView, boolean light, int colorRes) {
        setStatusBarColor(activity, decorView, light, colorRes);
    }

    public static void applyStatusBarColor(Activity activity, ViewGroup decorView, boolean light, int colorRes) {
        setStatusBarColor(activity, decorView, light, colorRes);
    }

    public static void apply(Activity activity, ViewGroup decorView, boolean light, int colorRes) {
        setStatusBarColor(activity, decorView, light, colorRes);
    }
}
