package com.pl.getaway.component.Activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogBuilderCallback;
import com.pl.getaway.view.DialogFragment;

import app.shared.BackPressListener;
import app.shared.DensityUtil;
import app.shared.HideTaskUtil;
import app.shared.PreferenceHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Base of the app's activities. It keeps the list of live activities for getTopActivity, counts the
 * visible ones, forwards its own lifecycle to the listeners that cards and helpers register, and
 * lets listeners take the back key and activity results.
 * <p>
 * When the last visible activity stops without another of the app's activities being started, the
 * password lock is armed: SplashActivity then opens LockActivity on the next launch.
 */
public class BaseActivity extends PermissionActivity implements DialogBuilderCallback {

    /**
     * Lifecycle of the host activity, as cards and helpers see it.
     */
    public interface ActivityLifecycleListener {
        void onStart();

        void onResume();

        void onPause();

        void onStop();

        void onDestroy();
    }

    /**
     * An ActivityLifecycleListener that ignores every step; subclasses override the ones they need.
     */
    public static class ActivityDestroyCallback implements ActivityLifecycleListener {
        @Override
        public void onStart() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onDestroy() {
        }
    }

    public interface OnResumeListener {
        void onResume();
    }

    /**
     * Live activities of this process in creation order; the last one not finishing is the top.
     */
    public static final List<Activity> activities = new ArrayList<>();
    public static int visibleCount = 0;
    public static boolean startingActivity = false;
    public static boolean ignoreNextPause = false;
    public static boolean paying = false;

    /**
     * Screens that notifications and the punish flow open straight away, without passing the lock.
     */
    public static final Set<String> whitelist = new HashSet<>(Arrays.asList(
            "com.pl.getaway.component.Activity.lock.LockActivity",
            "com.pl.getaway.component.Activity.punish.PunishActivity",
            "com.pl.getaway.component.Activity.pomodoro.PomodoroActivity",
            "com.pl.getaway.component.Activity.PomoManuallyStartActivity",
            "com.pl.getaway.component.Activity.SleepManuallyStartActivity",
            "com.pl.getaway.component.Activity.whitenoiselist.WhiteNoiseListPlayActivity",
            "com.pl.getaway.component.Activity.permission.MonitorPlayHintActivity",
            "com.pl.getaway.component.Activity.KeepAliveActivity"));

    /**
     * Set when this activity comes back while a payment was under way, e.g. from WeChat pay;
     * payment screens read and clear it in onResume after super.onResume.
     */
    public boolean payReturned = false;

    public final List<ActivityLifecycleListener> lifecycleListeners = new ArrayList<>();
    public final List<OnResumeListener> resumeListeners = new ArrayList<>();
    public final List<BackPressListener> backPressListeners = new ArrayList<>();
    public final List<PreferenceManager.OnActivityResultListener> activityResultListeners = new ArrayList<>();

    public static void init(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                synchronized (activities) {
                    activities.add(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                visibleCount++;
                startingActivity = false;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The user came back, e.g. from an ad's landing page.
                ignoreNextPause = false;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                visibleCount--;
                if (visibleCount <= 0) {
                    visibleCount = 0;
                    onAppLeft();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (activities) {
                    activities.remove(activity);
                }
            }
        });
    }

    /**
     * The last activity went out of sight. Unless that was one of our own starts, a payment or a
     * pause that was asked to be ignored, the lock must be passed again on the next launch.
     */
    public static void onAppLeft() {
        if (startingActivity || paying || ignoreNextPause) {
            ignoreNextPause = false;
            return;
        }
        if (PreferenceHelper.getBoolean("main_tag_is_use_lock_screen", false)) {
            PreferenceHelper.putBoolean("both_tag_need_to_unlock_screen", true);
        }
    }

