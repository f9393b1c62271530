/*
 * Drives two update prompts: one for this app and one for the separately installed anti-uninstall
 * launcher package. On Android 13 and later, this app's prompt depends on the setting config's
 * market-approval check, and its dialog opens the app market; on older versions the request goes
 * to MainThreadPoster instead. The launcher check runs needLauncherUpdate on an IO thread and
 * turns the result into a URL. showUpgradeDialog then shows a dialog on the main thread, but only
 * for a non-empty URL. Two preference keys limit prompts to once a day: a date string for the app
 * dialog and a timestamp for the launcher check.
 */
package com.pl.getaway.handler;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.antiuninstall.AntiUninstallGuideAdapter;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.fragment.help.ShareToFriendCard;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.network.bean.SettingConfig;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.AppInstallUtil;

import app.shared.MobileDataChecker;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.shared.ToastUtil2;
import app.shared.PreferenceHelper;
import app.shared.PrefUtil;
import app.shared.MainThreadPoster;
import app.shared.TimeUtil;
import app.shared.DisplayUtil2;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;


import java.util.concurrent.Callable;

public class AppUpdateHelper {
    static {
        // Runs once, when the class is first initialized, so the application instance must already
        // exist before any member here is touched.
        MainThreadPoster.getInstance().postContextEvent(GetAwayApplication.getInstance(),
                GetAwayApplication.getInstance().getResources().getColor(R.color.primary));
    }

    /**
     * Manual check: unlike checkUpdateDialog, it ignores the stored date. showUpdateDialog still
     * records today's date, though, so the automatic prompt is skipped for the rest of that day.
     */
    public static void checkUpdate(View dialogContainer) {
        if (com.pl.getaway.util.DeviceUtil.isAndroid13Plus) {
            // A null activity, meaning the view is not inside a BaseActivity, falls through to the
            // up-to-date toast even when a newer version exists.
            BaseActivity activity = DisplayUtil2.findActivity(dialogContainer);
            if(activity != null && SettingConfig.parseSettingConfig().isSmallerThanMarketsApproved()){
                showUpdateDialog(activity);
            }else {
                ToastUtil2.showText("已经是最新版本");
            }
        }else {
            // The no-Wi-Fi toast is only a warning; the request on the following line is posted
            // either way.
            if (!MobileDataChecker.isWifiConnected()) {
                ToastUtil2.showRes(R.string.update_no_wifi);
            }
            MainThreadPoster.getInstance().postMessage(GetAwayApplication.getInstance().getPackageName());
        }

    }

    public static void ignoreError(Throwable e) throws Exception {
        // ignore
    }

    /**
     * replay().autoConnect() runs the callable only on the first subscription. Later subscribers
     * get the same cached Boolean without repeating the check or showing a second dialog. The
     * value is true only when a dialog was shown.
     */
    public static Observable<Boolean> checkAntiUninstallGuide(BaseActivity activity) {
        return Observable.fromCallable(new Callable<String>() {

            @Override
            public String call() {
                if(needLauncherUpdate()){
                    // An empty string means no prompt, because RxJava 2's fromCallable does not
                    // accept a null result; showUpgradeDialog maps it to false.
                    return "";
                }
                return AntiUninstallGuideAdapter.getLauncherUrl();
            }
        }).doOnError(AppUpdateHelper::ignoreError).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map((url) -> showUpgradeDialog(activity, url))
                .replay().autoConnect();
    }

    /**
     * The launcher's update button is hidden while the setting config names no launcher download.
     */
    public static boolean isLauncherUpdateHidden() {
        return TextUtils.isEmpty(AntiUninstallGuideAdapter.getLauncherUrl());
    }

