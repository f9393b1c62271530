/*
 * Manages a set of overlay windows for a full-screen punish screen: the punish view itself, a
 * translucent touch layer, a status-bar strip with an incoming-call button, and an app-monitor
 * view. A single instance is held in InstanceHolder. Its constructor builds layout params for each
 * window, listens for configuration and auto-rotate changes, and subscribes to
 * PunishActivity.layoutSubject so that measured screen sizes are saved to preferences and copied
 * into the params. The public request, show and hide methods set volatile flags at once and post
 * the real WindowManager add or remove to the UI thread through DelayedRunner, marking dirty for
 * callers that poll isDirty and clearDirty. ShowViewRunnable and RemoveViewRunnable attach and
 * detach the punish view, reading and writing this controller's public fields.
 */
package app.shared;

import io.reactivex.disposables.Disposable;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pl.getaway.component.Activity.notify.NoticeScheduler;
import com.pl.getaway.component.Activity.punish.PunishActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.GetAwayNotificationListenerService;
import com.pl.getaway.component.MonitorTaskService;
import com.pl.getaway.component.fragment.punishview.PreviewPunishSettingBaseCard;
import com.pl.getaway.eventbus.Events;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.monitor.AppUsageWrapper;
import com.pl.getaway.util.DeviceUtil;
import com.pl.getaway.view.AppMonitorPunishView;
import com.pl.getaway.view.BasePunishView;
import com.pl.getaway.view.PunishView;

import java.lang.ref.WeakReference;
import io.reactivex.Observer;
import io.reactivex.subjects.BehaviorSubject;
import de.greenrobot.event.EventBus;

public class PunishViewController implements View.OnClickListener, PunishView.PunishHost {
    private static final String TAG = "PunishViewController";


    /**
     * The application instance, set in the constructor; every view and window manager here is
     * created from it rather than from an activity.
     */
    public Context context;
    /**
     * Service whose window manager hosts the touch layer and status bar. requestShowAccess and
     * requestShowStatusBar do nothing while it is null, and setMonitorService rebuilds the
     * overlays when it becomes null.
     */
    public MonitorTaskService monitorService;
    /**
     * Window manager the punish view is added to. The constructor sets the application one, and
     * ShowViewRunnable replaces it with the monitor service's or the application's on each attach.
     */
    public WindowManager windowManager;
    /**
     * Params the punish view was last added with. ShowViewRunnable points this at the same object
     * as touchLayerParams or fullPunishParams, so edits through either name affect both.
     */
    public WindowManager.LayoutParams punishViewParams;
    public WindowManager.LayoutParams fullPunishParams;
    public WindowManager.LayoutParams touchLayerParams;
    public PunishView punishView;
    public View touchLayer;
    public View statusBarView;
    public TextView statusBarHint;
    public View incomingCallView;
    public WindowManager.LayoutParams statusBarParams;
    public Display defaultDisplay;
    /**
     * Receives an empty string each time the auto-rotate system setting changes; only the signal
     * matters, not the value.
     */
    public static BehaviorSubject<String> rotationSubject = BehaviorSubject.create();
    public AppMonitorPunishView appMonitorView;
    public WindowManager.LayoutParams appMonitorParams;
    /**
     * Makes resumeView post setHorizontal only once per attach; detachPunishView clears it so the
     * next attach posts again.
     */
    public boolean resumed;

    /**
     * Holder for the single controller, created when InstanceHolder is first initialised. The
     * constructor then runs on whatever thread first calls getInstance, which is why it posts view
     * creation to the UI thread.
     */
    public static class InstanceHolder {
        public static PunishViewController punishViewController = new PunishViewController();

        public static PunishViewController getInstance() {
            return punishViewController;
        }
    }

    public static PunishViewController getInstance() {
        return getController();
    }

    public static PunishViewController getController() {
        return InstanceHolder.getInstance();
    }

    /**
     * Whether the punish view is requested on screen. It is set before the posted attach runs, and
     * it is cleared by removePunishView or by a failure inside ShowViewRunnable.
     */
    public volatile boolean isShowing = false;

    /**
     * Requested state of the status-bar strip. It changes immediately while the window add or
     * remove is posted, so it can lead the real window state.
     */
    public volatile boolean statusBarShown;

    public WeakReference<Activity> activityRef;

    /**
     * Requested state of the touch layer, following the same immediate-flag, posted-window pattern
     * as statusBarShown.
     */
    public volatile boolean accessShown;

    /**
     * Last orientation recorded by createPunishParams, showPunishView or onConfigChanged. It is
     * compared with DensityUtil.isLandscape to detect a rotation, and isPunishViewHorizontal falls
     * back to it.
     */
    public boolean landscape = false;

    /**
     * Set by onConfigChanged when a rotation forces the punish view to be re-shown; read and
     * cleared once through consumeRelayoutFlag.
     */
    public boolean pendingRelayout;

    /**
     * Set whenever a punish, touch-layer or app-monitor change is posted. The status-bar show and
     * hide paths never set it.
     */
    public boolean dirty = false;
    public volatile boolean appMonitorRequested;
    /**
     * Orientations the touch layer and status bar were last sized for; onConfigChanged re-adds
     * each one when its value differs from the current orientation.
     */
    public boolean landscapeAccess = false;
    public boolean landscapeStatus = false;