    public static Activity getTopActivity() {
        synchronized (activities) {
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity activity = activities.get(i);
                if (!activity.isFinishing()) {
                    return activity;
                }
            }
        }
        return null;
    }

    public static boolean hasVisibleActivity() {
        return visibleCount > 0;
    }

    public static void setStartingActivity(boolean starting) {
        startingActivity = starting;
    }

    public static void setIgnoreNextPause(boolean ignore) {
        ignoreNextPause = ignore;
    }

    public static void setPaying(boolean isPaying) {
        paying = isPaying;
    }

    public static boolean isWhitelisted(Class cls) {
        return cls != null && whitelist.contains(cls.getName());
    }

    // ===== Toolbar =====

    public static void tintIcon(Context context, Drawable drawable) {
        if (context == null || drawable == null) {
            return;
        }
        DensityUtil.tint(drawable, ContextCompat.getColor(context, R.color.primary_text));
    }

    /**
     * Tints the navigation icon, the overflow icon and the menu icons; call it after the menu is
     * inflated.
     */
    public static void tintToolbar(Context context, Toolbar toolbar) {
        if (context == null || toolbar == null) {
            return;
        }
        tintIcon(context, toolbar.getNavigationIcon());
        tintIcon(context, toolbar.getOverflowIcon());
        Menu menu = toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            tintIcon(context, item.getIcon());
        }
    }

    public void replaceFragment(int containerId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    /**
     * Name of the screen's content; containers override it with the fragment they host.
     */
    public String getFragmentName() {
        return getClass().getName();
    }

    // ===== Listeners =====

    public void addLifecycleListener(ActivityLifecycleListener listener) {
        if (listener != null && !lifecycleListeners.contains(listener)) {
            lifecycleListeners.add(listener);
        }
    }

    public void removeLifecycleListener(ActivityLifecycleListener listener) {
        lifecycleListeners.remove(listener);
    }

    public void addOnResumeListener(OnResumeListener listener) {
        if (listener != null && !resumeListeners.contains(listener)) {
            resumeListeners.add(listener);
        }
    }

    public void addBackPressListener(BackPressListener listener) {
        if (listener != null && !backPressListeners.contains(listener)) {
            backPressListeners.add(listener);
        }
    }

    public void removeBackPressListener(BackPressListener listener) {
        backPressListeners.remove(listener);
    }

    public void addActivityResultListener(PreferenceManager.OnActivityResultListener listener) {
        if (listener != null && !activityResultListeners.contains(listener)) {
            activityResultListeners.add(listener);
        }
    }

    public void removeActivityResultListener(PreferenceManager.OnActivityResultListener listener) {
        activityResultListeners.remove(listener);
    }

    // Listeners may remove themselves while being called, so each pass runs over a copy.

    @Override
    protected void onStart() {
        super.onStart();
        // Only the classes that HideTaskUtil lists are touched.
        HideTaskUtil.hideTaskOnStart(this);
        for (ActivityLifecycleListener listener : new ArrayList<>(lifecycleListeners)) {
            listener.onStart();
        }
    }

    @Override
    protected void onResume() {
        // The first of our screens to come back after a payment was started takes the flag.
        if (paying) {
            paying = false;
            payReturned = true;
        }
        super.onResume();
        for (ActivityLifecycleListener listener : new ArrayList<>(lifecycleListeners)) {
            listener.onResume();
        }
        for (OnResumeListener listener : new ArrayList<>(resumeListeners)) {
            listener.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (ActivityLifecycleListener listener : new ArrayList<>(lifecycleListeners)) {
            listener.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        HideTaskUtil.hideTaskOnStop(this, false);
        for (ActivityLifecycleListener listener : new ArrayList<>(lifecycleListeners)) {
            listener.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        for (ActivityLifecycleListener listener : new ArrayList<>(lifecycleListeners)) {
            listener.onDestroy();
        }
        lifecycleListeners.clear();
        resumeListeners.clear();
        backPressListeners.clear();
        activityResultListeners.clear();
        super.onDestroy();
    }

    /**
     * Subclasses return true to take the back key themselves.
     */
    public boolean interceptBack() {
        return false;
    }

    /**
     * The listener added last is asked first; the first one that takes the key ends the pass. The
     * activity itself is asked after its listeners.
     */
    @Override
    public void onBackPressed() {
        List<BackPressListener> listeners = new ArrayList<>(backPressListeners);
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (listeners.get(i).onBackPressed()) {
                return;
            }
        }
        if (interceptBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (PreferenceManager.OnActivityResultListener listener : new ArrayList<>(activityResultListeners)) {
            if (listener.onActivityResult(requestCode, resultCode, data)) {
                break;
            }
        }
    }

    // As in GetAwayApplication: every start is flagged, and the listed screens stay out of recents.

    @Override
    public void startActivity(Intent intent) {
        setStartingActivity(true);
        HideTaskUtil.setExcludeFromRecentsFlag(intent);
        super.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        setStartingActivity(true);
        HideTaskUtil.setExcludeFromRecentsFlag(intent);
        super.startActivity(intent, options);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        setStartingActivity(true);
        HideTaskUtil.setExcludeFromRecentsFlag(intent);
        super.startActivityForResult(intent, requestCode, options);
    }

    /**
     * As a dialog host the activity shows the builder's dialog as a fragment of its own.
     */
    @Override
    public void configure(Dialog.Builder builder) {
        DialogFragment.newInstance(builder).show(getSupportFragmentManager(), null);
    }

    /**
     * The dialog fragment closes itself; the activity has nothing to do.
     */
    @Override
    public void onClosed() {
    }
}
