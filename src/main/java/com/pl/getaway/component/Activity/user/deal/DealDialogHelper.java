/*
 * Runs the paid "break the deal" flow. DealMakeBuilder shows a dialog where the user chooses an
 * unlock scope, a price and the agreements, then pays through WePayManager. After payment, or when
 * the user taps the refresh button, the builder polls the deal records. The first record that
 * passes isDealEffectiveWithin triggers the onDealFound callback, and the dialog built by
 * showDealDialogWithCallback wires that callback to breakDeal. breakDealInternal reads the
 * break_deal_scope_* preferences written by saveScopeSettings and turns off or clears only the
 * selected parts, so the scope must be saved before any break runs. A separate unlock-code path
 * fetches a checksum over HTTP and compares it in verifyUnlockCode; the two static counters are
 * shared by every dialog for the life of the process.
 */
package com.pl.getaway.component.Activity.user.deal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.GetAwayService;
import com.pl.getaway.component.fragment.setting.SelfControlSettingCard;
import com.pl.getaway.db.DealPaymentSaver;
import com.pl.getaway.db.setting.ReserveSettingSaver;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.floatguide.GuideTaskRegistry;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.handler.TimeSyncHandler;
import com.pl.getaway.monitor.AppUsageWrapper;
import com.pl.getaway.monitor.MonitorHandler;
import com.pl.getaway.situation.BaseSituationHandler;
import com.pl.getaway.situation.appmonitor.AppMonitorSituation;
import com.pl.getaway.util.AppListHelper;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.RxUtils;
import com.pl.getaway.view.BasePunishView;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogBuilderCallback;
import com.pl.getaway.view.SimpleDialog;

import app.shared.AdvancedMonitorManager;
import app.shared.AntiUninstallMonitor;
import app.shared.AppDatabase;
import app.shared.Callback;
import app.shared.ChecksumUtil;
import app.shared.DealStateChangedEvent;
import app.shared.DelayedRunner;
import io.reactivex.disposables.Disposable;
import de.greenrobot.event.EventBus;
import app.shared.HttpClientProvider;
import io.reactivex.Observable;
import app.shared.PreferenceHelper;
import app.shared.MonitorState;
import app.shared.PunishStartEvent;
import app.shared.PunishState;
import app.shared.RefreshSettingEvent;
import app.shared.SituationChangedEvent;
import app.shared.SkipPunishEvent;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;

import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;

