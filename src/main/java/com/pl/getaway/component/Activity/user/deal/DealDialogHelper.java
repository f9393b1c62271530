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

public class DealDialogHelper {

    public static int disableAttempts = 0;
    public static int checkRetryCount = 0;

    public static void breakDeal(boolean closeServiceNow) {
        breakDealInternal(closeServiceNow, true);
    }

    public static void breakDealInternal(boolean closeServiceNow, boolean analytics) {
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
            PreferenceHelper.putBoolean("both_tag_is_run_service", false);

            if (PreferenceHelper.getBoolean("break_deal_scope_reopen_running_service", false)) {
                ReserveSettingSaver.deleteScheduleSpReserveSetting("both_tag_is_run_service", true, true);
                ReserveSettingSaver.scheduleSpReserveSetting("both_tag_is_run_service", true, TimeUtil.getSyncedTimeMillis() + 60000L * PreferenceHelper.getInt("break_deal_scope_reopen_running_service_min", 10));
            }
        }

        // 根据 scope 关闭延时设定
        if (!analytics || PreferenceHelper.getBoolean("break_deal_scope_cancel_delay_setting", true)) {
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
            PreferenceHelper.remove("main_tag_lock_password_md5");
            PreferenceHelper.remove("main_tag_is_use_lock_screen");
            PreferenceHelper.remove("main_tag_use_lock_type");
            PreferenceHelper.remove("both_tag_need_to_unlock_screen");
            PreferenceHelper.remove("main_tag_try_unlock_lasttime");
        }

        // 根据 scope 关闭当前开放的独立APP监督任务
        if (PreferenceHelper.getBoolean("break_deal_scope_close_current_app_monitor", true)) {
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
            MonitorHandler.getInstance().refreshUi();
            EventBus.getDefault().post(new SkipPunishEvent(null));
            AntiUninstallMonitor.getInstance().resetPunishTime();
        }

        GetAwayService.sendRunningRefresh();
        EventBus.getDefault().post(new RefreshSettingEvent(SelfControlSettingCard.class));
        EventBus.getDefault().post(new DealStateChangedEvent());