    // 返回 true 表示无需提示升级
    @NonNull
    public static boolean needLauncherUpdate() {
        // Example: an installed launcher with versionCode 5 against a config code of 7 gives 5 >=
        // 7, which is false, so a prompt follows. If the launcher is missing, was checked less
        // than a day ago, or the config cannot be read (nowVersionCode stays 0), the result is
        // true and nothing is shown.
        PackageInfo packageInfo;
        try {
            packageInfo = AppInstallUtil.getPackageInfo2(GetAwayApplication.getInstance(),
                    "com.pl.antiuninstall.launcher");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return true;
        }
        if (packageInfo == null) {
            return true;
        }
        // 检测过就不再显示
        if (TimeUtil.getSyncedTimeMillis() - PreferenceHelper.getLong("main_tag_last_check_launcher_update", 0L) < DateUtils.DAY_IN_MILLIS) {
            return true;
        } else {
            // The timestamp is stored before the version comparison, so the one-day quiet window
            // starts even when no prompt results.
            PreferenceHelper.putLong("main_tag_last_check_launcher_update", TimeUtil.getSyncedTimeMillis());
        }
        int installVersionCode = packageInfo.versionCode;
        int nowVersionCode = 0;
        try {
            SettingConfig settingConfig = SettingConfig.parseSettingConfig();
            nowVersionCode = settingConfig.getAntiUninstallLauncherVersionCode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return installVersionCode >= nowVersionCode;
    }

    /**
     * Returns false without a dialog for an empty URL. Otherwise it returns true as soon as the
     * dialog is requested, not after the user chooses.
     */
    public static Boolean showUpgradeDialog(BaseActivity activity, String url) throws Exception {
        if(TextUtils.isEmpty(url)){
            return false;
        }
        DialogUtil.showCallbackDialog(activity, new DialogUtil.DefaultDialogCallback() {
            @Override
            public String getMessage() {
                return "检测到您安装的【防卸载桌面】版本较低，请及时升级到最新版！";
            }

            @Override
            public String getNegativeText() {
                return "暂不升级";
            }

            @Override
            public String getTitle() {
                return "请升级【防卸载桌面】";
            }

            @Override
            public String getPositiveText() {
                return "立刻升级";
            }

            @Override
            public void onPositiveClick() {
                Intent inent = new Intent();
                // NEW_TASK is required because the activity is started from the application
                // context rather than from an Activity.
                inent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                inent.setAction(Intent.ACTION_VIEW);
                inent.addCategory(Intent.CATEGORY_BROWSABLE);
                inent.setData(Uri.parse(url));
                GetAwayApplication.getInstance().startActivity(inent);
            }
        });
        return true;
    }

    public static void doNothing(){

    }

    /**
     * Automatic check: on Android 13+ it shows at most one dialog per date string. The date is
     * written only inside showUpdateDialog, so a failed config check leaves it unset and the check
     * repeats on the next call.
     */
    public static void checkUpdateDialog(BaseActivity activity) {
        if (com.pl.getaway.util.DeviceUtil.isAndroid13Plus) {
            String lastShowDate = PrefUtil.getString("last_show_update_dialog_date", "");
            if (!TextUtils.equals(lastShowDate, TimeUtil.getTodayDateString())) {
                if(SettingConfig.parseSettingConfig().isSmallerThanMarketsApproved()){
                    showUpdateDialog(activity);
                }
            }
        }else {
            MainThreadPoster.getInstance().postEvent(GetAwayApplication.getInstance().getPackageName(), false, DateUtils.DAY_IN_MILLIS);
        }
    }

    public static void showUpdateDialog(BaseActivity activity) {
        // Writing the date before showing the dialog makes it count as shown for the day, even if
        // the user dismisses it at once.
        PrefUtil.putString("last_show_update_dialog_date", TimeUtil.getTodayDateString());
        DialogUtil.showCallbackDialog(activity, new DialogUtil.DefaultDialogCallback() {
            @Override
            public CharSequence getMessage() {
                return "是否前往应用商店更新？";
            }

            @Override
            public String getNegativeText() {
                return activity.getString(R.string.cancel);
            }

            @Override
            public String getTitle() {
                return "检查到新版本";
            }

            @Override
            public String getPositiveText() {
                return "前往更新";
            }

            @Override
            public void onPositiveClick() {
                ShareToFriendCard.openAppMarket(activity, activity.getPackageName());
            }
        });
    }

    /**
     * Returns the installed versionName, or a fixed string when the package manager cannot find
     * this app's own package.
     */
    public static String getVersionName() {
        PackageManager pm = GetAwayApplication.getInstance().getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(GetAwayApplication.getInstance().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "1.3.0";
        }
        return pi.versionName;
    }
}
