/*
 * Builds a black full-screen root holding a PunishView and hands itself to PunishViewController.
 * On the first layout with a non-zero height it measures the display cutout and emits a NotchInfo
 * on layoutSubject. While resumed it listens on EventBus for PunishStateEvent and finishes when an
 * event says punishment is inactive; on resume it checks the sticky event as well, because events
 * are missed while it is paused. Cutout results live in static volatile fields: readCutout writes
 * them, and hasNotch and the other has… methods read them. The static window helpers take any
 * Activity.
 */
package com.pl.getaway.component.Activity.punish;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.pl.getaway.util.DeviceUtil;
import com.pl.getaway.view.PunishView;

import java.lang.reflect.Method;
import java.util.List;

import app.shared.DensityUtil;
import app.shared.Logger;
import app.shared.PreferenceHelper;
import app.shared.PunishStateEvent;
import app.shared.PunishViewController;
import de.greenrobot.event.EventBus;
import io.reactivex.subjects.PublishSubject;

/**
 * The punish screen as an activity, used when the accessibility overlay is not available. It
 * covers the app in front with the punish view while the running task punishes, cannot be left
 * with back, and closes itself when the punishment ends. Its first layout reports the real screen
 * size and cutout to PunishViewController through layoutSubject.
 */
public class PunishActivity extends AppCompatActivity implements PunishView.PunishHost {
    private static final String TAG = "PunishActivity";
    /**
     * A PublishSubject replays nothing, so subscribers only get a NotchInfo emitted after they
     * subscribe.
     */
    public static PublishSubject<NotchInfo> layoutSubject = PublishSubject.create();
    // 最近一次测量到的刘海信息（P 及以上由 DisplayCutout 得出）
    public static volatile boolean cutoutNotch;
    public static volatile boolean cutoutCenterHole;
    public static volatile boolean cutoutSideHole;
    public static volatile boolean cutoutExternal;
    /**
     * readCutout clears the four flags on every call but sets this only when it reads a cutout, so
     * otherwise it keeps its previous value.
     */
    public static volatile int chinHeight;

    public FrameLayout rootView;
    public PunishView punishView;
    /**
     * Makes sure reportLayout runs once per instance, since the global layout listener fires on
     * every layout pass.
     */
    public boolean layoutReported;

    public static class NotchInfo {
        public int statusBarHeight;
        public int screenHeight;
        public int screenWidth;
        public boolean hasNotch;
        public int rotation;

        public NotchInfo(int statusBarHeight, int screenHeight, int screenWidth, boolean hasNotch, int rotation) {
            this.statusBarHeight = statusBarHeight;
            this.screenHeight = screenHeight;
            this.screenWidth = screenWidth;
            this.hasNotch = hasNotch;
            this.rotation = rotation;
        }
    }