        PunishState.scheduleAlarm(GetAwayApplication.getInstance(), TimeUtil.getSystemTimeMillis() + 900000L, "fastcom.pl.getaway.component.deal.check", 11088);
    }

    public static void showDealDialog(Context context, DialogBuilderCallback onPaySuccess, @Nullable AppUsageWrapper AppUsageWrapper) {
        showDealDialogWithCallback(context, onPaySuccess, AppUsageWrapper, null);
    }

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

        Dialog.Builder builder = createPayBreakDialog(context, wrapper, () -> startWechatAndCheck(context),
                new Callback() {
                    @Override
                    public void call() {
                        breakDeal(false);

                        Activity activity = BaseActivity.getTopActivity();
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
        builder.setOnShowListener(dialog -> showLearnGuide(dialog));

        callback.configure(builder);
    }

    public static void showDealDialogForActivity(BaseActivity baseActivity) {
        showDealDialogWithCallback(baseActivity, baseActivity, null, null);
    }

    public static void showDealDialogForActivityThen(BaseActivity baseActivity, Callback callbackRun) {
        showDealDialogWithCallback(baseActivity, baseActivity, null, callbackRun);
    }

    public static SimpleDialog.Builder createPayBreakDialog(Context context, @Nullable AppUsageWrapper wrapper, Callback onPaySuccess, Callback breakNow, Callback onCancel, Callback onPunish, Callback onPunishIndividual, long refreshDelayMs) {
        DealDialogHelper$1 simpleDialogBuilder = new DealDialogHelper$1(context, onCancel, wrapper, onPunishIndividual, onPaySuccess, refreshDelayMs, onPunish, breakNow);
        simpleDialogBuilder.contentView(R.layout.dialog_pay_and_break_deal_now);
        return simpleDialogBuilder;
    }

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
                hintText = hintText + "，" + PreferenceHelper.getInt("break_deal_scope_reopen_running_service_min", 10) + "分钟后自动开启";
            } else {
                if (PreferenceHelper.getBoolean("both_tag_make_deal_enable", false)) {
                    // 已经使用保证金
                    hintText += "\n\n注意：请在10分钟内重新设置好预约/定时修改，并开启手机控总开关，否则可能会引起戒机保证金抵扣";
                }
            }
        }
        return hintText.trim();
    }

    public static String fetchChecksum() throws Exception {
        Request request = new Request.Builder().url("https://cloud.example/force_break_deal_checksum.php").build();
        try (Response resp = HttpClientProvider.getClient().newCall(request).execute()) {
            if (resp.code() != 200) throw new IllegalStateException("网络错误！");
            return resp.body().string();
        } catch (IOException e) {
            throw new Exception("出错了：" + e.getMessage());
        }
    }

    public static void verifyUnlockCode(String checksumString, Callback onDealConfigure, String input) throws Exception {
        if (input != null && input.equalsIgnoreCase(checksumString)) {
            ToastUtil2.show("已允许解锁保证金，可以继续操作了");
            PreferenceHelper.putBoolean("both_tag_disable_deal", false);
            SettingsSaver.getInstance().setDisableDeal(false);
            int st = DealFragment.getRefundIntervalDays();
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

    public static void onRefreshError(Throwable e) throws Exception {
        ToastUtil2.showError(e);
        e.printStackTrace();
    }

    public static void refreshDealsAndBreak(boolean closeServiceNow) {
        if (closeServiceNow) {
            breakDeal(closeServiceNow);
            return;
        }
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

    public static boolean isDealEffectiveWithin(DealPaymentSaver deal, int minutes) {
        long payMillis = 0;
        try {
            payMillis = deal.getRealPayTimeStamp();
        } catch (NumberFormatException ignored) {
        }
        long refundMillis = DealFragment.getRefundInterval();
        long refundDayThreshold = refundMillis / (24 * 60 * 60 * 1000L);
        int directDealPrice = PreferenceHelper.getInt("both_tag_direct_break_deal_price", 0);
        if (deal.getAlready_break_deal() && ((refundDayThreshold < 0 && deal.getEffect_days() == refundDayThreshold) || (refundDayThreshold >= 0 && deal.getEffect_days() >= refundDayThreshold)) && (directDealPrice == 0 || deal.getTotal_fee() >= directDealPrice * 100) && deal.getRefundingStatus() == 0) {
            if (Math.abs(payMillis - TimeSyncHandler.getCurrentServerMillis()) < minutes * 60000L) {
                return true;
            }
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

    public static void showWechatWhitelistToast() {
        if (PunishState.addWechatToWhitelist()) {
            ToastUtil2.show("微信已自动加入白名单");
        }
    }

    public static void startWechatAndCheck(Context context) {
        context.sendBroadcast(new Intent("fastto_start_wechat_broadcast"));
        EventBus.getDefault().post(new PunishStartEvent());
        DelayedRunner.postDelayed(() -> showWechatWhitelistToast(), 500L);
    }

    public static void showPunishDialog(Context context, DialogBuilderCallback callback) {
        BasePunishView.showUnlockCodeDialog(context, callback);
    }

    public static void showPunishPage(Context context, DialogBuilderCallback callback) {
        BasePunishView.startLoginActivity(context, callback);
    }

    public static void showLearnGuide(Dialog dialog) {
        GuideTaskRegistry.onTaskCompleted("learn_to_use_check_break_deal");
    }

    public static String addDaysToDate(String dateStr, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeUtil.parseDateMillis(dateStr));
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return TimeUtil.formatDate(calendar.getTimeInMillis());
    }

    public static int nextCheckRetryCount() {
        return checkRetryCount++;
    }

    public static int setCheckRetryCount(int count) {
        return checkRetryCount = count;
    }

    public static Disposable checkChecksumAndApply(String checksum, Callback callback) {
        return Observable.fromCallable(() -> fetchChecksum())
                .compose(RxUtils.observableIoMainTransformer())
                .subscribe(fetchedChecksum -> verifyUnlockCode(checksum, callback, fetchedChecksum),
                        e -> onRefreshError(e));
    }
}
