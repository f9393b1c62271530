package app.shared;

import android.content.res.Configuration;

/**
 * Whether the system shows its dark theme, and the text colour that reads well on it (white at
 * about 70% alpha, the light mode's black counterpart).
 */
public class ThemeUtil {
    public static final int darkTextColor = 0xB3FFFFFF;

    public static boolean isDarkMode() {
        int nightMode = ApplicationHolder.application.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }

    /** Tells the callback, before returning, whether the dark theme is on. */
    public static void checkDarkMode(Callback2<Boolean> callback) {
        callback.call(isDarkMode());
    }
}
