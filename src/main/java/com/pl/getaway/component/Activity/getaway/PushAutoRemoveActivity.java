package com.pl.getaway.component.Activity.getaway;

import android.content.Context;
import android.content.Intent;

import com.pl.getaway.component.Activity.welcome.SplashActivity;

/**
 * Opened when a push notification is tapped (it is LeanCloud's default push callback). The main
 * screen is reached through the splash, so the lock and the start-up checks still apply.
 */
public class PushAutoRemoveActivity extends AutoRemoveActivity {

    public static void start(Context context) {
        start(context, PushAutoRemoveActivity.class);
    }

    @Override
    public void openNext() {
        startActivity(SplashActivity.wrapIntent(new Intent(this, GetAwayActivity.class)));
    }
}
