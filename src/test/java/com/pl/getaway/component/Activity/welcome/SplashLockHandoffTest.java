/*
 * Checks where SplashActivity sends the user when goNext runs, with the lock screen on and an
 * unlock pending. handoff creates the splash with a given intent, calls goNext and returns the
 * class name of the next activity started. A plain intent leads to the lock screen; one wrapping a
 * PunishActivity intent leads to AutoRemoveActivity instead.
 */
package com.pl.getaway.component.Activity.welcome;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pl.getaway.component.Activity.getaway.AutoRemoveActivity;
import com.pl.getaway.component.Activity.lock.LockActivity;
import com.pl.getaway.component.Activity.punish.PunishActivity;

import app.shared.PreferenceHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The splash's handoff: with the lock on and an unlock pending, goNext opens the lock screen,
 * unless the intent it carries is for a screen that opens without passing the lock.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashLockHandoffTest {

    @Before
    public void lockOnAndUnlockPending() {
        PreferenceHelper.putBoolean("main_tag_is_use_lock_screen", true);
        PreferenceHelper.putBoolean("both_tag_need_to_unlock_screen", true);
    }

    public String handoff(Intent launch) {
        // The activity is only created, not started or resumed; the handoff is read after the
        // explicit goNext call.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).create().get();
        splash.goNext();
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void pendingUnlockOpensLockActivity() {
        assertEquals(LockActivity.class.getName(), handoff(new Intent()));
    }

    @Test
    public void wrappedPunishScreenPassesTheLock() {
        // The wrapped intent names PunishActivity by class in the app's package.
        Intent launch = new Intent().putExtra("extra_wrapped_intent", new Intent().setClassName("com.pl.getaway.getaway.fast", PunishActivity.class.getName()));
        assertEquals(AutoRemoveActivity.class.getName(), handoff(launch));
    }
}