    /**
     * Turns screen geometry measured by PunishActivity into stored window sizes for both
     * orientations, then relays out any overlay that is showing.
     */
    public Observer<PunishActivity.NotchInfo> screenHeightObserver = new Observer<PunishActivity.NotchInfo>() {

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(PunishActivity.NotchInfo notchInfo) {
            try {
                int statusBarHeightFinal = notchInfo.statusBarHeight;
                int screenHeightFinal = notchInfo.screenHeight;
                boolean lastHasNotchFinal = notchInfo.hasNotch;
                int rotationFinal = notchInfo.rotation;
                int lastWidthFinal = notchInfo.screenWidth;

                // Starts from DensityUtil's height, which is then reconciled with the reported
                // screenHeight according to whether the device has a notch.
                int heightFinal = DensityUtil.getScreenHeight(context);


                // Without a notch the larger of the two heights is kept and the status-bar height
                // is zeroed, so the window is neither shifted down nor enlarged for it. Example:
                // DensityUtil 2000 and reported 2160 give 2160 with offset 0.
                if (!lastHasNotchFinal) {
                    if (heightFinal < screenHeightFinal) {
                        heightFinal = screenHeightFinal;
                    }
                    statusBarHeightFinal = 0;
                } else {
                    // With a notch the smaller height is kept first; before Android P the
                    // device-shape checks below may override it.
                    if (heightFinal > screenHeightFinal) {
                        heightFinal = screenHeightFinal;
                    }
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                        // The checks run in order and each one assigns outright, so the last one
                        // that matches decides the height. For example, notch plus chin gives
                        // screenHeight minus the status bar, not plus.
                        if (DeviceUtil.checkCenterHole && PunishActivity.hasCenterHole(context)) {
                            heightFinal = screenHeightFinal;
                        }
                        if (DeviceUtil.checkSideHole && PunishActivity.hasSideHole(context)) {
                            heightFinal = screenHeightFinal;
                        }
                        if (DeviceUtil.checkNotch && PunishActivity.hasNotch(context)) {
                            // Adds the status bar back for notch screens, e.g. 2160 + 80 = 2240.
                            heightFinal = screenHeightFinal + statusBarHeightFinal;
                        }
                        if (DeviceUtil.checkChin && PunishActivity.getChinHeight() > 0) {
                            heightFinal = screenHeightFinal - statusBarHeightFinal;
                        }
                        if (DeviceUtil.checkExternalCutout && PunishActivity.hasExternalCutout(context)) {
                            heightFinal = screenHeightFinal + statusBarHeightFinal;
                        }
                    } else {
                        // On P and later the reported height is used only when the measured one is
                        // both smaller and under 80% of it. Example: 1500/2160 ≈ 0.69 becomes
                        // 2160, while 1900/2160 ≈ 0.88 stays 1900.
                        if (1.0d * heightFinal / screenHeightFinal < 0.8 && heightFinal < screenHeightFinal) {
                            heightFinal = screenHeightFinal;
                        }
                    }
                }
                // -1 equals MATCH_PARENT, so on these devices both dimensions fill the screen, and
                // the stored values are -1 too.
                if (DeviceUtil.isSpecialFullScreen(context)) {
                    lastWidthFinal = -1;
                    heightFinal = -1;
                }

                // Portrait and landscape sizes are kept under separate keys. createPunishParams,
                // createTouchLayer, showAccessView and ShowViewRunnable read them back according
                // to getOrientationMode.
                if (rotationFinal == Surface.ROTATION_0 || rotationFinal == Surface.ROTATION_180) {
                    PreferenceHelper.putInt("punish_view_height", heightFinal);
                    PreferenceHelper.putInt("punish_view_width", lastWidthFinal);
                } else {
                    PreferenceHelper.putInt("punish_view_height_90", heightFinal);
                    PreferenceHelper.putInt("punish_view_width_90", lastWidthFinal);
                }
                PreferenceHelper.putBoolean("punish_view_hash_notch", lastHasNotchFinal);
                PreferenceHelper.putInt("punish_view_status_bar_height", statusBarHeightFinal);
                // update params
                if (PreferenceHelper.getBoolean("punish_view_full", true)) {
                    fullPunishParams.y = 0;
                    fullPunishParams.height = heightFinal;
                    touchLayerParams.height = heightFinal;
                    fullPunishParams.width = lastWidthFinal;
                    touchLayerParams.width = lastWidthFinal;
                } else {
                    fullPunishParams.y = statusBarHeightFinal;
                    fullPunishParams.height = heightFinal;
                    touchLayerParams.height = heightFinal + statusBarHeightFinal;
                    fullPunishParams.width = lastWidthFinal;
                    touchLayerParams.width = lastWidthFinal;
                }
                if (Logger.isDebug()) {
                    Logger.debug(TAG, "width=" + lastWidthFinal);
                    Logger.debug(TAG, "height=" + heightFinal);
                    Logger.debug(TAG, "ScreenHeight=" + screenHeightFinal);
                    Logger.debug(TAG, "statusBarHeight=" + statusBarHeightFinal);
                    Logger.debug(TAG, "hasNotch=" + lastHasNotchFinal);
                    Logger.debug(TAG, "rotation=" + rotationFinal);
                    Logger.debug(TAG, "defaultDisplay.rotation=" + defaultDisplay.getRotation());
                    Logger.debug(TAG, "========================================================");
                }
                // Sizes are saved even when nothing is shown, but live windows are relaid out only
                // if at least one overlay is requested.
                if (!isShowing && !statusBarShown && !accessShown) {
                    return;
                }
                // Relayouts with punishViewParams, which is one of the param objects just edited.
                updateViewPosition();
                setSystemUiFlags(false, false);
                punishView.loadSplashImage();
                // Passing false re-adds views only on an orientation flip; it never forces removal
                // of the punish view.
                onConfigChanged(false);
            } catch (Throwable e) {
                Logger.error(TAG, "onNext", e);
            }
        }

