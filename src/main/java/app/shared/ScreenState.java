/*
 * Reports the keyguard state read from the application's KeyguardManager.
 */
package app.shared;

import android.app.KeyguardManager;
import android.content.Context;

/**
 * Whether the lock screen is showing.
 */
public class ScreenState {

    public static boolean isLocked() {
        KeyguardManager keyguardManager = (KeyguardManager) ApplicationHolder.application.getSystemService(Context.KEYGUARD_SERVICE);
        // When there is no KeyguardManager, the screen counts as unlocked.
        return keyguardManager != null && keyguardManager.isKeyguardLocked();
    }
}
