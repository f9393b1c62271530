/*
 * Builds GuideInfo records that pair a settings Intent with a title, a hint and optional layout
 * ids, and launches the screens they point to. After a successful launch, a RateGuideTask is
 * posted through DelayedRunner with the matching GuideInfo. Simple factory methods build one
 * Intent per permission page, picking actions, extras and hints by SDK level and by DeviceUtil
 * device flags. The auto-start and power-save openers walk nested try/catch chains of explicit
 * vendor components, moving on whenever startActivity throws, and fall back to the app-details
 * page or the general Settings screen. Launches use the application context from
 * GetAwayApplication, which is why the Intents carry FLAG_ACTIVITY_NEW_TASK.
 */
package com.pl.getaway.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.pl.getaway.component.Activity.AuthTransparentActivity;
import com.pl.getaway.component.Activity.WebActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.monitor.MonitorHandler;

import app.shared.ToastUtil2;
import app.shared.DelayedRunner;
import app.shared.Logger;
import app.shared.RomUtils;
import app.shared.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Holds only static factory and launcher methods and keeps no state; the only objects shared
 * between calls are the Intent and GuideInfo a caller passes in.
 */
public class SystemSettingGuides {

    /**
     * Describes one settings destination: the Intent to launch plus string and layout resource
     * ids. Title, hint and intent are fixed at construction, while the two layout ids stay mutable
     * so launchers can set or clear them before the guide is posted.
     */
    public static class GuideInfo {
        @StringRes
        public final int titleRes;
        @StringRes
        public final int hintRes;
        public final Intent intent;
        /**
         * A value of 0 means no layout; the three-argument constructor leaves it at 0 and reset()
         * restores it.
         */
        @LayoutRes
        public int mainLayoutRes;
        @LayoutRes
        public int subLayoutRes;

        /**
         * Adds FLAG_ACTIVITY_NEW_TASK to the caller's Intent object itself, because the launchers
         * start activities from the application context, which Android refuses without that flag.
         * Both layout ids stay 0.
         */
        public GuideInfo(Intent intent, int titleRes, int hintRes) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.titleRes = titleRes;
            this.hintRes = hintRes;
            this.intent = intent;
        }

