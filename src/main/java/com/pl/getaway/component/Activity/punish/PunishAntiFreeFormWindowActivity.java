/*
 * punishFreeFormWindows starts every class in WINDOW_ACTIVITIES, each as a separate task and
 * without animation; a class that fails to start is logged and the rest are still tried. Each
 * instance shows a black view, also over the lock screen, and posts finish on a main-thread
 * handler after CLOSE_DELAY_MILLIS.
 */
package com.pl.getaway.component.Activity.punish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import app.shared.Logger;

/**
 * Covers free-form (floating) windows of a blocked app. Each of the six classes lives in its own
 * task, so starting all of them pushes every floating window of the app to the back; each closes
 * itself shortly after.
 */
public class PunishAntiFreeFormWindowActivity extends Activity {
    private static final String TAG = "PunishAntiFreeForm";
    public static final long CLOSE_DELAY_MILLIS = 1500L;
    /**
     * Each entry is a separate class, so covering one more window needs one more subclass added
     * here.
     */
    public static final Class<?>[] WINDOW_ACTIVITIES = {
            PunishAntiFreeFormWindowActivity.class,
            PunishAntiFreeFormWindowActivity2.class,
            PunishAntiFreeFormWindowActivity3.class,
            PunishAntiFreeFormWindowActivity4.class,
            PunishAntiFreeFormWindowActivity5.class,
            PunishAntiFreeFormWindowActivity6.class,
    };

    public Handler handler = new Handler(Looper.getMainLooper());

    public static void punishFreeFormWindows(Context context) {
        for (Class<?> activity : WINDOW_ACTIVITIES) {
            Intent intent = new Intent(context, activity);
            // MULTIPLE_TASK together with NEW_TASK opens a new task for each start instead of
            // reusing an existing one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            try {
                context.startActivity(intent);
            } catch (Throwable t) {
                Logger.error(TAG, "punishFreeFormWindows", t);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        View view = new View(this);
        view.setBackgroundColor(Color.BLACK);
        setContentView(view);
        handler.postDelayed(this::finish, CLOSE_DELAY_MILLIS);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending finish so it never runs for a destroyed instance.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
