/*
 * Vibrates the device once through the system vibrator; the call without arguments uses
 * DEFAULT_MILLIS.
 */
package app.shared;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * One vibration of the given length; 500 ms when no length is given (the pomodoro default).
 */
public class VibrateUtils {
    public static final long DEFAULT_MILLIS = 500L;

    public static void vibrate() {
        vibrate(DEFAULT_MILLIS);
    }

    @SuppressWarnings("deprecation")
    public static void vibrate(long millis) {
        Vibrator vibrator = (Vibrator) ApplicationHolder.application.getSystemService(Context.VIBRATOR_SERVICE);
        // Nothing happens without a vibrator service, on hardware with no vibrator, or for a
        // length of zero or less, so vibrate(0) does nothing.
        if (vibrator == null || !vibrator.hasVibrator() || millis <= 0) {
            return;
        }
        // From Android O a one-shot effect at default amplitude is used; older versions take the
        // plain millisecond call, which is why deprecation warnings are suppressed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(millis);
        }
    }
}