import okhttp3.Request;
import okhttp3.Response;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.network.bean.PaymentBundel;
import com.pl.getaway.util.GuideUtil;
import com.pl.getaway.util.StringUtil;
import com.pl.getaway.util.WePayManager;
import com.pl.sweepselect.SweepSelect;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import app.shared.DayStatistics;
import app.shared.DensityUtil;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DealDialogHelper {

    /**
     * Counts calls to showDealDialogWithCallback made while both_tag_disable_deal is set. The
     * fifth call opens the unlock-code dialog and resets the count to 0, and every earlier call
     * only shows a toast.
     */
    public static int disableAttempts = 0;
    /**
     * Counts refreshes that found no qualifying deal. notifyMissingDeals resets it to 0 when a
     * deal is found. From the third miss on (when the previous value is at least 2) it shows the
     * longer multi-device hint.
     */
    public static int checkRetryCount = 0;

    /**
     * The normal entry point: analytics is true, so every step below is gated by its scope
     * preference. Outside the monitor process this call only broadcasts.
     */
    public static void breakDeal(boolean closeServiceNow) {
        breakDealInternal(closeServiceNow, true);
    }

    /**
     * When analytics is false (the unlock-code path in verifyUnlockCode), nothing is broadcast.
     * The main switch, the delay settings, the password and the current punishment are then
     * cleared regardless of the saved scope. The app-monitor and punish-job steps still follow
     * their preferences in both modes.
     */
    public static void breakDealInternal(boolean closeServiceNow, boolean analytics) {
        // With analytics on and outside the monitor process, this method sends the broadcast
        // carrying closeServiceNow, posts DealStateChangedEvent and returns. No setting is changed
        // in this process.
        if (analytics && !(GetAwayApplication.getInstance().isMonitorProcess())) {
            Intent intent = new Intent("fastcom.pl.getaway.component.deal.check.break");
            intent.putExtra("fastcom.pl.getaway.component.deal.check.break.without.saver", closeServiceNow);
            GetAwayApplication.getInstance().sendBroadcast(intent);

            EventBus.getDefault().post(new DealStateChangedEvent());
            return;
        }

        // 根据 scope 关闭手机服务
        if (!analytics || PreferenceHelper.getBoolean("break_deal_scope_close_running_service", true)) {
            MonitorHandler.getInstance().refreshUi();
            // Turning off both_tag_is_run_service is what switches the main service off; the UI
            // refresh just before it updates the monitor display.
            PreferenceHelper.putBoolean("both_tag_is_run_service", false);

            // Any existing scheduled reopen is deleted before a new one is scheduled, so repeated
            // breaks keep only the latest. The time is synced now plus N minutes; with the default
            // N = 10 that is now + 600000 ms.
            if (PreferenceHelper.getBoolean("break_deal_scope_reopen_running_service", false)) {
                ReserveSettingSaver.deleteScheduleSpReserveSetting("both_tag_is_run_service", true, true);
                ReserveSettingSaver.scheduleSpReserveSetting("both_tag_is_run_service", true, TimeUtil.getSyncedTimeMillis() + 60000L * PreferenceHelper.getInt("break_deal_scope_reopen_running_service_min", 10));
            }
        }

        // 根据 scope 关闭延时设定
        if (!analytics || PreferenceHelper.getBoolean("break_deal_scope_cancel_delay_setting", true)) {
            // Zeroing the delay minutes and removing the reserve and delay keys drops both the
            // scheduled settings and the delay-edit bookkeeping.
            PreferenceHelper.putInt("both_tag_delay_setting_min", 0);
            PreferenceHelper.remove("both_tag_reverse_setting_start");
            PreferenceHelper.remove("both_tag_reverse_setting_end");
            PreferenceHelper.remove("both_tag_reverse_setting_weekday");
            PreferenceHelper.remove("both_tag_reverse_setting_holiday");
            PreferenceHelper.remove("both_tag_reverse_setting_workday");

            PreferenceHelper.remove("both_tag_delay_setting_order_start");
            PreferenceHelper.remove("both_tag_delay_setting_last_start_modify");
            PreferenceHelper.remove("both_tag_delay_setting_last_state");
        }

        // 根据 scope 关闭密码锁
        if (!analytics || PreferenceHelper.getBoolean("break_deal_scope_cancel_password", true)) {
            // These keys together make up the launch password lock: the stored hash, the on/off
            // flag, the lock type and the pending-unlock state.
            PreferenceHelper.remove("main_tag_lock_password_md5");
            PreferenceHelper.remove("main_tag_is_use_lock_screen");
            PreferenceHelper.remove("main_tag_use_lock_type");
            PreferenceHelper.remove("both_tag_need_to_unlock_screen");
            PreferenceHelper.remove("main_tag_try_unlock_lasttime");
        }

        // 根据 scope 关闭当前开放的独立APP监督任务
        if (PreferenceHelper.getBoolean("break_deal_scope_close_current_app_monitor", true)) {
            // The id is -1 when none was saved. saveScopeSettings stores an id only when the
            // dialog had an app wrapper and its option was checked. The loop disables and persists
            // only the first situation whose handler id matches. refreshAppUsage runs even when
            // nothing matched.
            long currentSingleAppMonitorTaskId = PreferenceHelper.getLong("break_deal_scope_close_app_monitor_id", -1L);
            if (currentSingleAppMonitorTaskId != -1) {
                for (AppMonitorSituation appMonitorSituation : AdvancedMonitorManager.getInstance().getSituations()) {
                    if (!(currentSingleAppMonitorTaskId == appMonitorSituation.getHandlerSaver().getId())) continue;
                    appMonitorSituation.setIsUsing(false);
                    AdvancedMonitorManager.getInstance().update(appMonitorSituation);
                    MonitorHandler.getInstance().refreshUi();
                    EventBus.getDefault().post(new SituationChangedEvent());
                    break;
                }
                MonitorState.getInstance().refreshAppUsage();
            }
        }

        // 根据 scope 关闭当前正在执行的任务
        if (PreferenceHelper.getBoolean("break_deal_scope_close_current_punish_job", true) && MonitorHandler.getInstance().isPunishActive()) {
            BaseSituationHandler current = MonitorHandler.getInstance().getCurrentSituationHandler();
            if (current != null) {
                current.setIsUsing(false);
                current.saveToDbAndCloud();
                MonitorState.getInstance().loadPunishSettings();
                MonitorHandler.getInstance().refreshUi();

                EventBus.getDefault().post(new SituationChangedEvent());
            }
        }

        // 跳过当前监督任务
        if (!analytics || PreferenceHelper.getBoolean("break_deal_scope_skip_current_punish", true)) {
            // Skipping posts SkipPunishEvent with a null argument and resets the anti-uninstall
            // punishment timer.
            MonitorHandler.getInstance().refreshUi();
            EventBus.getDefault().post(new SkipPunishEvent(null));
            AntiUninstallMonitor.getInstance().resetPunishTime();
        }

        // These run after every scope step in this path, so the service, the self-control setting
        // card and deal listeners see the final state.
        GetAwayService.sendRunningRefresh();
        EventBus.getDefault().post(new RefreshSettingEvent(SelfControlSettingCard.class));
        EventBus.getDefault().post(new DealStateChangedEvent());

        // Schedules the deal-check alarm 15 minutes ahead (900000 ms), using system time rather
        // than synced time, with request code 11088.
        PunishState.scheduleAlarm(GetAwayApplication.getInstance(), TimeUtil.getSystemTimeMillis() + 900000L, "fastcom.pl.getaway.component.deal.check", 11088);
    }

    /**
     * The same as showDealDialogWithCallback with no extra callback to run after unlocking.
     */
    public static void showDealDialog(Context context, DialogBuilderCallback onPaySuccess, @Nullable AppUsageWrapper AppUsageWrapper) {
        showDealDialogWithCallback(context, onPaySuccess, AppUsageWrapper, null);
    }

    /**
     * Builds the pay-to-break dialog and hands the builder to the callback's configure.
     * callbackRun runs after the unlock summary is dismissed, or right after the toast when no
     * suitable activity is on top. A null context does nothing.
     */
    public static void showDealDialogWithCallback(Context context, DialogBuilderCallback callback, @Nullable AppUsageWrapper wrapper, Callback callbackRun) {
        if (context == null) return;

        // 设置不允许解锁的情况
        if (PreferenceHelper.getBoolean("both_tag_disable_deal", false)) {
            int TIME = 5;
            if (++disableAttempts >= TIME) {
                BasePunishView.showUnlockCodeDialog(context, callback);
                disableAttempts = 0;
            } else {
                ToastUtil2.showRes(R.string.disable_deal_now);
            }
            return;
        }

        // Argument order maps onto DealMakeBuilder as follows. Opening WeChat is the pay-success
        // action. The break block is onDealFound. Cancel is null. showPunishDialog runs on a
        // long-press of the already-paid button, and showPunishPage runs when login is needed. -1
        // turns off PaymentResultCallback's delayed fallback refresh.
        Dialog.Builder builder = createPayBreakDialog(context, wrapper, () -> startWechatAndCheck(context),
                new Callback() {
                    @Override
                    public void call() {
                        // Breaks first. The summary is then built from the same scope preferences
                        // breakDeal just used, so it lists what was actually cleared.
                        breakDeal(false);

                        Activity activity = BaseActivity.getTopActivity();
                        // The summary dialog needs a live AppCompatActivity on top; otherwise a
                        // fixed toast stands in for it.
                        if (activity != null && !activity.isFinishing() && activity instanceof AppCompatActivity) {
                            DialogUtil.showCallbackDialogForView(callback, new DialogUtil.DefaultDialogCallback() {
                                @Override
                                public String getPositiveText() {
                                    return activity.getString(R.string.confirm_known);
                                }

                                @Override
                                public String getMessage() {
                                    return buildBreakScopeSummary();
                                }

                                @Override
                                public void onDismiss() {
                                    if (callbackRun != null) callbackRun.call();
                                }

                                @Override
                                public String getTitle() {
                                    return "已解锁";
                                }
                            });
                        } else {
                            ToastUtil2.show("总开关、预约/定时修改、启动密码已重置");
                            if (callbackRun != null) callbackRun.call();
                        }
                    }
                },
                null,
                () -> showPunishDialog(context, callback),
                () -> showPunishPage(context, callback),
                -1);
        // Showing the dialog counts as completing the "learn to use check break deal" guide task.
        builder.setOnShowListener(dialog -> showLearnGuide(dialog));

        callback.configure(builder);
    }

    public static void showDealDialogForActivity(BaseActivity baseActivity) {
        showDealDialogWithCallback(baseActivity, baseActivity, null, null);
    }

    public static void showDealDialogForActivityThen(BaseActivity baseActivity, Callback callbackRun) {
        showDealDialogWithCallback(baseActivity, baseActivity, null, callbackRun);
    }

    /**
     * Reorders the arguments for the builder's constructor: onCancel becomes onClose,
     * onPunishIndividual becomes onLoginRequired, onPunish becomes onAlreadyPayLongPress and
     * breakNow becomes onDealFound. It also sets the pay-and-break layout.
     */
    public static SimpleDialog.Builder createPayBreakDialog(Context context, @Nullable AppUsageWrapper wrapper, Callback onPaySuccess, Callback breakNow, Callback onCancel, Callback onPunish, Callback onPunishIndividual, long refreshDelayMs) {
        DealMakeBuilder simpleDialogBuilder = new DealMakeBuilder(context, onCancel, wrapper, onPunishIndividual, onPaySuccess, refreshDelayMs, onPunish, breakNow);
        simpleDialogBuilder.contentView(R.layout.dialog_pay_and_break_deal_now);
        return simpleDialogBuilder;
    }

    /**
     * Builds one bullet line per enabled scope preference, each starting with a newline, then
     * trims away the leading newline. An empty string is returned when every option is off. For
     * the app monitor, it appends the app label of the first situation whose id matches the saved
     * one.
     */
    public static String buildBreakScopeSummary() {
        String hintText = "";
        if (PreferenceHelper.getBoolean("break_deal_scope_skip_current_punish", true))
            hintText = hintText + "\n● 已跳过当前屏保";
        if (PreferenceHelper.getBoolean("break_deal_scope_close_current_punish_job", true))
            hintText = hintText + "\n● 已关闭当前监督任务";
        if (PreferenceHelper.getBoolean("break_deal_scope_close_current_app_monitor", true)) {
            hintText = hintText + "\n● 已关闭独立APP监督任务";
            long currentSingleAppMonitorTaskId = PreferenceHelper.getLong("break_deal_scope_close_app_monitor_id", -1L);
            if (currentSingleAppMonitorTaskId != -1) {
                for (AppMonitorSituation appMonitorSituation : AdvancedMonitorManager.getInstance().getSituations()) {
                    if (!(currentSingleAppMonitorTaskId == appMonitorSituation.getHandlerSaver().getId()))
                        continue;
                    hintText = hintText + " -【" + AppListHelper.getAppLabel(GetAwayApplication.getInstance(), appMonitorSituation.getAdvancedBlackSetting().packageName) + "】";
                    break;
                }
            }
        }
        if (PreferenceHelper.getBoolean("break_deal_scope_cancel_delay_setting", true))
            hintText = hintText + "\n● 已清除预约/定时修改";
        if (PreferenceHelper.getBoolean("break_deal_scope_cancel_password", true))
            hintText = hintText + "\n● 已清除启动密码";
        if (PreferenceHelper.getBoolean("break_deal_scope_close_running_service", true)) {
            hintText = hintText + "\n● 已关闭手机控总开关";
            if (PreferenceHelper.getBoolean("break_deal_scope_reopen_running_service", true)) {
                // This line uses true as the default for the reopen preference, and the saved
                // minutes default to 10.
                hintText = hintText + "，" + PreferenceHelper.getInt("break_deal_scope_reopen_running_service_min", 10) + "分钟后自动开启";
            } else {
                // The 10-minute re-setup warning is added only when the deal is enabled and the
                // switch is closed without an automatic reopen.
                if (PreferenceHelper.getBoolean("both_tag_make_deal_enable", false)) {
                    // 已经使用保证金
                    hintText += "\n\n注意：请在10分钟内重新设置好预约/定时修改，并开启手机控总开关，否则可能会引起戒机保证金抵扣";
                }
            }
        }
        return hintText.trim();
    }

    /**
     * This is a blocking HTTP GET, so it must run off the main thread; checkChecksumAndApply runs
     * it through fromCallable with the io/main transformer. Try-with-resources closes the
     * response. A non-200 status throws IllegalStateException, and an IOException is rethrown as a
     * plain Exception carrying its message.
     */
    public static String fetchChecksum() throws Exception {
        Request request = new Request.Builder().url("https://cloud.example/force_break_deal_checksum.php").build();
        try (Response resp = HttpClientProvider.getClient().newCall(request).execute()) {
            if (resp.code() != 200) throw new IllegalStateException("网络错误！");
            return resp.body().string();
        } catch (IOException e) {
            throw new Exception("出错了：" + e.getMessage());
        }
    }

    /**
     * Accepts two forms of input, both compared without regard to case. An exact match re-enables
     * the deal feature. Otherwise the input is reversed, every 'e' and 'E' is removed, it is
     * MD5-hashed, and hash characters 2 to 11 are compared; a match forces a full break through
     * breakDealInternal(false, false). A null input falls through to the wrong-password toast.
     */
    public static void verifyUnlockCode(String checksumString, Callback onDealConfigure, String input) throws Exception {
        if (input != null && input.equalsIgnoreCase(checksumString)) {
            ToastUtil2.show("已允许解锁保证金，可以继续操作了");
            PreferenceHelper.putBoolean("both_tag_disable_deal", false);
            SettingsSaver.getInstance().setDisableDeal(false);
            int st = DealFragment.getRefundIntervalDays();
            // A refund lock of 0 to 13 days is raised to 14 days, because 1209600000 ms = 14 ×
            // 86400000. A negative value, meaning refund is disabled, is left alone.
            if (st >= 0 && st < 14) {
                PreferenceHelper.putLong("both_tag_refund_deal_interval", 1209600000L);
            }
            if (onDealConfigure != null) {
                onDealConfigure.call();
            }
        } else if (input != null && ChecksumUtil.md5(new StringBuffer(input).reverse().toString().replaceAll("e", "").replaceAll("E", "")).substring(2, 12).equalsIgnoreCase(checksumString)) {
            ToastUtil2.show("已关闭手机控总开关，可以继续操作了");
            breakDealInternal(false, false);
            PreferenceHelper.putBoolean("both_tag_disable_deal", false);
            SettingsSaver.getInstance().setDisableDeal(false);
            if (onDealConfigure != null) {
                onDealConfigure.call();
            }
        } else {
            ToastUtil2.show("输入的解锁密码不正确，请仔细检查");
        }
    }

    /**
     * Used as the Rx error consumer: it shows the error in a toast and prints the stack trace.
     */
    public static void onRefreshError(Throwable e) throws Exception {
        ToastUtil2.showError(e);
        e.printStackTrace();
    }

    /**
     * With closeServiceNow true, it breaks at once without checking any record. Otherwise it loads
     * the deals and breaks only if at least one passes the 10-minute check. Note that breakDeal
     * receives the same flag, which is false on this path.
     */
    public static void refreshDealsAndBreak(boolean closeServiceNow) {
        if (closeServiceNow) {
            breakDeal(closeServiceNow);
            return;
        }
        // The database is initialised before DealPaymentSaver reads from it.
        AppDatabase.ensureInit();
        DealPaymentSaver.getDeals(false).subscribe(RxUtils.createOnNext(deals -> {
            if (deals == null) {
                ToastUtil2.show("刷新不到保证金记录");
                return;
            }
            boolean hasEffectiveDeal = false;
            for (DealPaymentSaver deal : deals) {
                if (isDealEffectiveWithin(deal, 10)) {
                    hasEffectiveDeal = true;
                    break;
                }
            }
            if (!hasEffectiveDeal) {
                ToastUtil2.show("刷新不到10分钟内的保证金记录");
                return;
            }
            breakDeal(closeServiceNow);
        }));
    }

    /**
     * A deal counts only when all of these hold: it is marked as a break deal, its effect days fit
     * the current refund lock, its fee reaches the preset direct price, and it is not refunding.
     * It must also have been paid within the given minutes of server time. If the pay time cannot
     * be parsed, payMillis stays 0, which is far from now, so the time test fails.
     */
    public static boolean isDealEffectiveWithin(DealPaymentSaver deal, int minutes) {
        long payMillis = 0;
        try {
            payMillis = deal.getRealPayTimeStamp();
        } catch (NumberFormatException ignored) {
        }
        long refundMillis = DealFragment.getRefundInterval();
        // Converts the refund interval to whole days. A negative interval such as -604800000 gives
        // -7 and requires effect_days to be exactly -7. A positive one, such as 14 days, requires
        // effect_days to be at least 14.
        long refundDayThreshold = refundMillis / (24 * 60 * 60 * 1000L);
        int directDealPrice = PreferenceHelper.getInt("both_tag_direct_break_deal_price", 0);
        // The preset price is in whole currency units while total_fee is in hundredths, so a
        // preset of 50 requires total_fee of at least 5000. A preset of 0 drops this condition.
        if (deal.getAlready_break_deal() && ((refundDayThreshold < 0 && deal.getEffect_days() == refundDayThreshold) || (refundDayThreshold >= 0 && deal.getEffect_days() >= refundDayThreshold)) && (directDealPrice == 0 || deal.getTotal_fee() >= directDealPrice * 100) && deal.getRefundingStatus() == 0) {
            // With minutes = 10, the payment must be less than 600000 ms from the current server
            // time in either direction.
            if (Math.abs(payMillis - TimeSyncHandler.getCurrentServerMillis()) < minutes * 60000L) {
                return true;
            }
            // A second chance applies when server time is in use and a non-zero time zone index is
            // set. The gap is shifted by removing the device's raw offset and adding TimeUtil's
            // zone offset before the same comparison.
            boolean timezoneSynced = PreferenceHelper.getBoolean("both_tag_use_server_time", false)
                    && PreferenceHelper.getInt("both_tag_time_zone_index", 0) != 0;
            if (timezoneSynced) {
                long withinServerTime = Math.abs(payMillis - TimeSyncHandler.getCurrentServerMillis()
                        - TimeZone.getDefault().getRawOffset() + TimeUtil.getZoneOffset());
                if (withinServerTime < minutes * 60000L) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The toast appears only when addWechatToWhitelist reports that it added WeChat.
     */
    public static void showWechatWhitelistToast() {
        if (PunishState.addWechatToWhitelist()) {
            ToastUtil2.show("微信已自动加入白名单");
        }
    }

    /**
     * Asks for WeChat to be started by broadcast and posts PunishStartEvent. 500 ms later it tries
     * to whitelist WeChat and shows a toast if that worked.
     */
    public static void startWechatAndCheck(Context context) {
        context.sendBroadcast(new Intent("fastto_start_wechat_broadcast"));
        EventBus.getDefault().post(new PunishStartEvent());
        DelayedRunner.postDelayed(() -> showWechatWhitelistToast(), 500L);
    }

    /**
     * Shows the unlock-code dialog; it is bound to the long-press of the already-paid button.
     */
    public static void showPunishDialog(Context context, DialogBuilderCallback callback) {
        BasePunishView.showUnlockCodeDialog(context, callback);
    }

    /**
     * Opens the login activity; it is bound as the builder's onLoginRequired.
     */
    public static void showPunishPage(Context context, DialogBuilderCallback callback) {
        BasePunishView.startLoginActivity(context, callback);
    }

    /**
     * Only marks the guide task completed; the dialog argument is not used.
     */
    public static void showLearnGuide(Dialog dialog) {
        GuideTaskRegistry.onTaskCompleted("learn_to_use_check_break_deal");
    }

    /**
     * Parses the date, adds the days with Calendar in the default time zone, and formats the
     * result again. Calendar carries across month and year ends, so January 30 plus 3 days gives
     * February 2.
     */
    public static String addDaysToDate(String dateStr, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeUtil.parseDateMillis(dateStr));
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return TimeUtil.formatDate(calendar.getTimeInMillis());
    }

    /**
     * Post-increment: it returns the value from before this call, so the first call after a reset
     * returns 0.
     */
    public static int nextCheckRetryCount() {
        return checkRetryCount++;
    }

    /**
     * Returns the value just assigned.
     */
    public static int setCheckRetryCount(int count) {
        return checkRetryCount = count;
    }

    /**
     * The fetched server value is passed as verifyUnlockCode's input, and the checksum given here
     * is the value it is compared against. Fetch errors go to onRefreshError. The returned
     * Disposable lets the caller cancel the request.
     */
    public static Disposable checkChecksumAndApply(String checksum, Callback callback) {
        return Observable.fromCallable(() -> fetchChecksum())
                .compose(RxUtils.observableIoMainTransformer())
                .subscribe(fetchedChecksum -> verifyUnlockCode(checksum, callback, fetchedChecksum),
                        e -> onRefreshError(e));
    }

    /**
     * Holds the dialog's views and state. Its fields are public so the separate listener and
     * callback classes can read and change them. The views are bound in onBuildDone, and every
     * method that touches views depends on that binding.
     */
    static class DealMakeBuilder extends SimpleDialog.Builder {
        public final Context context;
        public final Callback onClose;
        public final AppUsageWrapper wrapper;
        public final Callback onLoginRequired;
        public final Callback onPaySuccess;
        public final long refreshDelayMillis;
        public final Callback onAlreadyPayLongPress;
        public final Callback onDealFound;

        /**
         * Set in onBuildDone; notifyMissingDeals dismisses it once a deal is found.
         */
        public Dialog dialog;
        /**
         * This field and preventEditInfo are filled on a background thread by computeLimitInfo.
         * The pay button refuses to continue while either is still null.
         */
        public ServiceStatusLog breakCheckInfo;
        public DayStatistics preventEditInfo;
        public String[] refundDurationOptions;
        public String[] priceOptions;
        public String selectedPrice;
        public Runnable refreshRunnable;
        public Runnable expiryCheckRunnable;
        /**
         * Set to true by PaymentFlowCallback when the payment flow reports back. The delayed
         * fallbacks in PaymentResultCallback and ResumeRefreshCallback then skip their refresh.
         */
        public boolean refreshPending;
        /**
         * When false, the next pay tap shows the deal warning popup instead of paying and sets
         * this flag. Toggling the password or switch checkbox clears it, but once the scope panel
         * is opened the switch checkbox's listener is replaced by ScopeCheckListener and no longer
         * clears it.
         */
        public boolean hasShownGuide;
        /**
         * Maps each price label to its refund duration in days, built in the constructor.
         */
        public Map<String, Integer> priceDays;
        /**
         * Holds -1 when no deal limit applies, 0 when a limit is already exceeded, and otherwise
         * the milliseconds left before the main switch must be back on. limitDescription names the
         * limit chosen.
         */
        public long limitMillis;
        public String limitDescription;
        public long accessibilityLimitMillis;
        public long unstableLimitMillis;
        public long runtimeLimitMillis;
        public long lockLimitMillis;
        @Override
        public void onBuildDone(Dialog dialog) {
            super.onBuildDone(dialog);
            this.dialog = dialog;
            dialog.cornerRadius(DensityUtil.dp2px(8.0F));
            dialog.elevation(0);
            dialog.layoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            // If the last pay attempt is less than 10 minutes old (600000 ms of synced time), the
            // user is pointed to the refresh button.
            long lastPayTime = PreferenceHelper.getLong("both_tag_last_break_deal_pay_millis", 0L);
            boolean isBeenToWechat = TimeUtil.getSyncedTimeMillis() - lastPayTime < 10 * 60 * 1000;
            if (isBeenToWechat)
                ToastUtil2.showWithDuration("刚刚支付过？点底部的【刷新】试试", 1);

            dialog.findViewById(R.id.cancel).setOnClickListener(v -> {
                dialog.dismiss();
                if (onClose != null)
                    onClose.call();
            });
            CheckBox agreementOfDeal = (CheckBox) dialog.findViewById(R.id.agreement_of_deal);
            CheckBox agreementOfRefund = (CheckBox) dialog.findViewById(R.id.agreement_of_refund);
            CheckBox agreementOfLoseMoney = (CheckBox) dialog.findViewById(R.id.agreement_of_lose_money);
            // The first agreement box starts checked only if a pay attempt has ever been recorded.
            agreementOfDeal.setChecked(PreferenceHelper.contains("both_tag_last_break_deal_pay_millis"));
            View breakScope = dialog.findViewById(R.id.break_scope);
            scopeLayoutGroup = dialog.findViewById(R.id.break_scope_layout_group);
            autoOpenLayout = dialog.findViewById(R.id.break_scope_auto_open_running_service_layout);
            autoOpenMinutesInput = (EditText) dialog.findViewById(R.id.break_scope_auto_open_running_service_et);
            autoOpenServiceCheck = (CheckBox) dialog.findViewById(R.id.break_scope_auto_open_running_service);
            closeServiceCheck = (CheckBox) dialog.findViewById(R.id.break_scope_close_running_service);
            skipPunishCheck = (CheckBox) dialog.findViewById(R.id.break_scope_skip_current_punish);
            closePunishJobCheck = (CheckBox) dialog.findViewById(R.id.break_scope_close_current_punish_job);
            closeAppMonitorCheck = (CheckBox) dialog.findViewById(R.id.break_scope_close_current_app_monitor);
            cancelDelayCheck = (CheckBox) dialog.findViewById(R.id.break_scope_cancel_delay_setting);
            cancelPasswordCheck = (CheckBox) dialog.findViewById(R.id.break_scope_cancel_password);
            saveScopeButton = dialog.findViewById(R.id.save_break_scope);
            // The automatic reopen starts checked when a deal is enabled or when the user chose it
            // last time.
            boolean enableService = PreferenceHelper.getBoolean("both_tag_make_deal_enable", false)
                    || PreferenceHelper.getBoolean("break_deal_scope_reopen_running_service", false);
            autoOpenServiceCheck.setChecked(enableService);
            autoOpenLayout.setOnClickListener(v -> {
                autoOpenServiceCheck.setChecked(!autoOpenServiceCheck.isChecked());
            });

            // Starts the async limit load after the scope views are bound, because showLimitHint
            // writes into the minutes field and the auto-reopen checkbox.
            loadComputedLimits();
            // With an app wrapper, only one of the app-monitor and punish-job options is shown,
            // chosen by whether the app's setting is individual. Without a wrapper both are
            // hidden. Each hidden box is unchecked so saveScopeSettings stores false for it.
            boolean enableApp = wrapper != null;
            if (enableApp) {
                if (wrapper.advancedBlackSetting.individual) {
                    closeAppMonitorCheck.setVisibility(View.VISIBLE);
                    closePunishJobCheck.setVisibility(View.GONE);
                    closePunishJobCheck.setChecked(false);
                } else {
                    closeAppMonitorCheck.setVisibility(View.GONE);
                    closePunishJobCheck.setVisibility(View.VISIBLE);
                    closeAppMonitorCheck.setChecked(false);
                }
            } else {
                closeAppMonitorCheck.setVisibility(View.GONE);
                closePunishJobCheck.setVisibility(View.GONE);
                closeAppMonitorCheck.setChecked(false);
                closePunishJobCheck.setChecked(false);
            }
            cancelPasswordCheck.setOnCheckedChangeListener((b, c) -> {
                hasShownGuide = false;
            });
            closeServiceCheck.setOnCheckedChangeListener((b, c) -> {
                hasShownGuide = false;
            });

            // Opening the scope panel repeats the limit toast and prefill and gives the switch
            // checkbox its enabling listener. The save button closes the panel only if at least
            // one of the six options is checked.
            breakScope.setOnClickListener(v -> {
                breakScope.setVisibility(View.GONE);
                if (limitMillis != -1) {
                    ToastUtil2.showLong("【戒机保证金】中已设置【" + limitDescription + "】，" +
                            (limitMillis == 0 ? "此项已超过违约条件" : "已自动设置" + (limitMillis / (1000 * 60)) + "分钟后自动开启总开关"));
                    if (limitMillis > 0) {
                        autoOpenMinutesInput.setText("" + limitMillis / (1000 * 60));
                        autoOpenServiceCheck.setChecked(true);
                    }
                }
                closeServiceCheck.setOnCheckedChangeListener(new ScopeCheckListener(this));
                scopeLayoutGroup.setVisibility(View.VISIBLE);
                saveScopeButton.setOnClickListener(v3 -> {
                    if (!closeServiceCheck.isChecked() && !skipPunishCheck.isChecked()
                            && !closePunishJobCheck.isChecked() && !closeAppMonitorCheck.isChecked()
                            && !cancelDelayCheck.isChecked() && !cancelPasswordCheck.isChecked()) {
                        ToastUtil2.show("请至少选择一项解锁范围");
                    } else {
                        scopeLayoutGroup.setVisibility(View.GONE);
                        breakScope.setVisibility(View.VISIBLE);
                    }
                });
            });
            // The checks run in order: the three agreements, a closed scope panel, then loaded
            // limit data. Only after all of these is the payment started.
            dialog.findViewById(R.id.pay_and_break_deal_now).setOnClickListener(v -> {
                if (!agreementOfDeal.isChecked()) {
                    ToastUtil2.showLong("请务必先仔细查看顶部的介绍，再使用解锁保证金");
                } else if (!agreementOfRefund.isChecked()) {
                    ToastUtil2.showLong("请务必先仔细查看顶部的介绍，了解保证金赎回金额，再使用解锁保证金");
                } else if (!agreementOfLoseMoney.isChecked()) {
                    ToastUtil2.showLong("请务必先仔细查看顶部的介绍，接受可能损失的风险，再使用解锁保证金");
                } else if (scopeLayoutGroup.isShown()) {
                    ToastUtil2.showLong("请先确认解锁范围");
                } else {
                    if (breakCheckInfo != null && preventEditInfo != null) {
                        int newMinute = 0;
                        // The minutes field must parse even when the automatic reopen is
                        // unchecked, so an empty field blocks payment. When the reopen is checked,
                        // the value must also be above 0.
                        try {
                            newMinute = Integer.parseInt(autoOpenMinutesInput.getText().toString());
                        } catch (NumberFormatException e) {
                            ToastUtil2.showLong("自动开启总开关时间输入错误");
                            return;
                        }
                        if (autoOpenServiceCheck.isChecked() && newMinute <= 0) {
                            ToastUtil2.showLong("自动开启总开关时间必须大于0");
                            return;
                        }

                        // 首次提示
                        if (!hasShownGuide && PreferenceHelper.getBoolean("both_tag_make_deal_enable", false) && limitMillis >= 0) {
                            boolean createGuideLine = false;
                            String message = "注意：\n目前设置了戒机保证金！请阅读后再使用！\n";
                            if (lockLimitMillis > 0 && cancelPasswordCheck.isChecked()) {
                                message += "\n● 设置了【防止随意修改设置】需在解锁10分钟内重新设置好预约/定时修改" + (closeServiceCheck.isChecked() ? "，并开启手机控总开关" : "");
                            }
                            if (unstableLimitMillis > 0 && closeServiceCheck.isChecked()) {
                                // breakCheckInfo.startTime is shown as the unstable time in the
                                // last 24 hours.
                                message += "\n● 设置了【后台不稳定时长】需在解锁" + (unstableLimitMillis / (1000 * 60)) + "分钟内重新开启手机控总开关，当前24小时不稳定时长：" + TimeUtil.formatDurationSeconds((int) (breakCheckInfo.startTime / 1000));
                                createGuideLine = true;
                            }
                            if (runtimeLimitMillis > 0 && closeServiceCheck.isChecked()) {
                                // The not-running time is 86400000 minus breakCheckInfo.endTime;
                                // for example, an endTime of 82800000 shows as 3600 seconds.
                                message += "\n● 设置了【后台运行时长】需在解锁" + (runtimeLimitMillis / (1000 * 60)) + "分钟内重新开启手机控总开关，当前24小时未运行时长：" + TimeUtil.formatDurationSeconds((int) ((86400000L - breakCheckInfo.endTime) / 1000));
                                createGuideLine = true;
                            }
                            if (accessibilityLimitMillis > 0 && closeServiceCheck.isChecked()) {
                                message += "\n● 设置了【辅助服务权限最多关闭时长】需在解锁" + (accessibilityLimitMillis / (1000 * 60)) + "分钟内重新开启手机控总开关，今天已关闭时长" + TimeUtil.formatDurationSeconds((int) (preventEditInfo.accessOffTime / 1000));
                                createGuideLine = true;
                            }

                            String s = (createGuideLine ? message + "\n如果未按时完成上述操作，会造成戒机保证金抵扣！" + "\n\n注意：以上时间也可能不准确：如果24小时内已经有后台未运行的记录，则要相应缩短关闭总开关的时间，请自行确保不被判成违约" : message);
                            GuideUtil.showPopupText(dialog.findViewById(cn.leancloud.R.id.icon), s);
                            hasShownGuide = true;
                            return;
                        }
                        if (LeanCloudUser.getCurrentLoginUser() != null) {
                            // Recording the pay time here drives the "paid recently" toast and the
                            // pre-checked agreement the next time the dialog opens. The scope is
                            // saved before payment so a break after payment uses these choices.
                            PreferenceHelper.putLong("both_tag_last_break_deal_pay_millis", TimeUtil.getSyncedTimeMillis());
                            saveScopeSettings();
                            PaymentBundel.BundelBean.PaymentType noticePaymentType = new PaymentBundel.BundelBean.PaymentType();
                            noticePaymentType.code = ChecksumUtil.md5(selectedPrice);
                            noticePaymentType.body = "解锁保证金";
                            // A label such as "￥50" becomes 50 and then 5000 in hundredths. The
                            // label must parse as a number once the currency sign is removed.
                            noticePaymentType.totalFee = Integer.parseInt(selectedPrice.replace("￥", "")) * 100;
                            noticePaymentType.type = "deal_break_direct";
                            noticePaymentType.originFee = Integer.parseInt(selectedPrice.replace("￥", "")) * 100;
                            noticePaymentType.timeCount = 1;
                            noticePaymentType.isHide = false;
                            // Inside a BaseActivity, a resume listener adds a fallback refresh for
                            // when the user returns from the payment app.
                            if (context instanceof BaseActivity) {
                                ((BaseActivity) context).addLifecycleListener(new ResumeRefreshCallback(this, context));
                            }

                            // The deal config ends one year ahead (31536000000 ms = 365 days) and
                            // uses the selected price's day count and the current refund-lock
                            // days.
                            WePayManager.DealConfig dealConfig = new WePayManager.DealConfig(TimeUtil.formatDate(TimeSyncHandler.getCurrentServerMillis() + 31536000000L), 1, priceDays.get(selectedPrice), DealFragment.getRefundIntervalDays(), true, null);
                            WePayManager.getInstance().startDealWePay(context, noticePaymentType, dealConfig, new PaymentResultCallback(this, onPaySuccess, dialog, onClose, refreshDelayMillis),
                                    new PaymentFlowCallback(this));
                        } else if (onLoginRequired != null) {
                            ToastUtil2.show("请先登录，否则无法记录保证金！");
                            dialog.dismiss();
                            if (onClose != null)
                                onClose.call();
                            onLoginRequired.call();
                        } else {
                            ToastUtil2.show("尚未登录，无法记录保证金！");
                            dialog.dismiss();
                            if (onClose != null)
                                onClose.call();
                        }
                    }
                    else {
                        ToastUtil2.showLong("数据加载中，请稍后");
                    }
                }
            });

            // The long-press always consumes the event, even when no callback is set.
            dialog.findViewById(R.id.already_pay).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onAlreadyPayLongPress != null)
                        onAlreadyPayLongPress.call();
                    return true;
                }
            });
            // A logged-in user must close the scope panel first. The scope is then saved, and one
            // refresh runs after 3 s with the result shown.
            dialog.findViewById(R.id.already_pay).setOnClickListener(v -> {
                if (LeanCloudUser.getCurrentLoginUser() != null) {
                    if (scopeLayoutGroup.isShown()) {
                        ToastUtil2.showLong("请先确认解锁范围");
                        return;
                    }
                    saveScopeSettings();
                    ToastUtil2.showRes(R.string.refresh_deal_payment);
                    scheduleRefresh(false, true);
                } else {
                    ToastUtil2.show("尚未登录，查询保证金记录失败！");
                    dialog.dismiss();
                    if (onClose != null)
                        onClose.call();
                }
            });
            // The price views are bound before updatePriceViews, which writes into all of them.
            priceSelect = (SweepSelect) dialog.findViewById(R.id.price_select);
            priceLayout = dialog.findViewById(R.id.price_layout);
            pricePreText = (TextView) dialog.findViewById(R.id.price_pre);
            priceText = (TextView) dialog.findViewById(R.id.price);
            startRefundText = (TextView) dialog.findViewById(R.id.start_refund);
            refundPointsText = (TextView) dialog.findViewById(R.id.refund_points);
            refundDetailText = (TextView) dialog.findViewById(R.id.refund_detail);
            maxRefundText = (TextView) dialog.findViewById(R.id.max_refund);
            durationText = (TextView) dialog.findViewById(R.id.duration);
            updatePriceViews();
        }

        public TextView pricePreText;
        public TextView priceText;
        public View priceLayout;
        public SweepSelect priceSelect;
        public TextView refundPointsText;
        public TextView startRefundText;
        public TextView durationText;
        public TextView maxRefundText;
        public TextView refundDetailText;

        public View scopeLayoutGroup;
        public View autoOpenLayout;
        public EditText autoOpenMinutesInput;
        public CheckBox autoOpenServiceCheck;
        public CheckBox closeServiceCheck;
        public CheckBox skipPunishCheck;
        public CheckBox closePunishJobCheck;
        public CheckBox closeAppMonitorCheck;
        public CheckBox cancelDelayCheck;
        public CheckBox cancelPasswordCheck;
        public View saveScopeButton;

        /**
         * The price array and the duration array are matched by index, and each duration label is
         * read as weeks after "周" is removed. For example, "2周" maps to 14 days. The duration
         * array must be at least as long as the price array.
         */
        public DealMakeBuilder(Context context, Callback onClose, AppUsageWrapper wrapper, Callback onLoginRequired, Callback onPaySuccess, long refreshDelayMs, Callback onAlreadyPayLongPress, Callback onDealFound) {
            this.context = context;
            this.onClose = onClose;
            this.wrapper = wrapper;
            this.onLoginRequired = onLoginRequired;
            this.onPaySuccess = onPaySuccess;
            this.refreshDelayMillis = refreshDelayMs;
            this.onAlreadyPayLongPress = onAlreadyPayLongPress;
            this.onDealFound = onDealFound;
            priceOptions = context.getResources().getStringArray(R.array.deal_price);
            refundDurationOptions = context.getResources().getStringArray(R.array.deal_refund_duration);
            // The default price must be one of the price labels, because updatePriceViews unboxes
            // its day count from priceDays.
            selectedPrice = "￥50";
            refreshPending = false;
            priceDays = new HashMap<>();
            for (int i = 0; i < priceOptions.length; i++) {
                Integer day_count = Integer.parseInt(refundDurationOptions[i].replace("周", ""));
                priceDays.put(priceOptions[i], day_count * 7);
            }
            // Built once here so scheduleRefresh and PaymentResultCallback post the same instance,
            // and DelayedRunner.remove can then cancel it.
            expiryCheckRunnable = () -> showRefreshTip();
        }

        /**
         * Redraws the price row and the refund summary for selectedPrice. A preset direct price
         * that matches a label locks the price. Otherwise a tap on the row opens the selector, and
         * a preset of 0 leaves the price selectable.
         */
        public final void updatePriceViews() {
            pricePreText.setVisibility(View.VISIBLE);
            priceText.setVisibility(View.VISIBLE);
            priceSelect.setVisibility(View.GONE);
            int directDealPrice = PreferenceHelper.getInt("both_tag_direct_break_deal_price", 0);
            if (!new ArrayList<>(Arrays.asList(priceOptions)).contains("￥" + directDealPrice)) {
                priceLayout.setOnClickListener(new PriceLayoutClickListener(this));
            } else {
                selectedPrice = "￥" + directDealPrice;
                priceText.setBackground(null);
                priceLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil2.show("已预设【解锁保证金】的金额，支付时不可调整");
                    }
                });
            }
            priceText.setText(selectedPrice);
            int value = Integer.parseInt(selectedPrice.replace("￥", ""));
            int dayCount = priceDays.get(selectedPrice);
            // Refund points are 20 per unit of price, so ￥50 shows 1000.
            refundPointsText.setText("" + (value * 20));
            long refundInterval = DealFragment.getRefundInterval();
            // An interval of -604800000 (minus 7 days) means refund is forbidden, so the
            // redeemable amount is shown as 0.
            if (refundInterval == -604800000L) {
                durationText.setText("已禁止赎回【解锁保证金】，无法赎回");
                startRefundText.setText("无限长，彻底禁止赎回");
                refundPointsText.setVisibility(View.GONE);
                refundDetailText.setText("0%");
                maxRefundText.setText("￥0.0");
            } else if (refundInterval == 0) {
                startRefundText.setText("未设置【禁止赎回期】");
                durationText.setText(dayCount + "天 : \n" + TimeUtil.formatDate(TimeSyncHandler.getCurrentServerMillis())
                        + " — " + DealDialogHelper.addDaysToDate(TimeUtil.formatDate(TimeSyncHandler.getCurrentServerMillis()), dayCount) + "(不含)");
                refundPointsText.setVisibility(View.VISIBLE);
                refundDetailText.setVisibility(View.VISIBLE);
                refundDetailText.setText("100%");
                maxRefundText.setText(selectedPrice);
            } else {
                String nextDateStr = TimeUtil.formatDate(TimeSyncHandler.getCurrentServerMillis());
                // This branch has a refund lock: the whole days of the lock are counted from
                // today's server date.
                long refundDayCount = refundInterval / 86400000L;
                String refundEndDate = DealDialogHelper.addDaysToDate(nextDateStr, (int) refundDayCount);
                startRefundText.setText(refundDayCount + "天 : \n" + TimeUtil.formatDate(TimeSyncHandler.getCurrentServerMillis())
                        + " — " + refundEndDate + "(不含)");
                refundPointsText.setVisibility(View.VISIBLE);
                maxRefundText.setVisibility(View.VISIBLE);
                refundDetailText.setText("");
                // A lock shorter than the deal's days allows a full refund after the lock.
                if (refundDayCount < dayCount) {
                    durationText.setText(dayCount + "天 : \n" + refundEndDate
                            + " — " + DealDialogHelper.addDaysToDate(TimeUtil.formatDate(TimeSyncHandler.getCurrentServerMillis()), dayCount) + "(不含)");
                    refundDetailText.setText("100%");
                    maxRefundText.setText(selectedPrice);
                } else {
                    // Otherwise the refund is price × (99 − lockDays + dealDays) / 100, clamped at
                    // 0. Example: ￥50, a 30-day lock and 14 days give 50 × 83 / 100 = 41.5, and
                    // the percentage line shows (100 − 30 + 14 − 1) / 100 = 83%.
                    int allDayCount = 99;
                    double refundPrice = Integer.parseInt(selectedPrice.replace("￥", "")) * (allDayCount - refundDayCount + dayCount);
                    refundPrice = refundPrice / 100;
                    if (refundPrice < 0)
                        refundPrice = 0;
                    durationText.setText(dayCount + "天 : \n" + "【免息期】短于【禁止期】");
                    refundDetailText.setText(NumberFormat.getPercentInstance().format(1.0 * (100 - refundDayCount + dayCount - 1) / 100)
                            + "=100-(" + refundDayCount + "-" + dayCount + "+1)");
                    maxRefundText.setText("￥" + StringUtil.formatDecimal(refundPrice, 1));

                }
            }
            // Clears the selector listener; showPriceSelector installs a fresh one when the
            // selector is reopened.
            priceSelect.setOnSelectResultListener(null);
        }

        /**
         * Runs computeLimitInfo on the io scheduler and delivers to showLimitHint on the main
         * thread; errors go to a toast.
         */
        public final void loadComputedLimits() {
            Observable.fromCallable(() -> computeLimitInfo())
                    .compose(RxUtils.observableIoMainTransformer())
                    .subscribe(RxUtils.createOnNextError(this::showLimitHint, e -> onRefundLoadError(e)));
        }

        /**
         * Runs off the main thread and writes the limit fields directly. The empty return string
         * exists only to give fromCallable a non-null value. It picks the tightest applicable
         * limit and stores the time still left on it, floored at 0.
         */
        private String computeLimitInfo() throws Exception {
            DealBreakChecker dealBreakChecker = new DealBreakChecker();
            breakCheckInfo = dealBreakChecker.getOneDayStats();
            CalendarDay today = CalendarDay.today();
            preventEditInfo = (DayStatistics) ((Pair) DealBreakChecker.getDailyStats(today, TimeUtil.nextDay(today)).get(0)).second;
            // The setting-lock limit is a fixed 10 minutes (600000 ms) while active, and -1
            // otherwise.
            lockLimitMillis = SelfControlSettingCard.isDealLimitActive()
                    ? 600000L : -1;
            accessibilityLimitMillis = dealBreakChecker.getAccessPermissionUnstableMillis();
            unstableLimitMillis = dealBreakChecker.getBackgroundUnstableMillis();
            long backgroundStableMillis = dealBreakChecker.getBackgroundStableMillis();
            // A stable-time setting of -1 means no runtime limit. Otherwise the allowed
            // not-running time is the day minus that setting.
            long runningLimit = backgroundStableMillis == -1
                    ? -1 : 86400000L - backgroundStableMillis;
            runtimeLimitMillis = runningLimit;
            long minTipLimitMillis = -1;
            String minTipLimitDescription = "";
            // For a non-negative lock limit the nested choice yields the limit itself, so here it
            // is 600000.
            if (lockLimitMillis >= 0) {
                minTipLimitMillis = lockLimitMillis < -1
                        ? -1 : (lockLimitMillis == -1 ? 0 : lockLimitMillis);
                minTipLimitDescription = "防止随意修改设置";
            }
            if (accessibilityLimitMillis >= 0) {
                // A candidate is taken when its configured limit is below the current minimum or
                // no minimum is set yet. What is stored is the time left: for example, a limit of
                // 1800000 with 600000 already off leaves 1200000, which is 20 minutes.
                if (accessibilityLimitMillis < minTipLimitMillis || minTipLimitMillis == -1) {
                    minTipLimitMillis = accessibilityLimitMillis - preventEditInfo.accessOffTime;
                    minTipLimitMillis = Math.max(0, minTipLimitMillis);
                    minTipLimitDescription = "辅助服务权限最多关闭时长";
                }
            }
            if (unstableLimitMillis >= 0) {
                if (unstableLimitMillis < minTipLimitMillis || minTipLimitMillis == -1) {
                    minTipLimitMillis = unstableLimitMillis - breakCheckInfo.startTime;
                    minTipLimitMillis = Math.max(0, minTipLimitMillis);
                    minTipLimitDescription = "后台不稳定时长";
                }
            }
            if (runtimeLimitMillis >= 0) {
                if (runtimeLimitMillis < minTipLimitMillis || minTipLimitMillis == -1) {
                    // Time already not running is 86400000 − endTime, and what remains is the
                    // runtime limit minus that, floored at 0.
                    minTipLimitMillis = 86400000L - breakCheckInfo.endTime;
                    minTipLimitMillis = Math.max(0, runtimeLimitMillis - minTipLimitMillis);
                    minTipLimitDescription = "后台运行时长";
                }
            }
            limitMillis = minTipLimitMillis;
            limitDescription = minTipLimitDescription;
            return "";
        }

        /**
         * The listener is attached only after the prefill, so the setChecked(true) above does not
         * trigger the warning toast. The string parameter is the empty value from computeLimitInfo
         * and is not used.
         */
        private void showLimitHint(String minTipLimitMillis) {
            if (limitMillis != -1) {
                ToastUtil2.showLong("【戒机保证金】中已设置【" + limitDescription + "】，" +
                        (limitMillis == 0 ? "此项已超过违约条件" : "已自动设置" + (limitMillis / (1000 * 60)) + "分钟后自动开启总开关"));
                if (limitMillis > 0) {
                    autoOpenMinutesInput.setText("" + limitMillis / (1000 * 60));
                    autoOpenServiceCheck.setChecked(true);
                }
            }
            autoOpenServiceCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton b, boolean c) {
                    // Warns only when the box is unchecked, a deal is enabled and a limit is
                    // known.
                    if (!c && PreferenceHelper.getBoolean("both_tag_make_deal_enable", false) && limitMillis != -1) {
                        ToastUtil2.showLong("注意：【戒机保证金】中已设置【" + limitDescription + "】，" +
                                (limitMillis == 0 ? "此项已超过违约条件" : "关闭总开关超过" + limitMillis / (1000 * 60) + "分钟会导致抵扣戒机保证金"));
                    }
                }
            });
        }

        /**
         * Silent mode, used after a successful payment, polls at once and again after 3 s and 10
         * s, then shows the tip at 15 s. Otherwise it polls once after 3 s. showResult decides
         * whether a miss is reported with a toast.
         */
        public final void scheduleRefresh(boolean silent, boolean showResult) {
            refreshRunnable = () -> loadDealsForRefund(onClose, onDealFound, showResult);
            if (silent) {
                DelayedRunner.runOnMain(refreshRunnable);
                DelayedRunner.postDelayed(refreshRunnable, 3000L);
                DelayedRunner.postDelayed(refreshRunnable, 10 * 1000L);
                DelayedRunner.postDelayed(expiryCheckRunnable, 15 * 1000L);
            } else {
                DelayedRunner.postDelayed(refreshRunnable, 3000L);
            }
        }

        private void loadDealsForRefund(Callback onClose, Callback onDealFound, boolean showResult) {
            DealPaymentSaver.getDeals(true).subscribe(RxUtils.createOnNextError(deals -> {
                notifyMissingDeals(onClose, onDealFound, showResult, deals);
            }, e -> onDealsLoadError(e)));
        }

        /**
         * A null list does nothing. The first qualifying deal stops the polling, closes the dialog
         * and calls onDealFound, which must not be null. Failures from dismissing or from onClose
         * are swallowed so onDealFound still runs.
         */
        private void notifyMissingDeals(Callback onClose, Callback onDealFound, boolean showResult, List deals) {
            if (deals != null) {
                for (DealPaymentSaver deal : (List<DealPaymentSaver>) deals) {
                    if (DealDialogHelper.isDealEffectiveWithin(deal, 10)) {
                        DealDialogHelper.setCheckRetryCount(0);
                        DelayedRunner.remove(refreshRunnable);
                        DelayedRunner.remove(expiryCheckRunnable);
                        try {
                            dialog.dismiss();
                            if (onClose != null)
                                onClose.call();
                        } catch (Throwable thr) {
                        }
                        onDealFound.call();
                        return;
                    }
                }
                // Only requested refreshes report a miss. The retry counter advances only on these
                // reported misses.
                if (showResult) {
                    if (DealDialogHelper.nextCheckRetryCount() >= 2) {
                        ToastUtil2.showWithDuration("未查询到10分钟内的保证金记录\n一个账号登录多个设备可能出现这种情况", 1);
                    } else {
                        ToastUtil2.show("未查询到10分钟内的保证金记录");
                    }
                }
            }
        }

        public static void showRefreshTip() {
            ToastUtil2.showWithDuration("如果支付成功后没有自动解锁\n在5分钟在内可以重新打开对话框，点击【刷新】试试", 1);
        }

        public static void onDealsLoadError(Throwable e) {
            ToastUtil2.showErrorWithPrefix("获取保证金记录失败了\n", e);
        }

        public static void onRefundLoadError(Throwable e) {
            ToastUtil2.showErrorWithPrefix("获取戒机保证金信息错误：", e);
        }

        /**
         * Swaps the price text for the selector and marks the current label. It also removes the
         * row's click handler, so tapping again does not reopen the selector.
         */
        public final void showPriceSelector() {
            pricePreText.setVisibility(View.GONE);
            priceText.setVisibility(View.GONE);
            priceSelect.setVisibility(View.VISIBLE);
            priceLayout.setOnClickListener(null);
            boolean[] currentSelection = new boolean[priceOptions.length];
            for (int i = 0; i < priceOptions.length; i++) {
                currentSelection[i] = TextUtils.equals(selectedPrice, priceOptions[i]);
            }
            priceSelect.setCurrentSelection(currentSelection);
            priceSelect.setOnSelectResultListener(new PriceSelectListener(this));
        }

        /**
         * Writes every scope choice that breakDealInternal and buildBreakScopeSummary read later.
         */
        public final void saveScopeSettings() {
            PreferenceHelper.putBoolean("break_deal_scope_skip_current_punish", skipPunishCheck.isChecked());
            PreferenceHelper.putBoolean("break_deal_scope_close_current_punish_job", closePunishJobCheck.isChecked());
            boolean closeApp = closeAppMonitorCheck.isChecked();
            PreferenceHelper.putBoolean("break_deal_scope_close_current_app_monitor", closeApp);
            // The app-monitor id is written only for a wrapper with the option checked, using the
            // first situation with an equal setting. Otherwise any earlier id is left as it was.
            if (wrapper != null && closeApp) {
                for (AppMonitorSituation appMonitorSituation : AdvancedMonitorManager.getInstance().getSituations()) {
                    if (wrapper.advancedBlackSetting.equals(appMonitorSituation.getAdvancedBlackSetting())) {
                        PreferenceHelper.putLong("break_deal_scope_close_app_monitor_id", appMonitorSituation.getHandlerSaver().getId());
                        break;
                    }
                }
            }
            PreferenceHelper.putBoolean("break_deal_scope_cancel_delay_setting", cancelDelayCheck.isChecked());
            PreferenceHelper.putBoolean("break_deal_scope_cancel_password", cancelPasswordCheck.isChecked());
            PreferenceHelper.putBoolean("break_deal_scope_close_running_service", closeServiceCheck.isChecked());
            PreferenceHelper.putBoolean("break_deal_scope_reopen_running_service", autoOpenServiceCheck.isChecked());
            // If the minutes field does not parse, 10 minutes is saved instead.
            int delayMinute = 10;
            try {
                delayMinute = Integer.parseInt(autoOpenMinutesInput.getText().toString());
            } catch (NumberFormatException e) {
            }
            PreferenceHelper.putInt("break_deal_scope_reopen_running_service_min", delayMinute);
        }
    }
}