    public static void startPunishActivity(Context context) {
        Intent intent = new Intent(context, PunishActivity.class);
        // REORDER_TO_FRONT brings an existing instance forward instead of stacking a second one; a
        // failure to start is only logged.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        try {
            context.startActivity(intent);
        } catch (Throwable t) {
            Logger.error(TAG, "startPunishActivity", t);
        }
    }

    public static PendingIntent createActivityPendingIntent(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // With translucent and animation both false, setImmersiveUi hides both the status bar and
        // the navigation bar.
        configureWindow(this, false, false);
        rootView = new FrameLayout(this);
        rootView.setBackgroundColor(Color.BLACK);
        setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        punishView = new PunishView(this, this);
        punishView.setActivityContext(this);
        punishView.applyPunishStyle();
        rootView.addView(punishView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The controller holds this instance until onDestroy releases it.
        PunishViewController.getController().setActivity(this);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Passes that have not yet measured the root, with a height of 0, are skipped
                // without setting the flag.
                if (!layoutReported && rootView.getHeight() > 0) {
                    layoutReported = true;
                    reportLayout();
                }
            }
        });
    }

    public final void reportLayout() {
        // Below P readCutout is not called, so the flags keep their earlier values, which start as
        // false; hasNotch then adds the vendor checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets insets = rootView.getRootWindowInsets();
            // getRootWindowInsets can return null; readCutout treats a null cutout as no cutout
            // and leaves all four flags cleared.
            readCutout(insets == null ? null : insets.getDisplayCutout(), rootView.getWidth());
        }
        boolean notch = cutoutNotch || cutoutCenterHole || cutoutSideHole || cutoutExternal || hasNotch(this);
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        // Sizes are the root view's pixels; rotation is one of the Surface.ROTATION_ values.
        layoutSubject.onNext(new NotchInfo(DensityUtil.getStatusBarHeight(this), rootView.getHeight(), rootView.getWidth(), notch, rotation));
    }

    /**
     * A cutout touching the top edge in the middle is a notch, or a centre hole when it is small; one
     * off-centre is a side hole; one on another edge is an external cutout.
     */
    public static void readCutout(Object cutoutObject, int screenWidth) {
        // Clearing first keeps a result from an earlier layout, such as another rotation, from
        // lingering.
        cutoutNotch = cutoutCenterHole = cutoutSideHole = cutoutExternal = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || cutoutObject == null || screenWidth <= 0) {
            return;
        }
        // The cast happens only after the P check, so callers on older versions never reach
        // DisplayCutout.
        DisplayCutout cutout = (DisplayCutout) cutoutObject;
        List<Rect> rects = cutout.getBoundingRects();
        for (Rect rect : rects) {
            // Example at width 1080: a rect not touching the top is external; otherwise a centre
            // within 108 px of 540 is central, which becomes a hole when narrower than 135 px (say
            // 80) and a notch when wider (say 300); a rect centred at 100 is a side hole.
            if (rect.top > 0) {
                cutoutExternal = true;
            } else if (Math.abs(rect.centerX() - screenWidth / 2) < screenWidth / 10) {
                if (rect.width() < screenWidth / 8) {
                    cutoutCenterHole = true;
                } else {
                    cutoutNotch = true;
                }
            } else {
                cutoutSideHole = true;
            }
        }
        // The bottom safe inset is 0 when nothing cuts the bottom edge.
        chinHeight = cutout.getSafeInsetBottom();
    }

    @Override
    public void onResume() {
        super.onResume();
        // EventBus throws when the same subscriber registers twice, so onResume only registers if
        // this instance is not registered already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Covers a punishment that ended while this was paused and unregistered; an inactive
        // sticky event finishes the activity without resuming the view.
        PunishStateEvent event = EventBus.getDefault().getStickyEvent(PunishStateEvent.class);
        if (event != null && !event.active) {
            finish();
            return;
        }
        punishView.onResumePunish();
        punishView.scheduleCountdown();
    }

    @Override
    public void onPause() {
        // Pairs with the registration in onResume; events during the pause are caught by the
        // sticky check on the next resume.
        EventBus.getDefault().unregister(this);
        punishView.onPausePunish();
        punishView.scheduleStopCountdown();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        PunishViewController.getController().releaseActivity();
        punishView.release();
        super.onDestroy();
    }

    /**
     * Back does not leave the punish screen; the view decides what it means.
     */
    @Override
    public void onBackPressed() {
        punishView.onBackKeyUp();
    }

    /**
     * EventBus delivers to onEventMainThread on the main thread; the view sees every event, but
     * only an inactive one closes the activity.
     */
    public void onEventMainThread(PunishStateEvent event) {
        punishView.onPunishFinished(event);
        if (!event.active) {
            finish();
        }
    }

    /*
     * 窗口设置，也供预览与图库页使用
     */

    public static void configureWindow(Activity activity, boolean translucent, boolean animation) {
        Window window = activity.getWindow();
        // Shows the screen over the lock screen, keeps the display awake and lays the window out
        // over the whole screen.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        // Full screen is on unless the "punish_view_full" preference is false.
        if (PreferenceHelper.getBoolean("punish_view_full", true)) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setImmersiveUi(activity, translucent, animation);
        applyNotchStatusBar(activity);
    }

    public static void configureHorizontal(Activity activity) {
        // 2 asks for sensor landscape and 1 for portrait; 0, the default, and any other value
        // leave the orientation unchanged.
        int orientation = PreferenceHelper.getInt("both_tag_punish_view_orientation", 0);
        if (orientation == 2) {
            activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (orientation == 1) {
            activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Without translucent the status bar is hidden; without animation the navigation bar too.
     */
    public static void setImmersiveUi(Activity activity, boolean translucent, boolean animation) {
        // With IMMERSIVE_STICKY, bars revealed by a swipe hide again by themselves.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        if (!translucent) {
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (!animation) {
            flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * Lets the content draw into the cutout area, so the punish view covers the whole screen.
     */
    public static void applyNotchStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(params);
        }
    }

    /**
     * A negative color keeps the bars transparent.
     */
    public static void setBarColors(Activity activity, int color) {
        Window window = activity.getWindow();
        // Status and navigation bar colors only take effect while the window draws the system bar
        // backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int barColor = color < 0 ? Color.TRANSPARENT : color;
        window.setStatusBarColor(barColor);
        window.setNavigationBarColor(barColor);
    }

    /*
     * 刘海检测：P 以下按厂商接口，P 及以上按测量结果
     */

    public static boolean hasNotch(Context context) {
        // A measured notch ends the check at once; otherwise the vendor check matching
        // DeviceUtil's brand flag runs, and any reflection or lookup failure is logged and counts
        // as no notch.
        if (cutoutNotch) {
            return true;
        }
        try {
            if (DeviceUtil.isHuawei || DeviceUtil.isHonor) {
                Class<?> util = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method method = util.getMethod("hasNotchInScreen");
                return (Boolean) method.invoke(util);
            }
            if (DeviceUtil.isOppo) {
                return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
            }
            if (DeviceUtil.isVivo) {
                Class<?> feature = context.getClassLoader().loadClass("android.util.FtFeature");
                Method method = feature.getMethod("isFeatureSupport", int.class);
                return (Boolean) method.invoke(feature, 0x20);
            }
            if (DeviceUtil.isXiaomi) {
                return "1".equals(DeviceUtil.getSystemProperty("ro.miui.notch"));
            }
        } catch (Throwable t) {
            Logger.debug(TAG, "hasNotch: " + t);
        }
        return false;
    }

    /**
     * Returns the flag from the last readCutout, which stays false until a layout on P or above
     * has been reported.
     */
    public static boolean hasCenterHole(Context context) {
        return cutoutCenterHole;
    }

    public static boolean hasSideHole(Context context) {
        return cutoutSideHole;
    }

    public static boolean hasExternalCutout(Context context) {
        return cutoutExternal;
    }

    /**
     * Bottom safe inset from the last cutout readCutout read, and 0 before any.
     */
    public static int getChinHeight() {
        return chinHeight;
    }
}