        /**
         * Same flag rule as the short constructor; the two layout ids are stored for the guide
         * task.
         */
        public GuideInfo(Intent intent, int titleRes, int hintRes, int mainLayoutRes, int subLayoutRes) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.titleRes = titleRes;
            this.hintRes = hintRes;
            this.intent = intent;
            this.mainLayoutRes = mainLayoutRes;
            this.subLayoutRes = subLayoutRes;
        }

        /**
         * Sets both layout ids back to 0. openAutoStartSettings calls this before falling back to
         * the app-details page, so the guide posted there does not carry the auto-start layouts.
         */
        public void reset() {
            mainLayoutRes = 0;
            subLayoutRes = 0;
        }

        /**
         * Resolves the string through the application instance on each call rather than at
         * construction, so the text follows the resources current at that moment.
         */
        public String getHint() {
            return GetAwayApplication.getInstance().getString(hintRes);
        }

        public Intent getIntent() {
            return intent;
        }

        public int getMainLayoutRes() {
            return mainLayoutRes;
        }

        public int getSubLayoutRes() {
            return subLayoutRes;
        }

        public String getTitle() {
            return GetAwayApplication.getInstance().getString(titleRes);
        }
    }

    /**
     * Opens the usage-access list. When DeviceUtil.isAndroid10Plus is true, a package URI for this
     * app is attached as data to target this app's entry. A DeviceUtil device flag selects an
     * alternate hint string.
     */
    public static GuideInfo getUsageAccessGuide() {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        if (DeviceUtil.isAndroid10Plus) {
            intent.setData(Uri.parse("package:" + GetAwayApplication.getInstance().getPackageName()));
        }
        GuideInfo guideInfo = new GuideInfo(intent, R.string.system_setting_guide_usage_title,
                DeviceUtil.isMeizu ? R.string.system_setting_guide_usage_meizu_hint : R.string.system_setting_guide_usage_hint,
                R.layout.activity_system_setting_guide_with_stub, R.layout.activity_system_setting_guide_include_switch);
        return guideInfo;
    }

    /**
     * Opens accessibility settings; when DeviceUtil.isAboveAndroid13 is true, the hint variant
     * ending in _14 replaces the default one.
     */
    public static GuideInfo getAccessibilityGuide() {
        GuideInfo guideInfo = new GuideInfo(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), R.string.system_setting_guide_access_title,
                DeviceUtil.isAboveAndroid13 ? R.string.system_setting_guide_access_hint_14 : R.string.system_setting_guide_access_hint,
                R.layout.activity_system_setting_guide_with_stub, R.layout.activity_system_setting_guide_include_access);
        return guideInfo;
    }

    /**
     * The Intent names an in-app activity, AuthTransparentActivity, instead of a settings action,
     * so its component is non-null. openPermissionSettingChecked therefore attaches that component
     * to its start broadcast.
     */
    public static GuideInfo getManagerGuide() {
        Intent intent = new Intent(GetAwayApplication.getInstance(), AuthTransparentActivity.class);
        GuideInfo guideInfo = new GuideInfo(intent, R.string.system_setting_guide_manager_title,
                R.string.system_setting_guide_manager_hint,
                R.layout.activity_system_setting_guide_with_stub, R.layout.activity_system_setting_guide_include_switch);
        return guideInfo;
    }

    /**
     * Builds the app-notification page in three SDK bands that never overlap, so exactly one
     * branch sets the action: 26 and up, 21 to 25, and below 21.
     */
    public static GuideInfo getNotificationGuide() {
        Intent intent = new Intent();

        // This default hint is replaced only in the API 26+ branch. On SDK 24, for example, the
        // first if is skipped, the second sets the legacy extras, and this hint stays.
        int hintRes = R.string.system_setting_guide_notice_hint;
        // On API 26+ the target package is passed through Settings.EXTRA_APP_PACKAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, GetAwayApplication.getInstance().getPackageName());
            hintRes = R.string.system_setting_guide_notice_hint_26;
        }
        // Between API 21 and 25 the same action is used, but the package and uid travel in the
        // plain extras app_package and app_uid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", GetAwayApplication.getInstance().getPackageName());
            intent.putExtra("app_uid", GetAwayApplication.getInstance().getApplicationInfo().uid);
        }
        // Below API 21 the app-details page for this package is opened instead, addressed by a
        // package URI built with Uri.fromParts.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", GetAwayApplication.getInstance().getPackageName(), null));
        }
        GuideInfo guideInfo = new GuideInfo(intent, R.string.system_setting_guide_notice_title,
                hintRes,
                R.layout.activity_system_setting_guide_with_stub, R.layout.activity_system_setting_guide_include_switch);
        return guideInfo;
    }

    /**
     * Uses the same three SDK bands as getNotificationGuide, but only API 26+ narrows the page to
     * one channel through EXTRA_CHANNEL_ID; lower levels never put channelId on the Intent. The
     * caller supplies title, hint and sub-layout, while the main layout is fixed.
     */
    public static GuideInfo getNotificationChannelGuide(String channelId, @StringRes int titleRes, @StringRes int hintRes, @LayoutRes int subLayoutRes) {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, GetAwayApplication.getInstance().getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", GetAwayApplication.getInstance().getPackageName());
            intent.putExtra("app_uid", GetAwayApplication.getInstance().getApplicationInfo().uid);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", GetAwayApplication.getInstance().getPackageName(), null));
        }
        GuideInfo guideInfo = new GuideInfo(intent, titleRes, hintRes,
                R.layout.activity_system_setting_guide_with_stub, subLayoutRes);
        return guideInfo;
    }

    /**
     * On API 26+ this opens the notification settings of the package named android, the system
     * itself, not of this app. Below 26 the Intent gets no action at all, and the short
     * constructor leaves both layout ids at 0.
     */
    public static GuideInfo getRemoveFloatNoticeGuide() {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, "android");
        }
        GuideInfo guideInfo = new GuideInfo(intent, R.string.system_setting_guide_remove_float_notice_title,
                R.string.system_setting_guide_remove_float_notice_hint);
        return guideInfo;
    }

    /**
     * Opens the do-not-disturb access list without any package data, unlike the overlay and
     * exact-alarm pages below.
     */
    public static GuideInfo getDndGuide() {
        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
        GuideInfo guideInfo = new GuideInfo(intent, R.string.system_setting_guide_dnd_title,
                R.string.system_setting_guide_dnd_hint,
                R.layout.activity_system_setting_guide_with_stub, R.layout.activity_system_setting_guide_include_switch);
        return guideInfo;
    }

    /**
     * The package URI narrows the overlay-permission screen to this app.
     */
    public static GuideInfo getOverlayGuide() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + GetAwayApplication.getInstance().getPackageName()));
        GuideInfo guideInfo = new GuideInfo(intent, R.string.system_setting_guide_float_title, R.string.system_setting_guide_float_hint,
                R.layout.activity_system_setting_guide_with_stub, R.layout.activity_system_setting_guide_include_switch);
        return guideInfo;
    }

    /**
     * Opens the exact-alarm request screen, addressed to this app by a package URI.
     */
    public static GuideInfo getExactAlarmGuide() {
        Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
        intent.setData(Uri.parse("package:" + GetAwayApplication.getInstance().getPackageName()));
        GuideInfo guideInfo = new GuideInfo(intent, R.string.system_setting_guide_exact_alarm_title, R.string.system_setting_guide_exact_alarm_hint,
                R.layout.activity_system_setting_guide_with_stub, R.layout.activity_system_setting_guide_include_switch);
        return guideInfo;
    }

    /**
     * Opens the notification-listener access list with the standard switch sub-layout.
     */
    public static GuideInfo getNotificationListenerGuide() {
        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        GuideInfo guideInfo = new GuideInfo(intent, R.string.system_setting_guide_notification_listener_title,
                R.string.system_setting_guide_notification_listener_hint,
                R.layout.activity_system_setting_guide_with_stub, R.layout.activity_system_setting_guide_include_switch);
        return guideInfo;
    }

    /**
     * Uses the same destination and strings as getNotificationListenerGuide; only the sub-layout
     * differs.
     */
    public static GuideInfo getNotificationListenerReopenGuide() {
        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        GuideInfo guideInfo = new GuideInfo(intent, R.string.system_setting_guide_notification_listener_title,
                R.string.system_setting_guide_notification_listener_hint,
                R.layout.activity_system_setting_guide_with_stub, R.layout.activity_system_setting_guide_include_reopen_notice_lisener);
        return guideInfo;
    }

    /**
     * Supplies the default title and hint for createAppGuide.
     */
    public static GuideInfo getAppGuide() {
        return createAppGuide(R.string.system_setting_guide_app_title, R.string.system_setting_guide_app_hint);
    }

    /**
     * RomUtils.permissionIntent builds the Intent from the application context. The short
     * constructor leaves both layout ids at 0.
     */
    public static GuideInfo createAppGuide(int title, int hint) {
        Intent intent = RomUtils.permissionIntent(GetAwayApplication.getInstance(),"设置权限");
        GuideInfo guideInfo = new GuideInfo(intent, title, hint);
        return guideInfo;
    }

    /**
     * Returns the raw Build.MANUFACTURER, used for logging and for the case-insensitive name
     * checks in openAutoStartSettings.
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Ignores the guideInfo argument and builds its own guide with the vendor auto-start hint and
     * layout. Explicit components are tried in order, each catch moving to the next. The first
     * catch takes any Throwable; the later ones take only Exception.
     */
    public static void openHuaweiAutoStart(Context context, Intent intent, GuideInfo guideInfo) {
        GuideInfo huaweiGuide = new GuideInfo(intent, R.string.system_setting_guide_auto_start_title,
                R.string.system_setting_guide_auto_start_huawei_hint,
                R.layout.activity_system_setting_guide_with_stub, R.layout.activity_system_setting_guide_include_huawei_start);
        ComponentName comp;
        // This is the first candidate. Its failure is kept as e1 so the last fallback can inspect
        // it.
        try {
            comp = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
            intent.setComponent(comp);
            context.startActivity(intent);
        } catch (Throwable e1) {
            try {
                comp = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity");
                intent.setComponent(comp);
                context.startActivity(intent);
            } catch (Exception e) {
                try {
                    comp = new ComponentName("com.hihonor.systemmanager", "com.hihonor.systemmanager.appcontrol.activity.StartupAppControlActivity");
                    intent.setComponent(comp);
                    context.startActivity(intent);
                } catch (Exception e2) {
                    // In this last resort, if the first or the third failure was a
                    // SecurityException, a Settings dashboard activity is opened and the guide is
                    // rebuilt with the in-settings hint. Otherwise another vendor page is tried.
                    // An exception here escapes to the caller.
                    if (e1 instanceof SecurityException || e2 instanceof SecurityException) {
                        comp = new ComponentName("com.android.settings", "com.android.settings.Settings$AppAndNotificationDashboardActivity");
                        intent.setComponent(comp);
                        context.startActivity(intent);
                        huaweiGuide = new GuideInfo(intent, R.string.system_setting_guide_auto_start_title,
                                R.string.system_setting_guide_auto_start_huawei_in_setting_hint,
                                R.layout.activity_system_setting_guide_with_stub, R.layout.activity_system_setting_guide_include_huawei_start);
                    } else {
                        comp = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
                        intent.setComponent(comp);
                        context.startActivity(intent);
                    }
                }
            }
        }
        // 设置组件
        intent.setComponent(comp);
        context.startActivity(intent);
        // Posts huaweiGuide, which carries whichever hint the fallback chose, not the caller's
        // guide.
        DelayedRunner.postDelayed(new RateGuideTask(context, huaweiGuide), 400);
    }

    /**
     * Sets the vendor layouts on the caller's guideInfo before trying any component, so they stay
     * set whichever of the three candidates opens. If all three fail, the guide is never posted.
     */
    public static void openVivoAutoStart(Context context, Intent intent, GuideInfo guideInfo) {
        try {
            guideInfo.mainLayoutRes = R.layout.activity_system_setting_guide_with_stub;
            guideInfo.subLayoutRes = R.layout.activity_system_setting_guide_include_vivo_start;
            intent.setComponent(new ComponentName("com.vivo.permissionmanager",
                    "com.vivo.permissionmanager.activity.PurviewTabActivity"));
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                intent.setComponent(new ComponentName("com.iqoo.secure",
                        "com.iqoo.secure.ui.phoneoptimize.SoftwareManagerActivity"));
                context.startActivity(intent);
            } catch (Exception exception) {
                try {
                    intent.setComponent(new ComponentName("com.vivo.permissionmanager",
                            "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
                    context.startActivity(intent);
                } catch (Exception exception1) {
                    // The last failure is rethrown so openAutoStartSettings catches it and falls
                    // back to the app-details page.
                    throw exception1;
                }
            }
        }
        // Reached only after one of the three launches returned normally.
        DelayedRunner.postDelayed(new RateGuideTask(context, guideInfo), 400);
    }

    /**
     * When DeviceUtil.isAboveAndroid13 is true, the component chain is skipped. The app-details
     * page opens with a guide carrying this vendor's auto-start strings and layout.
     */
    public static void openOppoAutoStart(Context context, Intent intent, GuideInfo guideInfo) {
        if (DeviceUtil.isAboveAndroid13) {
            openAppDetailsSettings(context, new GuideInfo(intent, R.string.system_setting_guide_auto_start_title_oppo, R.string.system_setting_guide_auto_start_hint_oppo,
                    R.layout.activity_system_setting_guide_with_stub, R.layout.activity_system_setting_guide_include_oppo_start));
            return;
        }
        // This is the first candidate. A SecurityException here stops the chain at once and opens
        // the app-details page with a layout-free guide. Any other Exception moves on through the
        // remaining candidates, fourteen in all.
        try {
            intent.setComponent(new ComponentName("com.coloros.safecenter",
                    "com.coloros.safecenter.startupapp.view.StartupAppListActivity"));
            context.startActivity(intent);
        } catch (SecurityException e) {
            // Returns early because openAppDetailsSettings posts its own guide task; falling
            // through would post a second one.
            openAppDetailsSettings(context, new GuideInfo(intent, R.string.system_setting_guide_auto_start_title_oppo, R.string.system_setting_guide_auto_start_hint_oppo));
            return;
        } catch (Exception e) {
            try {
                intent.setComponent(new ComponentName("com.coloros.safecenter",
                        "com.coloros.safecenter.permission.startup.FakeActivity"));
                context.startActivity(intent);
            } catch (Exception exception) {
                try {
                    intent.setComponent(new ComponentName("com.coloros.safecenter",
                            "com.coloros.safecenter.permission.startupapp.StartupAppListActivity"));
                    context.startActivity(intent);
                } catch (Exception exception1) {
                    try {
                        intent.setComponent(new ComponentName("com.coloros.safecenter",
                                "com.coloros.safecenter.permission.startupmanager.StartupAppListActivity"));
                        context.startActivity(intent);
                    } catch (Exception exception2) {
                        try {
                            intent.setComponent(new ComponentName("com.coloros.safe",
                                    "com.coloros.safe.permission.startup.StartupAppListActivity"));
                            context.startActivity(intent);
                        } catch (Exception exception3) {
                            try {
                                intent.setComponent(new ComponentName("com.coloros.safe",
                                        "com.coloros.safe.permission.startupapp.StartupAppListActivity"));
                                context.startActivity(intent);
                            } catch (Exception exception4) {
                                try {
                                    intent.setComponent(new ComponentName("com.coloros.safe",
                                            "com.coloros.safe.permission.startupmanager.StartupAppListActivity"));
                                    context.startActivity(intent);
                                } catch (Exception exception5) {
                                    try {
                                        intent.setComponent(new ComponentName("com.coloros.safecenter",
                                                "com.coloros.safecenter.permission.startsettings"));
                                        context.startActivity(intent);
                                    } catch (Exception exception6) {
                                        try {
                                            intent.setComponent(new ComponentName("com.coloros.safecenter",
                                                    "com.coloros.safecenter.permission.startupapp.startupmanager"));
                                            context.startActivity(intent);
                                        } catch (Exception exception7) {
                                            try {
                                                intent.setComponent(new ComponentName("com.coloros.safecenter",
                                                        "com.coloros.safecenter.permission.startupmanager.startupActivity"));
                                                context.startActivity(intent);
                                            } catch (Exception exception8) {
                                                try {
                                                    intent.setComponent(new ComponentName("com.coloros.safecenter",
                                                            "com.coloros.safecenter.permission.startup.startupapp.startupmanager"));
                                                    context.startActivity(intent);
                                                } catch (Exception exception9) {
                                                    try {
                                                        intent.setComponent(new ComponentName("com.coloros.safecenter",
                                                                "com.coloros.privacypermissionsentry.PermissionTopActivity.Startupmanager"));
                                                        context.startActivity(intent);
                                                    } catch (Exception exception10) {
                                                        try {
                                                            ComponentName comp = new ComponentName("com.coloros.safecenter",
                                                                    "com.coloros.privacypermissionsentry.PermissionTopActivity");
                                                            intent.setComponent(comp);
                                                            context.startActivity(intent);
                                                        } catch (Exception exception11) {
                                                            try {
                                                                ComponentName comp = new ComponentName("com.coloros.safecenter",
                                                                        "com.coloros.safecenter.FakeActivity");
                                                                intent.setComponent(comp);
                                                                context.startActivity(intent);
                                                            } catch (Exception exception12) {
                                                                // The last failure is rethrown so
                                                                // openAutoStartSettings can fall back to the
                                                                // app-details page.
                                                                throw exception12;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The caller's guideInfo is posted only when one of the components launched.
        DelayedRunner.postDelayed(new RateGuideTask(context, guideInfo), 400);
    }

    /**
     * Makes three attempts in order: an explicit component, then an implicit action, then another
     * explicit component.
     */
    public static void openMiuiAutoStart(Context context, Intent intent, GuideInfo guideInfo) {
        try {
            intent.setComponent(new ComponentName("com.miui.securitycenter",
                    "com.miui.permcenter.autostart.AutoStartManagementActivity"));
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                // Clears the component so the action and CATEGORY_DEFAULT decide the target;
                // implicit activity intents must match the default category to resolve.
                intent.setComponent(null);
                intent.setAction("miui.intent.action.OP_AUTO_START");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                context.startActivity(intent);
            } catch (Exception exception) {
                try {
                    // The action and category set above stay on the Intent, but an explicit
                    // component takes precedence once it is set.
                    intent.setComponent(new ComponentName("com.miui.securitycenter",
                            "com.miui.permcenter.MainAcitivty"));
                    context.startActivity(intent);
                } catch (Exception exception1) {
                    // Rethrown to openAutoStartSettings, which then opens the app-details page.
                    throw exception1;
                }
            }
        }
        DelayedRunner.postDelayed(new RateGuideTask(context, guideInfo), 400);
    }

    /**
     * 打开开机自启动页面，无法识别机型时打开应用详情页
     */
    public static void openAutoStartSettings() {
        // Uses two nested handlers. The inner catch turns any Exception from a vendor opener into
        // the app-details fallback. The outer catch handles any Throwable, including one thrown by
        // that fallback, by showing a toast and opening a web search.
        Context context = GetAwayApplication.getInstance();
        try {
            Intent intent = new Intent();
            // Provides the generic auto-start guide. openHuaweiAutoStart builds its own instead,
            // and the fallback branches clear its layouts.
            GuideInfo guideInfo = new GuideInfo(intent, R.string.system_setting_guide_auto_start_title,
                    R.string.system_setting_guide_auto_start_hint,
                    R.layout.activity_system_setting_guide_with_stub, R.layout.activity_system_setting_guide_include_switch);
            try {
                // 设置一个可作为启动子Activity的根activity
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Logger.d("SettingGuide", "******************当前手机型号为：" + getManufacturer());

                // Branch order matters. DeviceUtil flags are checked first, then case-insensitive
                // Build.MANUFACTURER names, and only the first match runs. An unmatched device
                // goes to the app-details page.
                if (DeviceUtil.isXiaomi) {
                    openMiuiAutoStart(context, intent, guideInfo);
                } else if (DeviceUtil.isHuawei) {
                    openHuaweiAutoStart(context, intent, guideInfo);
                } else if (DeviceUtil.isVivo) {
                    openVivoAutoStart(context, intent, guideInfo);
                } else if (DeviceUtil.isOppo || DeviceUtil.isOnePlus) {
                    openOppoAutoStart(context, intent, guideInfo);
                } else if (getManufacturer().equalsIgnoreCase("ulong")) {
                    startComponentWithGuide(context, intent, guideInfo, "com.yulong.android.coolsafe",
                            ".ui.activity.autorun.AutoRunListActivity");
                } else if (getManufacturer().equalsIgnoreCase("Letv")) {
                    // Sends an implicit action with no component, so the system resolves the
                    // target from the action alone.
                    intent.setAction("com.letv.android.permissionautoboot");
                    intent.setComponent(null);
                    context.startActivity(intent);
                    DelayedRunner.postDelayed(new RateGuideTask(context, guideInfo), 400);
                } else if (getManufacturer().equalsIgnoreCase("samsung")) {
                    startComponentWithGuide(context, intent, guideInfo, "com.samsung.android.sm_cn",
                            "com.samsung.android.sm.ui.ram.AutoRunActivity");
                } else if (DeviceUtil.isMeizu) {
                    // unflattenFromString expands the short form package/.Class into the full
                    // class name under that package.
                    intent.setComponent(ComponentName.unflattenFromString("com.meizu.safe/.permission.PermissionMainActivity"));
                    context.startActivity(intent);
                    DelayedRunner.postDelayed(new RateGuideTask(context, guideInfo), 400);
                } else {
                    // No auto-start page is known for this device, so the layouts are cleared and
                    // the app-details page opens with the generic strings.
                    guideInfo.reset();
                    openAppDetailsSettings(context, guideInfo);
                }
            } catch (Exception e) {
                guideInfo.reset();
                openAppDetailsSettings(context, guideInfo);
            }
        } catch (final Throwable e2) {
            ToastUtil2.show(R.string.open_setting_failed_diy);
            // The search term joins a fixed prefix with Build.MANUFACTURER and Build.BRAND. It is
            // then URL-encoded as UTF-8, a charset every Java runtime must support, before being
            // appended to the search address.
            String keyword = "开机自启动 " + Build.MANUFACTURER + " " + Build.BRAND;
            try {
                WebActivity.openUrl(context, "http://m.baidu.com/s?word=" + URLEncoder.encode(keyword, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Launches an explicit component, followed by the usual 400 ms guide post. If startActivity
     * throws, the exception propagates before the guide is scheduled.
     */
    public static void startComponentWithGuide(Context context, Intent intent, GuideInfo guideInfo, String packageName, String activity) {
        intent.setComponent(new ComponentName(packageName, activity));
        context.startActivity(intent);
        DelayedRunner.postDelayed(new RateGuideTask(context, guideInfo), 400);
    }

    /**
     * Chooses a power-save page per DeviceUtil flag. In each vendor branch, when the last
     * candidate fails, the app-details page opens with that branch's guide and the method returns.
     * Any exception escaping the chain, including one from that fallback, opens general Settings
     * without a guide. Any Throwable beyond that ends in a toast.
     */
    public static void openPowerSaveSettings(Context context) {
        try {
            if (DeviceUtil.isOppo || DeviceUtil.isOnePlus) {
                // On newer versions the chain is skipped, and the guide reuses the auto-start
                // title and hint strings with the power layout.
                if (DeviceUtil.isAboveAndroid13) {
                    openAppDetailsSettings(context, new GuideInfo(new Intent(), R.string.system_setting_guide_auto_start_title_oppo, R.string.system_setting_guide_auto_start_hint_oppo,
                            R.layout.activity_system_setting_guide_with_stub, R.layout.activity_system_setting_guide_include_oppo_power));
                    return;
                }
                try {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Built with the short constructor, so this guide has no layouts.
                    GuideInfo guideInfo = new GuideInfo(intent, R.string.system_setting_guide_power_save_title, R.string.system_setting_guide_power_save_oppo_hint);
                    try {
                        ComponentName comp = new ComponentName("com.oplus.battery", "com.oplus.powermanager.fuelgaue.PowerUsageModelActivity");
                        intent.setComponent(comp);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        try {
                            ComponentName comp = new ComponentName("com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerUsageModelActivity");
                            intent.setComponent(comp);
                            context.startActivity(intent);
                        } catch (Exception exception) {
                            try {
                                ComponentName comp = new ComponentName("com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerSaverModeActivity");
                                intent.setComponent(comp);
                                context.startActivity(intent);
                            } catch (Exception exception2) {
                                try {
                                    ComponentName comp = new ComponentName("com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerConsumptionActivity");
                                    intent.setComponent(comp);
                                    context.startActivity(intent);
                                } catch (Exception exception3) {
                                    try {
                                        ComponentName comp = new ComponentName("com.coloros.safecenter",
                                                "com.coloros.safecenter.appfrozen.activity.AppFrozenSettingsActivity");
                                        intent.setComponent(comp);
                                        context.startActivity(intent);
                                    } catch (Exception exception4) {
                                        // Returns because openAppDetailsSettings already posts the
                                        // guide. The post after the chain is reached only when a
                                        // component opened.
                                        openAppDetailsSettings(context, guideInfo);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    DelayedRunner.postDelayed(new RateGuideTask(context, guideInfo), 400);
                } catch (Exception e) {
                    // Any exception not absorbed by the chain opens general Settings with no
                    // guide.
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } else if (DeviceUtil.isVivo) {
                try {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Tries two candidates; each posts the guide itself right after a successful
                    // launch.
                    GuideInfo guideInfo = new GuideInfo(intent, R.string.system_setting_guide_power_save_title,
                            R.string.system_setting_guide_power_save_vivo_hint,
                            R.layout.activity_system_setting_guide_with_stub, R.layout.activity_system_setting_guide_include_vivo_power);
                    try {
                        ComponentName comp = new ComponentName("com.vivo.abe",
                                "com.vivo.applicationbehaviorengine.ui.ExcessivePowerManagerActivity");
                        intent.setComponent(comp);
                        context.startActivity(intent);
                        DelayedRunner.postDelayed(new RateGuideTask(context, guideInfo), 400);
                    } catch (Exception e) {
                        try {
                            ComponentName comp = new ComponentName("com.iqoo.powersaving",
                                    "com.iqoo.powersaving.PowerSavingManagerActivity");
                            intent.setComponent(comp);
                            context.startActivity(intent);
                            DelayedRunner.postDelayed(new RateGuideTask(context, guideInfo), 400);
                        } catch (Exception exception1) {
                            openAppDetailsSettings(context, guideInfo);
                            return;
                        }

                    }
                } catch (Exception e) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } else if (DeviceUtil.isXiaomi) {
                try {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    GuideInfo guideInfo = new GuideInfo(intent, R.string.system_setting_guide_power_save_title,
                            R.string.system_setting_guide_power_save_xiaomi_hint,
                            R.layout.activity_system_setting_guide_with_stub, R.layout.activity_system_setting_guide_include_xiaomi_power);
                    try {
                        ComponentName comp = new ComponentName("com.miui.powerkeeper",
                                "com.miui.powerkeeper.ui.HiddenAppsConfigActivity");
                        intent.setComponent(comp);
                        // The extras naming this app's package and label are put on the shared
                        // Intent, so they are still set when the second candidate is launched.
                        intent.putExtra("package_name", GetAwayApplication.getInstance().getPackageName());
                        intent.putExtra("package_label", context.getString(com.qq.e.R.string.app_name));
                        context.startActivity(intent);
                        DelayedRunner.postDelayed(new RateGuideTask(context, guideInfo), 400);
                    } catch (Exception e) {
                        try {
                            ComponentName comp = new ComponentName("com.miui.powerkeeper",
                                    "com.miui.powerkeeper.ui.HiddenAppsContainerManagementActivity");
                            intent.setComponent(comp);
                            context.startActivity(intent);
                            DelayedRunner.postDelayed(new RateGuideTask(context, guideInfo), 400);
                        } catch (Exception exception1) {
                            openAppDetailsSettings(context, guideInfo);
                            return;
                        }
                    }
                } catch (Exception e) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } else {
                // Devices matching none of the flags get the general Settings screen and no guide.
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Throwable e) {
            // Final catch for anything thrown, including from the Settings fallbacks.
            ToastUtil2.show(R.string.open_setting_failed_diy);
            e.printStackTrace();
        }
    }

    /**
     * Does not use the guideInfo's own Intent; it always opens the app-details page for this
     * package, and guideInfo only feeds the guide task.
     */
    public static void openAppDetailsSettings(Context context, GuideInfo guideInfo) {
        Uri uri = Uri.parse("package:" + GetAwayApplication.getInstance().getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        // An Activity context can start activities in its own task; any other context, such as the
        // application instance, needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // Scheduled only after startActivity returned, so a failed launch posts no guide.
        DelayedRunner.postDelayed(new RateGuideTask(context, guideInfo), 400);
    }

    /**
     * Behaves like openPermissionSettingChecked with the guide enabled.
     */
    public static boolean openPermissionSetting(View view, GuideInfo guideInfo) {
        return openPermissionSettingChecked(view, guideInfo, false);
    }

    /**
     * Returns true when the launch succeeded and false after any Throwable. The view is used only
     * for the failure toast.
     */
    public static boolean openPermissionSettingChecked(View view, GuideInfo guideInfo, boolean disableGuide) {
        Context context = GetAwayApplication.getInstance();
        try {
            // The start broadcast is sent before launching, so it goes out even if the launch then
            // fails. That failure is reported by a separate broadcast in the catch.
            Intent startIntent = new Intent("fastto_start_setting_permission_broadcast");
            ComponentName componentName = guideInfo.getIntent().getComponent();
            // Without a component, the broadcast goes through MonitorHandler.sendBroadcast. With
            // one, the component and a duration of 1000 * 8 = 8000 ms ride along as extras, and
            // the context sends the broadcast directly.
            if (componentName == null) {
                MonitorHandler.sendBroadcast(context, startIntent);
            } else {
                startIntent.putExtra("extra_setting_permission_component", componentName);
                startIntent.putExtra("extra_setting_permission_millis", 1000 * 8L);
                context.sendBroadcast(startIntent);
            }
            // The stored Intent already carries FLAG_ACTIVITY_NEW_TASK from the GuideInfo
            // constructor, which the application context requires.
            context.startActivity(guideInfo.getIntent());
            // Waits 600 ms here instead of the 400 ms the other launchers use, and posts nothing
            // when disableGuide is true.
            if (!disableGuide) {
                DelayedRunner.postDelayed(new RateGuideTask(context, guideInfo), 600);
            }
            return true;
        } catch (final Throwable e) {
            // Failure is announced on its own action, distinct from the start broadcast sent
            // above.
            MonitorHandler.sendBroadcast(context, new Intent("fastfail_start_setting_permission_broadcast"));
            ToastUtil.show(view, R.string.open_setting_failed_diy);
            return false;
        }
    }


    /**
     * Opens a fixed help article inside WebActivity.
     */
    public static void openHelpArticle(Context context) {
        WebActivity.openUrl(context, "https://jingyan.baidu.com/article/e73e26c06c5cb824adb6a791.html");
    }

}
