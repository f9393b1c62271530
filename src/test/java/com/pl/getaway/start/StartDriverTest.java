/*
 * Drives a first start of the app inside Robolectric until GetAwayActivity is in front with its
 * bottom tabs. Robolectric does the system's part: activities and services the app asks for are
 * built and started, and the main looper is advanced in fixed steps. Each step of the loop drains
 * the queued service and activity starts, finds the top activity, saves its screen and makes the
 * next press once the last one has settled. started is the back stack that the helpers share,
 * services holds one controller per service class, and lastShown and shotCount limit saves to one
 * per change and number the files.
 */
package com.pl.getaway.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pl.getaway.component.Activity.getaway.GetAwayActivity;
import com.pl.getaway.getaway.fast.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts the app as a launcher does, with Robolectric as its host: Robolectric creates the
 * application from the manifest, the driver starts the launcher activity, follows each activity
 * that the app starts, advances the main looper's clock and presses what a first-time user
 * presses (the last intro page's button, agreeing to the privacy policy). Each screen it reaches
 * is saved under target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartDriverTest {

    /** The texts of the buttons that a first-time user presses. */
    public static final String[] FIRST_USER_PRESSES = {"同意并继续"};

    /**
     * Each step sleeps this long and advances the looper by the same amount, so 240 steps cover
     * about 240 × 250 ms = 60 s.
     */
    public static final long STEP_MILLIS = 250;
    /**
     * After a press, the driver waits 4 × 250 ms = 1 s before the next one and saves the settled
     * screen again.
     */
    public static final int SETTLE_STEPS = 4;

    /**
     * The path is relative to the working directory of the test run.
     */
    public final File shots = new File("target/start");
    /**
     * The activity back stack, newest last; topActivity removes finished and destroyed entries
     * from it.
     */
    public final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * Keyed by service class name, so a repeated start reuses the instance created first.
     */
    public final Map<String, ServiceController<?>> services = new HashMap<>();
    public int shotCount;
    /**
     * Compared by identity, so the same activity or dialog is not saved twice in a row.
     */
    public Object lastShown;

    @Test
    public void launcherStartReachesGetAwayActivityWithItsTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Null here means the manifest declares no launcher activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity", launch);
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        shots.mkdirs();
        // Old screenshots are deleted, so numbering starts again from 01 on each run.
        for (File old : shots.listFiles()) {
            old.delete();
        }
        start(launch);

        Activity top = null;
        int settled = 0;
        int settling = 0;
        // The step count bounds the run; if GetAwayActivity is never reached, the loop ends and
        // the assertions below report the activity that was in front instead.
        for (int step = 0; step < 240; step++) {
            // The app times its waits on the wall clock as well, so the looper's clock follows it.
            Thread.sleep(STEP_MILLIS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MILLIS));
            // Each queue is drained fully, because starting one component may queue another.
            Intent service = shadowOf(app).getNextStartedService();
            while (service != null) {
                startService(service);
                service = shadowOf(app).getNextStartedService();
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            while (next != null) {
                start(next);
                next = shadowOf(app).getNextStartedActivity();
            }
            top = topActivity();
            // A screen is saved when it changes, and once more when a press has settled.
            if (settling > 0 && --settling == 0) {
                lastShown = null;
            }
            save(top);
            // Counts steps with GetAwayActivity in front, not necessarily in a row; the loop ends
            // on the ninth, which gives the tabs time to appear.
            if (top instanceof GetAwayActivity && ++settled > 8) {
                break;
            }
            // No press is made while settling, so a page flip or click gets a second of looper
            // time before the next one.
            if (settling == 0 && press(top)) {
                settling = SETTLE_STEPS;
            }
        }
        assertNotNull(top);
        assertEquals(GetAwayActivity.class, top.getClass());
        BottomNavigationView tabs = top.findViewById(R.id.bottom_navigation);
        assertNotNull("GetAwayActivity shows no tabs", tabs);
        assertTrue(tabs.isShown() && tabs.getMenu().size() > 1);
    }

    public void start(Intent intent) throws ClassNotFoundException {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
        // Taken before the new controller is added to started; otherwise topActivity would return
        // the new activity.
        Activity previous = topActivity();
        // setup takes the new activity through create, start and resume before the previous one is
        // paused and stopped.
        ActivityController<?> controller = Robolectric.buildActivity(cls, intent).setup();
        started.add(controller);
        // A finishing activity is left to topActivity, which takes it through destroy.
        if (previous != null && !previous.isFinishing()) {
            controllerOf(previous).pause().stop();
        }
        // Runs what the new activity posted to the main looper during setup.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Does the system's part for a service the app starts: creates it once, hands it each start,
     * and answers the app's later binds with the binder it returns.
     */
    public void startService(Intent intent) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : app.getPackageManager().resolveService(intent, 0).serviceInfo.name;
        // Create and onBind happen only on the first start of each class; later starts only
        // deliver the intent.
        ServiceController<?> controller = services.get(name);
        if (controller == null) {
            controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
            services.put(name, controller);
            IBinder binder = controller.get().onBind(intent);
            if (binder != null) {
                // Registering the binder lets the app's later bindService calls for this component
                // connect to this instance.
                shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, name), binder);
            }
        }
        // The start id is the number of distinct services started so far, not a count per service.
        controller.withIntent(intent).startCommand(0, services.size());
    }

    public Activity topActivity() {
        // Walks from the newest entry. Finished or destroyed activities are torn down and removed
        // on the way, so the first live one found is the top.
        for (int i = started.size() - 1; i >= 0; i--) {
            ActivityController<?> c = started.get(i);
            Activity a = c.get();
            if (a.isFinishing() || a.isDestroyed()) {
                if (!a.isDestroyed()) {
                    // A finishing activity that is not yet destroyed is taken through pause, stop
                    // and destroy here.
                    c.pause().stop().destroy();
                }
                started.remove(i);
                continue;
            }
            return a;
        }
        return null;
    }

    public ActivityController<?> controllerOf(Activity activity) {
        for (ActivityController<?> c : started) {
            if (c.get() == activity) {
                return c;
            }
        }
        // Reached only for an activity that start did not build.
        throw new IllegalStateException(activity.toString());
    }

    /** Presses what a first-time user presses on the screen in front, if anything. */
    public boolean press(Activity top) {
        // A showing dialog takes the press. The labelled TextView is found first, then its parents
        // are climbed to the first one with a click listener, since the label may sit inside the
        // clickable view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View button = findByText(dialog.getWindow().getDecorView());
            while (button != null && !button.hasOnClickListeners() && button.getParent() instanceof View) {
                button = (View) button.getParent();
            }
            if (button != null) {
                button.performClick();
                return true;
            }
            // A showing dialog without a listed button means no press this step, and the activity
            // under it is left alone.
            return false;
        }
        if (top == null) {
            return false;
        }
        ViewPager intro = top.findViewById(R.id.introduction);
        if (intro != null && intro.getAdapter() != null) {
            // Flips one page per press, then clicks the enter button on the last page once it is
            // shown. With three pages: flips 0→1 and 1→2, then the click.
            int last = intro.getAdapter().getCount() - 1;
            if (intro.getCurrentItem() != last) {
                intro.setCurrentItem(intro.getCurrentItem() + 1);
                return true;
            } else {
                View enter = findShown(intro, R.id.enter_btn);
                if (enter != null) {
                    enter.performClick();
                    return true;
                }
            }
        }
        return false;
    }

    public View findShown(View view, int id) {
        // Searches depth-first in child order and returns the first match; isShown needs the view
        // and all its ancestors visible.
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findShown(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public View findByText(View view) {
        if (view instanceof TextView && view.isShown()) {
            CharSequence text = ((TextView) view).getText();
            for (String press : FIRST_USER_PRESSES) {
                // contentEquals compares the characters of any CharSequence, so styled text with
                // the same characters matches.
                if (press.contentEquals(text)) {
                    return view;
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Saves the screen in front each time it changes: the activity, with a showing dialog over it. */
    public void save(Activity top) throws IOException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // While a dialog shows it counts as the screen, so opening or closing it is a change that
        // gets saved.
        Object shown = dialog != null && dialog.isShowing() ? dialog : top;
        if (top == null || shown == lastShown) {
            return;
        }
        lastShown = shown;
        View screen = top.getWindow().getDecorView();
        // The screen is not laid out yet, so nothing is written. lastShown is already set, though,
        // so it is saved only after a further change or when a settle clears lastShown.
        if (screen.getWidth() == 0 || screen.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        String name = top.getClass().getSimpleName();
        if (shown instanceof Dialog) {
            View window = ((Dialog) shown).getWindow().getDecorView();
            // Dims the activity with 0x99 alpha black, about 60%, then draws the dialog window
            // centred on it.
            canvas.drawColor(0x99000000);
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            name += "-" + shown.getClass().getSimpleName();
        }
        // For example, the third save, with the splash activity in front and no dialog, is
        // 03-SplashActivity.png.
        File file = new File(shots, String.format("%02d-%s.png", ++shotCount, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