        @Override
        public void onError(Throwable e) {
            Logger.debug(TAG, "screenHeightSubscriber onError");
            e.printStackTrace();
            PunishActivity.layoutSubject.subscribe(this);
        }

        @Override
        public void onComplete() {

        }
    };
    /**
     * Reused scratch rectangle for the touch layer's hit tests, so no Rect is allocated per event.
     */
    public Rect touchBounds = new Rect();
    public Runnable removeAccessRunnable = new RemoveViewRunnable(this);
    public Runnable showAccessRunnable = new ShowViewRunnable(this);
    /**
     * Posted 3 s after the last touch on the status-bar strip to undo the hint and dark
     * background.
     */
    public Runnable hideStatusBarRunnable = () -> hideStatusBarHint();
    /**
     * Posted 5 s after a press on the touch layer and cancelled on up, cancel or outside, so only
     * a press held for 5 s runs attachPunishBase and shows the unlock-code dialog.
     */
    public Runnable hideHintRunnable = () -> {
        attachPunishBase();
    };
    /**
     * Handles both configuration-change and close-system-dialogs broadcasts; only a configuration
     * change passes true, which also removes the punish view when the orientation has not flipped.
     */
    public BroadcastReceiver configReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isConfigChanged = TextUtils.equals(intent.getAction(), Intent.ACTION_CONFIGURATION_CHANGED);
            onConfigChanged(isConfigChanged);
        }
    };

    /**
     * The incoming-call strip is hidden only when the call state is idle; while ringing or
     * off-hook it stays. openIncomingCallNotification runs first in every case, and any failure is
     * only logged.
     */
    private void hideIfNotInCall(View view) {
        GetAwayNotificationListenerService.openIncomingCallNotification();
        try {
            TelephonyManager tm = (TelephonyManager) ReflectUtil.getSystemServiceOfApplication(GetAwayApplication.getInstance(), Context.TELEPHONY_SERVICE);
            int state = tm.getCallState();
            if (state == TelephonyManager.CALL_STATE_IDLE) {
                //应用未在通话状态
                hideIncomingCallView();
            }
        } catch (Throwable e) {
            Logger.error(TAG, "initAsissViewStatusBarAndParams", e);
        }
    }

    /**
     * Undoes what the status-bar touch listener shows: hides the hint and returns the strip to
     * transparent.
     */
    private void hideStatusBarHint() {
        try {
            statusBarHint.setVisibility(View.GONE);
            statusBarView.setBackgroundColor(Color.TRANSPARENT);
        } catch (Throwable e) {
            if (Logger.isDebug()) {
                Logger.error(TAG, "hideStatusBarHint", e);
            }
        }
    }

    private void initPunishView() {
        ensurePunishView();
    }

    /**
     * Makes sure the punish view exists before showing the unlock-code dialog over it.
     */
    private void attachPunishBase() {
        ensurePunishView();
        BasePunishView.showUnlockCodeDialog(punishView.getContext(), punishView);
    }

    /**
     * Stops the countdown and the horizontal layout, removes the window through
     * RemoveViewRunnable, and stops event delivery. Clearing resumed lets the next resumeView post
     * setHorizontal again.
     */
    private void detachPunishView() {
        punishView.onPausePunish();
        punishView.scheduleStopCountdown();
        punishView.clearHorizontalApplied();
        removeAccessRunnable.run();
        EventBus.getDefault().unregister(PunishViewController.this);
        resumed = false;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Params, touch layer and status bar are built synchronously, but the punish view is created
     * on the UI thread because ensurePunishView checks the main thread. Subscribing last means
     * onNext can already write into fullPunishParams and touchLayerParams.
     */
    public PunishViewController() {
        context = GetAwayApplication.getInstance();
        windowManager =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        defaultDisplay = windowManager.getDefaultDisplay();
        DelayedRunner.runOnUiThread(() -> {
            initPunishView();
        });
        createPunishParams();
        createTouchLayer();
        createStatusBarView();
        registerReceivers();

        PunishActivity.layoutSubject.subscribe(screenHeightObserver);
    }

    public static Object getMonitorServiceObject(MonitorTaskService service, String name) {
        return ReflectUtil.getMonitorService(service, name);
    }

    public static Object getApplicationServiceObject(GetAwayApplication application, String name) {
        return ReflectUtil.getApplicationService(application, name);
    }

    /**
     * Removes the touch layer from the monitor service's window manager, where showAccessView
     * added it. A failure, such as the view not being attached, is swallowed.
     */
    private void removeAccessView() {
        try {
            ((WindowManager) ReflectUtil.getSystemServiceOfMonitor(monitorService, Context.WINDOW_SERVICE)).removeView(touchLayer);
        } catch (Throwable e) {
            if (Logger.isDebug()) {
                Logger.error(TAG, "removeAccess", e);
            }
        }
    }

    /**
     * Resets the view's state before removal; it uses the application window manager, the same one
     * showAppMonitorView adds to.
     */
    private void removeAppMonitorView() {
        try {
            appMonitorView.resetState();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(appMonitorView);
        } catch (Throwable e) {
            if (Logger.isDebug()) {
                Logger.error(TAG, "removeAppMonitorView", e);
            }
        }
    }

    private void removeStatusBarView() {
        try {
            ((WindowManager) ReflectUtil.getSystemServiceOfMonitor(monitorService, Context.WINDOW_SERVICE)).removeView(statusBarView);
        } catch (Throwable e) {
            if (Logger.isDebug()) {
                Logger.error(TAG, "removeAssissStatusBar", e);
            }
        }
    }

    /**
     * Binds data only; the window is added separately by requestShowAppMonitor.
     */
    private void bindAppMonitorView(AppUsageWrapper appUsageWrapper, String appName) {
        ensureAppMonitorView();
        appMonitorView.bindPunishData(appUsageWrapper, appName);
    }

    /**
     * A null service tears down every overlay and rebuilds the touch layer, punish params and
     * status-bar views from scratch, so the next showing starts from fresh objects. A non-null
     * service is only stored.
     */
    private void setMonitorService(MonitorTaskService instance) {
        Logger.debug(TAG, "setInstance instance=" + instance);
        if (instance == null) {
            hideAccessView();
            removePunishView();
            hideStatusBarView();
            createTouchLayer();
            createPunishParams();
            createStatusBarView();
        }
        monitorService = instance;
    }

    /**
     * Adds the punish window first, then resumes its countdown and event handling.
     */
    private void runShowAccess() {
        showAccessRunnable.run();
        resumeView();
    }

    /**
     * Sizes the touch layer from the stored measurements, falling back to DensityUtil when none
     * are saved, and adds it to the monitor service's window manager.
     */
    private void showAccessView() {
        try {
            WindowManager manager = (WindowManager) ReflectUtil.getSystemServiceOfMonitor(monitorService, Context.WINDOW_SERVICE);
            int orientation = getOrientationMode();
            int height;
            int width;
            switch (orientation) {
                case Surface.ROTATION_90:
                case Surface.ROTATION_270:
                    height = PreferenceHelper.getInt("punish_view_height_90", DensityUtil.getScreenHeight(context));
                    width = PreferenceHelper.getInt("punish_view_width_90", DensityUtil.getScreenWidth(context));
                    break;
                case Surface.ROTATION_0:
                case Surface.ROTATION_180:
                default:
                    height = PreferenceHelper.getInt("punish_view_height", DensityUtil.getScreenHeight(context));
                    width = PreferenceHelper.getInt("punish_view_width", DensityUtil.getScreenWidth(context));
                    break;
            }
            int statusBarHeight = PreferenceHelper.getInt("punish_view_status_bar_height", DensityUtil.getStatusBarHeight(context));

            touchLayerParams.y = 0;

            // In non-full mode the layer also covers the status bar, e.g. 2160 + 80 = 2240.
            if (PreferenceHelper.getBoolean("punish_view_full", true)) {
                touchLayerParams.height = height;
            } else {
                touchLayerParams.height = height + statusBarHeight;
            }

            touchLayerParams.width = width;
            if (DeviceUtil.isSpecialFullScreen(context)) {
                touchLayerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                touchLayerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }


            // Swaps width and height when the forced orientation disagrees with the device
            // rotation; see isRotationLandscape.
            if (isRotationLandscape(manager.getDefaultDisplay().getRotation())) {
                int temp = touchLayerParams.width;
                touchLayerParams.width = touchLayerParams.height;
                touchLayerParams.height = temp;
            }


            manager.addView(touchLayer, touchLayerParams);
            setSystemUiFlags(false, false);
        } catch (Throwable e) {
            // On failure the flag is reset through hideAccessView so a later requestShowAccess
            // tries again.
            hideAccessView();
            if (Logger.isDebug()) {
                Logger.error(TAG, "showAccess", e);
            }
        }
        // The status-bar strip is hidden after every attempt, whether or not the touch layer was
        // added.
        hideStatusBarView();
    }

    private void showAppMonitorView() {
        ensureAppMonitorView();

        // The preference is a transparency percentage: 20 gives 255 - 20*255/100 = 255 - 51 = 204
        // opacity of black.
        int alpha = PreferenceHelper.getInt("both_tag_app_monitor_punish_view_bacground_alpha", 20);
        appMonitorView.setBackgroundColor(Color.argb(255 - alpha * 255 / 100, 0, 0, 0));
        try {
            WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            createAppMonitorParams();
            mWindowManager.addView(appMonitorView, appMonitorParams);
        } catch (Throwable e) {
            if (Logger.isDebug()) {
                Logger.error(TAG, "showAppMonitorView", e);
            }
            // When the add fails for lack of overlay permission, the user is told by notification,
            // toast and dialog. The request is then dropped so a later requestShowAppMonitor tries
            // the add again.
            if (DeviceUtil.needOverlayPermission(context)) {
                String notice = "请授予手机控【悬浮窗权限】\n否则APP监督功能可能不能正常工作";
                PendingIntent pendingIntent = NoticeScheduler.createPermissionPendingIntent(context, null);
                EventBus.getDefault().post(new Events.UpdateNotification(
                        notice,
                        "getaway_punish_app",
                        PreferenceHelper.getBoolean("both_tag_app_monitor_punish_notice", true),
                        false,
                        false,
                        -1,
                        pendingIntent));

                ToastUtil.show(notice);
                ConfirmDialog.showDialog(GetAwayApplication.getInstance(),
                        "请授予手机控【悬浮窗权限】",
                        "否则手机控的APP监督功能可能不能正常工作"
                                + "\n\n请前往【手机控>右上角权限加固>悬浮窗权限】点击进行设置",
                        GetAwayApplication.getInstance().getString(R.string.go_to_set),
                        "",
                        "",
                        "", "", "", pendingIntent);
                hideAppMonitorView();
            }
        }
    }

    /**
     * A failed add resets statusBarShown through hideStatusBarView so the next request retries.
     */
    private void showStatusBarView() {
        try {
            ((WindowManager) ReflectUtil.getSystemServiceOfMonitor(monitorService, Context.WINDOW_SERVICE)).addView(statusBarView, statusBarParams);
        } catch (Throwable e) {
            hideStatusBarView();
            if (Logger.isDebug()) {
                Logger.error(TAG, "showAsissStatusBar", e);
            }
        }
    }

    /**
     * Removes the punish view when forced, when the system-error window type is in use, or when
     * the monitor's accessibility is stable and either anti-system-UI preference is on. The last
     * condition matches the one ShowViewRunnable uses to pick the monitor service host.
     */
    public void checkAntiSystemUi(boolean isForce) {
        boolean needRemoveView = false;
        if (isForce || DeviceUtil.useSystemErrorWindow) {
            needRemoveView = true;
        } else if (monitorService != null && monitorService.isCurrentAccessibilityStable()
                && (PreferenceHelper.getBoolean("both_tag_anti_system_ui", false)
                || PreferenceHelper.getBoolean("both_tag_anti_system_ui_only_in_punish", false))) {
            needRemoveView = true;
        }
        if (needRemoveView) {
            removePunishView();
        }
    }

    /**
     * The observer's handler uses the main looper, so onChange runs on the main thread. There it
     * signals rotationSubject, reapplies the preferred orientation to both param objects and
     * relayouts the punish view.
     */
    public final void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(configReceiver, filter);
        GetAwayApplication.getInstance().getContentResolver()
                .registerContentObserver(Settings.System.getUriFor("accelerometer_rotation"), true, new ContentObserver(new Handler(Looper.getMainLooper())) {
                    @Override
                    public void onChange(boolean z) {
                        rotationSubject.onNext("");
                        applyScreenOrientation();
                        updateViewPosition();
                    }
                });
    }

    /**
     * Posts a detach only when the view is shown and exists, but clears isShowing in every case.
     * dirty is set only when a detach was actually posted.
     */
    public final void removePunishView() {
        Logger.debug(TAG, "remove  isShow=" + isShowing);
        if (isShowing && windowManager != null && punishView != null) {
            DelayedRunner.runOnUiThread(() -> {
                detachPunishView();
            });
            dirty = true;
        }
        isShowing = false;
    }

    /**
     * Same pattern for the touch layer: removal is posted only if it was requested, and the flag
     * is cleared either way.
     */
    public void hideAccessView() {
        if (accessShown) {
            DelayedRunner.runOnUiThread(() -> {
                removeAccessView();
            });
            dirty = true;
        }
        accessShown = false;
    }

    public void hideAppMonitorView() {
        if (appMonitorRequested) {
            DelayedRunner.runOnUiThread(() -> {
                removeAppMonitorView();
            });
            dirty = true;
        }
        appMonitorRequested = false;
    }

    /**
     * Unlike the other hide methods, this one leaves dirty unchanged.
     */
    public void hideStatusBarView() {
        if (statusBarShown) {
            DelayedRunner.runOnUiThread(() -> {
                removeStatusBarView();
            });
        }
        statusBarShown = false;
    }

    public void clearDirty() {
        dirty = false;
    }


    /**
     * isShowing is forced back to true after hidePunishView cleared it, so the following
     * removePunishView posts a detach again. requestHideAppMonitor likewise forces its flag so its
     * removal is posted.
     */
    @Override
    public void finish() {
        hidePunishView();
        isShowing = true;
        removePunishView();
        requestHideAppMonitor();
    }

    /**
     * With a sticky PunishStateEvent present, the view is finished whatever its active value.
     * Otherwise the controller registers for events, resumes the countdown, and posts
     * setHorizontal once per attach.
     */
    public final void resumeView() {
        Logger.debug(TAG, "resume");
        PunishStateEvent punishStateEvent = EventBus.getDefault().getStickyEvent(PunishStateEvent.class);
        if (punishStateEvent != null) {
            if (punishStateEvent.active) {
                finish();
            } else {
                finish();
            }
        } else {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            if (punishView != null) {
                punishView.onResumePunish();
                punishView.scheduleCountdown();
            }

            if (!resumed) {
                resumed = true;
                DelayedRunner.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        punishView.setHorizontal(isPunishViewHorizontal());
                    }
                });
            }
        }
    }

    /**
     * Held weakly so the long-lived controller does not keep the activity from being collected.
     */
    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
        if (punishView != null)
            punishView.setActivityContext(activity);
    }

    public void showAppMonitorForApp(AppUsageWrapper usageWrapper, String foregroundPackage) {
        DelayedRunner.runOnUiThread(() -> bindAppMonitorView(usageWrapper, foregroundPackage));
    }

    /**
     * translucent drops FULLSCREEN so the status bar can show, and animation false adds
     * HIDE_NAVIGATION. Each call shown here passes false, false. punishView must already exist.
     */
    public void setSystemUiFlags(boolean translucent, boolean animation) {
        int IMMERSIVE_MODE_FLAG;
        if (!translucent) {
            IMMERSIVE_MODE_FLAG = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            IMMERSIVE_MODE_FLAG = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        if (!animation) {
            IMMERSIVE_MODE_FLAG |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        punishView.setSystemUiVisibility(IMMERSIVE_MODE_FLAG);
    }

    /**
     * Posted to the UI thread because clearing the service tears down and rebuilds views.
     */
    public void updateMonitorService(MonitorTaskService instance) {
        DelayedRunner.runOnUiThread(() -> {
            setMonitorService(instance);
        });
    }

    /**
     * True only when the forced orientation disagrees with the device rotation. Setting 1
     * (portrait) with rotation 90 or 270 and setting 2 (landscape) with rotation 0 or 180 give
     * true; setting 0 always gives false. Callers use it to swap width and height.
     */
    public boolean isRotationLandscape(int rotation) {
        boolean isRotationLandscape = false;
        switch (PreferenceHelper.getInt("both_tag_punish_view_orientation", 0)) {
            case 1:
                isRotationLandscape = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
                break;
            case 2:
                isRotationLandscape = rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180;
                break;
            default:
                break;
        }
        return isRotationLandscape;
    }

    /**
     * When already showing, it re-ensures the view; if the orientation flipped, it removes and
     * re-shows it, and that re-show takes the other branch because removePunishView just cleared
     * isShowing. When not showing, it marks the view shown and posts the attach through
     * runShowAccess.
     */
    public void showPunishView() {
        Logger.debug(TAG, "show isShow=" + isShowing);
        if (isShowing) {
            DelayedRunner.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ensurePunishView();
                    boolean isLandscape = DensityUtil.isLandscape(defaultDisplay);
                    if (landscape != isLandscape) {
                        landscape = isLandscape;
                        removePunishView();
                        showPunishView();
                    }
                    resumeView();
                }
            });
        } else {
            isShowing = true;
            DelayedRunner.runOnUiThread(() -> {
                runShowAccess();
            });
            dirty = true;
        }
    }

    /**
     * The touch layer lives in the monitor service's window manager, so nothing happens without
     * one. The flag is set even though the add is still pending.
     */
    public void requestShowAccess() {
        if (monitorService == null) {
            return;
        }
        if (!accessShown) {
            DelayedRunner.runOnUiThread(() -> {
                showAccessView();
            });
            dirty = true;
        }
        accessShown = true;
    }

    public void requestShowAppMonitor() {
        if (!appMonitorRequested) {
            DelayedRunner.runOnUiThread(() -> {
                showAppMonitorView();
            });
            dirty = true;
        }
        appMonitorRequested = true;
    }

    /**
     * Forces the flag true so hideAppMonitorView always posts a removal, even if no show was
     * requested.
     */
    public void requestHideAppMonitor() {
        appMonitorRequested = true;
        hideAppMonitorView();
    }

    public void requestShowStatusBar() {
        if (monitorService == null) {
            return;
        }
        if (!statusBarShown) {
            DelayedRunner.runOnUiThread(() -> {
                showStatusBarView();
            });
        }
        statusBarShown = true;
    }

    /**
     * Takes effect on the next addView or updateViewLayout with these params.
     */
    public void applyScreenOrientation() {
        //屏幕翻转
        if (fullPunishParams != null)
            fullPunishParams.screenOrientation = PreviewPunishSettingBaseCard.getOrientation();
        if (touchLayerParams != null)
            touchLayerParams.screenOrientation = PreviewPunishSettingBaseCard.getOrientation();
    }

    /**
     * Fails quietly when the punish view is not attached to windowManager.
     */
    public final void updateViewPosition() {
        try {
            windowManager.updateViewLayout(punishView, punishViewParams);
        } catch (Throwable e) {
            if (Logger.isDebug()) {
                Logger.error(TAG, "updateViewPosition", e);
            }
        }
    }

    /**
     * While showing, an orientation flip sets pendingRelayout and re-shows the punish view;
     * without a flip, a real configuration broadcast still removes it. The status bar is resized
     * and re-added, and the touch layer re-added, when their orientation differs. Each hide clears
     * its flag before the request checks it, and the posted remove runs before the posted add.
     */
    public void onConfigChanged(boolean configChanged) {
        boolean newLandscape = DensityUtil.isLandscape(defaultDisplay);
        if (isShowing && landscape != newLandscape) {
            landscape = newLandscape;
            pendingRelayout = true;
            removePunishView();
            showPunishView();
        } else if (configChanged) {
            removePunishView();
        }
        landscape = newLandscape;

        if (statusBarShown && landscapeStatus != newLandscape) {
            int width = DensityUtil.getScreenWidth(context);
            int height = DensityUtil.getStatusBarHeight(context);
            statusBarParams.width = width;
            statusBarParams.height = height;
            hideStatusBarView();
            requestShowStatusBar();
            landscapeStatus = newLandscape;
        }

        if (accessShown && landscapeAccess != newLandscape) {
            hideAccessView();
            requestShowAccess();
            landscapeAccess = newLandscape;
        }
    }


    public void releaseActivity() {
        activityRef = null;
        if (punishView != null)
            punishView.clearActivityRef();
    }

    /**
     * Preference 1 pins rotation 0, preference 2 pins rotation 90, and any other value follows the
     * live display rotation.
     */
    public int getOrientationMode() {
        switch (PreferenceHelper.getInt("both_tag_punish_view_orientation", 0)) {
            case 1:
                return Surface.ROTATION_0;
            case 2:
                return Surface.ROTATION_90;
            case 0:
            default:
                return defaultDisplay.getRotation();
        }
    }

    public void hideIncomingCallView() {
        incomingCallView.setVisibility(View.GONE);
    }

    public boolean isDirty() {
        return dirty;
    }

    public void hidePunishView() {
        Logger.debug(TAG, "hide  isShow=" + isShowing);
        removePunishView();
    }

    public void showIncomingCallView() {
        incomingCallView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a semi-opaque black layer that swallows every touch. Touches inside the dialog card,
     * free-mode control, circle layout or horizontal layout are forwarded to the punish view; all
     * other touches are consumed so they never reach windows below.
     */
    public final void createTouchLayer() {
        touchLayer = new FrameLayout(context);
        touchLayer.setBackgroundColor(0xa0000000);
        touchLayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View dialogView = punishView.getDialogView();
                if (dialogView != null)
                    dialogView = dialogView.findViewById(R.id.dialog_card_view);
                if (dialogView != null) {
                    dialogView.getGlobalVisibleRect(touchBounds);
                    if (touchBounds.contains((int) event.getX(), (int) event.getY())) {
                        punishView.dispatchTouchEvent(event);
                        return true;
                    }
                }
                View controlView = punishView.getFreeModeControlView();
                if (controlView != null && controlView.getGlobalVisibleRect(touchBounds) && touchBounds.contains((int) event.getX(), (int) event.getY())) {
                    punishView.dispatchTouchEvent(event);
                    return true;
                }

                View circleView = punishView.getPunishCircleLayout();
                View horizentalLayout = punishView.getHorizontalLayout();
                if (circleView != null && circleView.getGlobalVisibleRect(touchBounds) && touchBounds.contains((int) event.getX(), (int) event.getY())) {
                    punishView.dispatchTouchEvent(event);
                    return true;
                }
                if (horizentalLayout != null && horizentalLayout.getGlobalVisibleRect(touchBounds) && touchBounds.contains((int) event.getX(), (int) event.getY())) {
                    punishView.dispatchTouchEvent(event);
                    return true;
                }
                // While the status bar is shown, a cancel is also sent to the punish view so none
                // of its gestures stay half-done.
                if (statusBarShown) {
                    MotionEvent ev = MotionEvent.obtain(TimeUtil.now(), TimeUtil.now(), MotionEvent.ACTION_CANCEL, event.getX(), event.getY(), 0);
                    punishView.dispatchTouchEvent(ev);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    DelayedRunner.postDelayed(hideHintRunnable, 5000);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    DelayedRunner.removeCallbacks(hideHintRunnable);
                }


                return true;
            }
        });
        int orientation = getOrientationMode();
        int height;
        switch (orientation) {
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                landscapeAccess = true;
                // A missing stored height reads as 0, so the larger-of check below then keeps the
                // screen height.
                height = PreferenceHelper.getInt("punish_view_height_90", 0);
                break;
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
            default:
                landscapeAccess = false;
                height = PreferenceHelper.getInt("punish_view_height", 0);

                break;
        }

        int width = DensityUtil.getScreenWidth(context);

        int lastHeight = DensityUtil.getScreenHeight(context);
        if (lastHeight < height) {
            lastHeight = height;
        }

        // update params
        if (DeviceUtil.isSpecialFullScreen(context)) {
            lastHeight = width = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        // This swap combines with the crossed assignment to width and height below. When
        // isRotationLandscape is false the pair is exchanged twice, e.g. 1080 × 2340 stays 1080
        // wide and 2340 high; when true they end up exchanged once.
        if (!isRotationLandscape(defaultDisplay.getRotation())) {
            int tempH = lastHeight;
            lastHeight = width;
            width = tempH;
        }

        touchLayerParams = new WindowManager.LayoutParams();

        // Same window-type choice as statusBarParams.
        if (DeviceUtil.useSystemErrorWindow) {
            touchLayerParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        } else {
            touchLayerParams.type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;
        }
        touchLayerParams.format = PixelFormat.RGBA_8888;
        touchLayerParams.width = lastHeight;
        touchLayerParams.height = width;

        // Not focusable, so key events go to other windows while this layer still receives
        // touches.
        touchLayerParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        touchLayerParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        touchLayerParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        touchLayerParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        touchLayerParams.screenOrientation = PreviewPunishSettingBaseCard.getOrientation();
        touchLayerParams.gravity = Gravity.LEFT | Gravity.TOP;

    }

    public final void createStatusBarView() {
        statusBarView = LayoutInflater.from(context).inflate(R.layout.view_asiss_status_bar, null, false);
        statusBarHint = statusBarView.findViewById(R.id.forbidden_status_bar_hint);
        incomingCallView = statusBarView.findViewById(R.id.incoming_call);
        incomingCallView.setOnClickListener(view -> hideIfNotInCall(view));
        // Any touch shows the hint and darkens the strip, then restarts the 3 s timer that undoes
        // both. Returning false leaves the event unconsumed.
        statusBarView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                statusBarHint.setVisibility(View.VISIBLE);
                statusBarView.setBackgroundColor(0xa0000000);
                DelayedRunner.removeCallbacks(hideStatusBarRunnable);
                DelayedRunner.postDelayed(hideStatusBarRunnable, 3000);
                return false;
            }
        });
        int w;
        if (Build.VERSION.SDK_INT >= 13) {
            Point outSize = new Point();
            defaultDisplay.getSize(outSize);
            w = outSize.x;
        } else {
            w = defaultDisplay.getWidth();
            defaultDisplay.getHeight();
        }


        // The strip is as tall as the status bar and as wide as the display.
        int h = DensityUtil.getStatusBarHeight(context);

        int orientation = getOrientationMode();
        switch (orientation) {
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                landscapeStatus = true;
                break;
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
            default:
                landscapeStatus = false;
                break;
        }
        // In landscape the strip's dimensions are exchanged, e.g. 1080 × 80 becomes 80 × 1080.
        if (landscapeStatus) {
            int temp = h;
            h = w;
            w = temp;
        }


        statusBarParams = new WindowManager.LayoutParams();

        if (DeviceUtil.useSystemErrorWindow) {
            statusBarParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        } else {
            statusBarParams.type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;
        }
        statusBarParams.format = PixelFormat.RGBA_8888;
        statusBarParams.width = w;
        statusBarParams.height = h;

        statusBarParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        statusBarParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        statusBarParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        statusBarParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        statusBarParams.gravity = Gravity.LEFT | Gravity.TOP;
    }

    /**
     * Builds the punish window's params and records the current landscape state. The height is the
     * larger of the display height and the stored height, e.g. display 2200 and stored 2340 give
     * 2340. The width is the stored width, which reads as 0 when none is saved.
     */
    public final void createPunishParams() {
        int lastHeight = 0;
        int flags;
        int type;
        if (DeviceUtil.useSystemErrorWindow) {
            type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        } else {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        if (Build.VERSION.SDK_INT >= 13) {
            Point outSize = new Point();
            defaultDisplay.getSize(outSize);
            lastHeight = outSize.y;
        } else {
            defaultDisplay.getWidth();
            lastHeight = defaultDisplay.getHeight();
        }

        int height = lastHeight;
        int width = 0;

        int orientation = getOrientationMode();
        switch (orientation) {
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                landscape = true;
                height = PreferenceHelper.getInt("punish_view_height_90", 0);
                width = PreferenceHelper.getInt("punish_view_width_90", 0);
                break;
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
            default:
                landscape = false;
                height = PreferenceHelper.getInt("punish_view_height", 0);
                width = PreferenceHelper.getInt("punish_view_width", 0);

                break;
        }

        if (lastHeight < height) {
            lastHeight = height;
        }

        // Swaps the dimensions when the forced orientation disagrees with the device rotation, as
        // in the other sizing paths.
        if (isRotationLandscape(defaultDisplay.getRotation())) {
            int tempH = lastHeight;
            lastHeight = width;
            width = tempH;
        }

        // SHOW_WHEN_LOCKED lets the window appear over the lock screen, and the translucent flags
        // let it draw behind the system bars.
        flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;

        fullPunishParams = new WindowManager.LayoutParams(width,
                lastHeight,
                type,
                flags,
                PixelFormat.TRANSLUCENT);
        fullPunishParams.gravity = Gravity.LEFT | Gravity.TOP;
        fullPunishParams.x = 0;
        fullPunishParams.y = 0;
        fullPunishParams.screenOrientation = PreviewPunishSettingBaseCard.getOrientation();
    }

    /**
     * Full-screen, non-focusable params fixed to portrait; rebuilt on every showAppMonitorView.
     */
    public final void createAppMonitorParams() {
        int type;
        if (DeviceUtil.useSystemErrorWindow) {
            type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        } else {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;


        appMonitorParams = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                type,
                flags | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                PixelFormat.TRANSPARENT);

        appMonitorParams.gravity = Gravity.LEFT | Gravity.TOP;
        appMonitorParams.x = 0;
        appMonitorParams.y = 0;
        appMonitorParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * Inflated once and reused; removal resets its state instead of discarding it.
     */
    public final void ensureAppMonitorView() {
        if (appMonitorView == null) {
            appMonitorView = (AppMonitorPunishView) LayoutInflater.from(context).inflate(R.layout.view_app_monitor_punish, null);
            appMonitorView.setPunishViewContainer(this);
        }
    }

    /**
     * Must run on the main thread. An existing view only has its horizontal mode refreshed. A new
     * one gets the weak activity if still alive, its style, and a back-key listener that returns
     * false so the key is not consumed.
     */
    public final void ensurePunishView() {
        DelayedRunner.checkMainThread();
        if (punishView != null) {
            punishView.setHorizontal(isPunishViewHorizontal());
            return;
        }
        punishView = new PunishView(context, this);
        punishView.setActivityContext(activityRef == null ? null : activityRef.get());
        punishView.applyPunishStyle();
        punishView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    punishView.onBackKeyUp();
                }
                return false;
            }
        });

    }

    /**
     * Preference 1 forces vertical, preference 2 forces horizontal, and any other value follows
     * the last recorded landscape state.
     */
    public boolean isPunishViewHorizontal() {
        switch (PreferenceHelper.getInt("both_tag_punish_view_orientation", 0)) {
            case 1:
                return false;
            case 2:
                return true;
            case 0:
            default:
                break;
        }
        return landscape;
    }

    /**
     * Reports finishing when no view exists or it is not requested to show.
     */
    @Override
    public boolean isFinishing() {
        if (punishView == null || !isShowing)
            return true;
        return false;
    }

    /**
     * Read-and-clear, so each rotation-triggered relayout is reported once.
     */
    public boolean consumeRelayoutFlag() {
        boolean relayout = pendingRelayout;
        pendingRelayout = false;
        return relayout;
    }

    /**
     * Both a measured height and isShown are required, so a view that was added but not yet laid
     * out counts as not visible.
     */
    public boolean isPunishViewVisible() {
        return punishView != null && punishView.getMeasuredHeight() > 0 && punishView.isShown();
    }

    /*
     * 事件分发
     */

    public void onEventMainThread(PunishStateEvent event) {
        if (punishView != null) {
            punishView.onPunishFinished(event);
        }
    }


    public void onEventMainThread(MonitorStateEvent event) {
        Logger.debug(TAG, "onEventMainThread  RefreshPunishView");
        // Countdown state is refreshed only while the view is actually visible.
        if (punishView != null && isPunishViewVisible()) {
            punishView.refreshCountdownState(event.state);
        }
    }

    public void onEventMainThread(TaskFinishedEvent event) {
        if (punishView != null) {
            punishView.onTaskFinished(event);
        }
    }

    public void onEventMainThread(ScreenOrientationEvent event) {
        if (punishView != null) {
            punishView.loadSplashImage();
        }
    }


    public void onEventMainThread(TimeSyncEvent event) {
        if (punishView != null)
            punishView.requestPunishConfig();
    }
}
