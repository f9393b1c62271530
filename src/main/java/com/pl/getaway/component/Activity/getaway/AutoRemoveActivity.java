package com.pl.getaway.component.Activity.getaway;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pl.getaway.component.Activity.BaseActivity;

/**
 * A step without a screen between the splash (or a floating-view shortcut) and the main screen. It
 * opens GetAwayActivity and finishes at once; HideTaskUtil lists it, so its own task is dropped
 * from recents when it stops.
 */
public class AutoRemoveActivity extends BaseActivity {

    public static void start(Context context) {
        start(context, AutoRemoveActivity.class);
    }

    public static void start(Context context, Class<? extends AutoRemoveActivity> cls) {
        Intent intent = new Intent(context, cls);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openNext();
        finish();
    }

    public void openNext() {
        GetAwayActivity.start(this);
    }
}
