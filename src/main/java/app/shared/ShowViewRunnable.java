/*
 * Attaches the controller's punish view as an overlay window using one of two hosts. When the
 * monitor service reports stable accessibility and an anti-system-UI preference is on, it reuses
 * touchLayerParams with the monitor service's window manager and hides the status bar. Otherwise
 * it uses fullPunishParams with the application window manager. Sizes come from the preferences
 * written by the controller's screen observer, falling back to DensityUtil. Any failure clears
 * isShowing so a later showPunishView can try again.
 */
package app.shared;

import android.content.Context;
import android.os.Build;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.pl.getaway.component.Activity.punish.PunishActivity;
import com.pl.getaway.component.MonitorTaskService;
import com.pl.getaway.util.DeviceUtil;

public class ShowViewRunnable implements Runnable {
    private static final String TAG = "PunishViewController";

    public final PunishViewController controller;

    public ShowViewRunnable(PunishViewController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        try {
            // Same condition checkAntiSystemUi uses to remove the view.
            boolean needRecreateView = controller.monitorService != null
                    && controller.monitorService.isCurrentAccessibilityStable()
                    && (PreferenceHelper.getBoolean("both_tag_anti_system_ui", false)
                    || PreferenceHelper.getBoolean("both_tag_anti_system_ui_only_in_punish", false));

            // 获取orientation
            int orientation = controller.getOrientationMode();
            int height;
            int width;
            switch (orientation) {
                case Surface.ROTATION_90:
                case Surface.ROTATION_270:
                    height = PreferenceHelper.getInt("punish_view_height_90", DensityUtil.getScreenHeight(controller.context));
                    width = PreferenceHelper.getInt("punish_view_width_90", DensityUtil.getScreenWidth(controller.context));
                    Logger.debug(TAG, "PUNISH_VIEW_HEIGHT_90=" + height);
                    Logger.debug(TAG, "PUNISH_VIEW_WIDTH_90=" + width);
                    break;
                case Surface.ROTATION_0:
                case Surface.ROTATION_180:
                default:
                    height = PreferenceHelper.getInt("punish_view_height", DensityUtil.getScreenHeight(controller.context));
                    width = PreferenceHelper.getInt("punish_view_width", DensityUtil.getScreenWidth(controller.context));
                    Logger.debug(TAG, "PUNISH_VIEW_HEIGHT=" + height);
                    Logger.debug(TAG, "PUNISH_VIEW_WIDTH=" + width);
                    break;
            }


            PreferenceHelper.getBoolean("punish_view_hash_notch", false);
            int statusBarHeight = PreferenceHelper.getInt("punish_view_status_bar_height", DensityUtil.getStatusBarHeight(controller.context));

            if (needRecreateView) {
                controller.windowManager = (WindowManager) ReflectUtilC.getSystemServiceOfMonitor(controller.monitorService, Context.WINDOW_SERVICE);
                // punishViewParams now refers to the same object as touchLayerParams, so these
                // edits also change the touch layer's params.
                controller.punishViewParams = controller.touchLayerParams;
                controller.punishViewParams.y = 0;

                // y stays 0 here, so in non-full mode the height grows by the status bar instead,
                // e.g. 2160 + 80 = 2240.
                if (PreferenceHelper.getBoolean("punish_view_full", true)) {
                    controller.punishViewParams.height = height;
                } else {
                    controller.punishViewParams.height = height + statusBarHeight;
                }

                controller.hideStatusBarView();
            } else {
                controller.windowManager = (WindowManager) controller.context.getSystemService(Context.WINDOW_SERVICE);
                // Refers to the same object as fullPunishParams, which screenHeightObserver
                // resizes later.
                controller.punishViewParams = controller.fullPunishParams;
                controller.punishViewParams.height = height;

                if (PreferenceHelper.getBoolean("punish_view_full", true)) {
                    controller.punishViewParams.y = 0;
                } else {
                    controller.punishViewParams.y = statusBarHeight;
                }
                controller.punishViewParams.width = width;
            }


            if (DeviceUtil.isSpecialFullScreen(controller.context)) {
                controller.punishViewParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                controller.punishViewParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }


            // 根据Orientation的判断给宽高正确的位子
            if (controller.isRotationLandscape(controller.defaultDisplay.getRotation())) {
                int temp = controller.punishViewParams.width;
                controller.punishViewParams.width = controller.punishViewParams.height;
                controller.punishViewParams.height = temp;
            }

            // Requires the main thread; this runnable runs from runShowAccess, which is posted to
            // the UI thread.
            controller.ensurePunishView();

            controller.applyScreenOrientation();

            if (DeviceUtil.checkSideHole
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.P
                    && PunishActivity.hasSideHole(controller.context)
                    && PreferenceHelper.getBoolean("punish_view_full", true)) {
                controller.punishView.setSystemUiVisibility(controller.punishView.getSystemUiVisibility() | 0x80);
            }
            try {
                // If the add fails, for example because the view is still attached, it is detached
                // from both managers and the add is retried once. A second failure reaches the
                // outer catch.
                controller.windowManager.addView(controller.punishView, controller.punishViewParams);
            } catch (Exception e) {
                controller.removeAccessRunnable.run();
                controller.windowManager.addView(controller.punishView, controller.punishViewParams);
            }

            controller.setSystemUiFlags(false, false);
        } catch (Throwable e) {
            if (Logger.isDebug()) {
                Logger.error(TAG, "showRunnable", e);
            }
            controller.isShowing = false;
        }
    }

    public static Object getMonitorServiceObject(MonitorTaskService service, String name) {
        return ReflectUtilC.getMonitorService(service, name);
    }
}
