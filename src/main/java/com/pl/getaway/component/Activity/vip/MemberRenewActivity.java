/*
 * Decides whether to show one membership prompt and returns an Observable that emits true when one
 * was started and false otherwise. The checks run in order: the renewal dialog when a membership
 * ends within three days or has already ended, then a purchase hint for users without payments or
 * a lifetime-upgrade hint for payers, and finally a coupon-expiry dialog. Each prompt is throttled
 * by a last-shown timestamp or flag kept in PreferenceHelper. The activity itself shows the
 * membership date range and chooses its text from the time left. While resumed, it runs a
 * 10-second clock ticker that offers a time-sync dialog when the synced time is not valid.
 */
package com.pl.getaway.component.Activity.vip;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.BaseDialogActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.ClickAdMember;
import com.pl.getaway.db.CouponSaver;
import com.pl.getaway.db.WePayPaymentSaver;
import com.pl.getaway.db.dailyClick.DailyClickSaver;
import com.pl.getaway.eventbus.Events;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.handler.TimeSyncHandler;
import com.pl.getaway.network.bean.PaymentBundel;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.MembershipManager;
import com.pl.getaway.util.RxUtils;
import com.pl.getaway.util.ScheduleUtils;
import com.pl.getaway.util.WePayManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import app.shared.Analytics;
import app.shared.AppStateChecker;
import app.shared.CollectionUtil;
import de.greenrobot.event.EventBus;
import app.shared.FeatureFlags;
import io.reactivex.Observable;
import app.shared.PreferenceHelper;
import app.shared.TimeUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class MemberRenewActivity extends BaseDialogActivity {
    /**
     * Back is ignored, and touches outside are disabled in onCreate, so the dialog closes only
     * through its two buttons or when refreshRenewInfo finishes it.
     */
    @Override
    public void onBackPressed() {
    }

    public TextView cancelButton;
    public TextView confirmButton;
    public TextView renewTitle;
    public TextView renewMessage;
    public TextView dateRangeView;

    public static Observable<Boolean> checkMemberRenew(Context context, boolean noticeDelayedList) {
        return checkAndShowRenew(context, noticeDelayedList, false);
    }

    /**
     * The first gates return false when the app is restricted, membership is off, the caller is a
     * destroyed or finishing BaseActivity, or the daily renewal notice is already recorded. When
     * skipNotice is false, a hint is not shown at once: a timer re-runs this method with
     * skipNotice true on the main thread, and that second pass shows it only if every condition
     * still holds.
     */
    public static Observable<Boolean> checkAndShowRenew(Context context, boolean noticeDelayedList, boolean skipNotice) {
        if (AppStateChecker.isRestricted())
            return Observable.just(false);
        if (!FeatureFlags.memberEnabled)
            return Observable.just(false);
        if (context instanceof BaseActivity && ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((BaseActivity) context).isDestroyed()) || ((BaseActivity) context).isFinishing()))
            return Observable.just(false);
        if (DailyClickSaver.hasNoticedMemberRenew())
            return Observable.just(false);

        MembershipManager.MonthlyDuration monthlyDuration = WePayManager.getInstance().getMemberDuration();
        final boolean hadPayment = WePayPaymentSaver.hadPayment();
        boolean isMonthlyMember = WePayManager.getInstance().isMonthlyMember();
        if (monthlyDuration != null) {
            // Both durations and timestamps use the synced clock, so the result does not depend on
            // the device clock.
            long timeLeft = monthlyDuration.end - TimeUtil.getSyncedTimeMillis();
            if (timeLeft > 0) {
                long timeLeft2 = timeLeft;
                // This rounds the remaining time up to whole days. For example, 2.5 days left
                // gives 3 and shows the prompt, but 3 days plus 1 ms gives 4 and does not.
                // Clearing the "shown when end" flag lets the expired prompt fire once after this
                // membership ends.
                if (((timeLeft2 + 86400000L - 1) / 86400000L) <= 3) {
                    PreferenceHelper.putBoolean("main_tag_had_show_member_renew_when_end", false);
                    // 要到期了
                    Intent i = new Intent(context, MemberRenewActivity.class);
                    // The new-task flag is needed because the context may not be an Activity.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                    showRenewNotification(context.getString(R.string.member_going_to_end));
                    return Observable.just(true);
                }
            }
        } else if ((!PreferenceHelper.getBoolean("main_tag_had_show_member_renew_when_end", false) || TimeUtil.getSyncedTimeMillis() - PreferenceHelper.getLong("main_tag_last_show_member_renew_millis", 0) >= 7L * 86400000L)
                && (hadPayment || ClickAdMember.hasRecords()) && !WePayManager.getInstance().isMember()) {
            // 已经到期
            PreferenceHelper.putBoolean("main_tag_had_show_member_renew_when_end", true);
            PreferenceHelper.putLong("main_tag_last_show_member_renew_millis", TimeUtil.getSyncedTimeMillis());
            Intent i = new Intent(context, MemberRenewActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
            showRenewNotification(context.getString(R.string.member_already_end));
            return Observable.just(true);
        }

        // The promotion and coupon prompts run only when the caller is a BaseActivity. The coupon
        // dialog casts to that type.
        if (context instanceof BaseActivity) {
            if (!hadPayment) {
                // 如果没有购买过会员，定期提示一次促销升级
                if ((!ScheduleUtils.isNewInstall() || TimeUtil.getSyncedTimeMillis() - ScheduleUtils.getFirstInstallMillis() > 10L * 60L * 1000L)
                        && TimeUtil.getSyncedTimeMillis() - PreferenceHelper.getLong("main_tag_last_show_member_promotion_millis", 0) >= (noticeDelayedList ? 86400000L : 3L * 86400000L)
                ) {
                    PaymentBundel bundel = PaymentBundel.getPaymentBundelSync();
                    if (bundel.getDesc_new() != null) {
                        if (!skipNotice) {
                            // 顺便同步一下套餐
                            PaymentBundel.getPaymentBundelSync(0L);
                            Observable.timer(500L, TimeUnit.MICROSECONDS).take(1).observeOn(AndroidSchedulers.mainThread()).subscribe(RxUtils.createOnNext(time -> recheckMemberRenew(context, noticeDelayedList, time)));
                        } else {
                            MemberBuyHintActivity.start(context, true);
                        }
                        return Observable.just(true);
                    }
                }
            } else if ((!isMonthlyMember && TimeUtil.getSyncedTimeMillis() - PreferenceHelper.getLong("main_tag_last_show_200_member_renew_millis", 0) >= (noticeDelayedList ? 86400000L : 3L * 86400000L))
                    || (isMonthlyMember && TimeUtil.getSyncedTimeMillis() - PreferenceHelper.getLong("main_tag_last_show_200_member_renew_millis", 0) >= 7L * 86400000L)) {
                // 提示升级终身会员
                PaymentBundel bundel = PaymentBundel.getPaymentBundelSync();
                PaymentBundel.Desc descOld = bundel.getDesc_old();
                boolean hasLife = WePayManager.getInstance().hasLifetimeMembership();
                // The upgrade hint needs no lifetime membership, plus a bundle that either offers
                // a price-difference upgrade or carries an old description.
                if (!hasLife && (bundel.isPay_diff_for_forever() || descOld != null)) {
                    // 并没有终身会员
                    if (!skipNotice) {
                        // 顺便同步一下套餐
                        PaymentBundel.getPaymentBundelSync(0L);
                        Observable.timer(500L, TimeUnit.MICROSECONDS).take(1).observeOn(AndroidSchedulers.mainThread()).subscribe(RxUtils.createOnNext(time -> recheckMemberRenewAfterPayment(context, noticeDelayedList, time)));
                    } else {
                        MemberBuyHintActivity.start(context, false);
                    }
                    return Observable.just(true);
                }
            }
        }

        // 优惠券过期提示
        if (context instanceof BaseActivity && !WePayManager.getInstance().hasLifetimeMembership() && TimeUtil.getSyncedTimeMillis() - PreferenceHelper.getLong("main_tag_LAST_SHOW_COUPON_GOING_TO_EXPIRE_MILLIS", 0) > 3L * 60L * 60L * 1000L) {
            // Only the first usable coupon with between 0 and 3 days left gets a dialog. Coupons
            // that are already expired, or that have 3 days or more left, are skipped.
            List<CouponSaver> allCouponsForShow = CouponSaver.getAllCanUseCoupons();
            if (!CollectionUtil.isEmpty(allCouponsForShow)) {
                for (CouponSaver couponSaver : allCouponsForShow) {
                    long left = couponSaver.getLastTime() - TimeUtil.getSyncedTimeMillis();
                    if (left > 0 && left < 3L * 86400000L) {
                        MemberBuyHintActivity.showCouponExpireDialog((BaseActivity) context, couponSaver);
                        return Observable.just(true);
                    }
                }
            }
        }
        return Observable.just(false);
    }

    public static void recheckMemberRenew(Context context, boolean noticeDelayedList, Long time) {
        checkAndShowRenew(context, noticeDelayedList, true);
    }

    public static void recheckMemberRenewAfterPayment(Context context, boolean noticeDelayedList, Long time) {
        checkAndShowRenew(context, noticeDelayedList, true);
    }

    /**
     * Posts a notification request through EventBus using id 4443431, the same id the confirm
     * button cancels. Tapping the notification opens VipAct. Android S and later require
     * FLAG_IMMUTABLE on the PendingIntent.
     */
    public static void showRenewNotification(String title) {
        // 点击打开会员界面
        GetAwayApplication application = GetAwayApplication.getInstance();
        Intent intent = new Intent(application, VipAct.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntentProxy.proxyGetActivity(application, 4443431,
                intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT : PendingIntent.FLAG_CANCEL_CURRENT);
        EventBus.getDefault().post(new Events.UpdateNotification(title, "getaway_account",
                false, true, false, 4443431, contentIntent));

    }

    /**
     * The dialog stays open only while 0 to just under 4 days remain, or after the end. For
     * example, 3.5 days left shows the "going to end" text, while 4 days closes it. A null
     * duration also closes it.
     */
    public final void refreshRenewInfo() {
        MembershipManager.MonthlyDuration monthlyDuration = WePayManager.getInstance().getMemberDuration();
        if (monthlyDuration != null) {
            String start = TimeUtil.formatDate(monthlyDuration.start);
            String end = TimeUtil.formatDate(monthlyDuration.end);
            dateRangeView.setText(Html.fromHtml("<font size=20 color=\"#009688\"><b>" + start + "</b></font>——<font size=20 color=\"#FF5435\"><b>" + end + "</b></font>"));

            boolean isClickAdMember = WePayManager.getInstance().isClickAdMember();
            long timeLeft = monthlyDuration.end - TimeUtil.getSyncedTimeMillis();
            if (timeLeft > 0) {
                if (timeLeft >= 4L * 86400000L) {
                    finish();
                    return;
                }
                if (isClickAdMember) {
                    renewTitle.setText(R.string.ad_member_going_to_end);
                    renewMessage.setText(R.string.ad_member_going_to_end_msg);
                } else {
                    renewTitle.setText(R.string.member_going_to_end);
                    renewMessage.setText(R.string.member_going_to_end_msg);
                }
            } else {
                renewTitle.setText(R.string.member_already_end);
                renewMessage.setText(R.string.member_already_end_msg);
            }
        } else {
            dateRangeView.setText("——");
            finish();
        }
    }

    /**
     * Both buttons record today's renewal notice through DailyClickSaver, the same store checked
     * by hasNoticedMemberRenew in checkAndShowRenew.
     */
    public final void initViews() {
        cancelButton = findViewById(R.id.cancel);
        confirmButton = findViewById(R.id.confirm);
        renewTitle = findViewById(R.id.renew_title);
        renewMessage = findViewById(R.id.renew_msg);
        dateRangeView = findViewById(R.id.ocr_month_user_statistics);
        serverTimeView = findViewById(R.id.server_time);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置今天已经提示过升级
                DailyClickSaver.setTodayNoticeMemberRenew(true);
                finish();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i1 = new Intent(MemberRenewActivity.this, VipAct.class);
                startActivity(i1);
                DailyClickSaver.setTodayNoticeMemberRenew(true);
                finish();
                // Clears the notification posted by showRenewNotification, since both use id
                // 4443431.
                NotificationManagerCompat.from(MemberRenewActivity.this).cancel(4443431);
            }
        });
    }

    /**
     * System-clock millis used to gate the time-sync dialog. The ticker shows the dialog only when
     * this value is over 60 s in the past. Showing it pushes the value one day ahead, and
     * dismissing resets it to now, so the next dialog comes at least 60 s after dismissal.
     */
    public long lastSyncTime = 0L;

    public final void showTimeSyncDialog() {
        DialogUtil.showCallbackDialogForActivity(this, new DialogUtil.DefaultDialogCallback() {
            @Override
            public void onPositiveClick() {
                super.onPositiveClick();
                TimeSyncHandler.syncServerTimeInProcess(true);
                Analytics.logEvent("click_sync_server_time_manually", MemberRenewActivity.this.getClass().getSimpleName());
            }

            @Override
            public void onDismiss() {
                super.onDismiss();
                MemberRenewActivity.this.lastSyncTime = TimeUtil.getSystemTimeMillis();
            }

            @Override
            public String getPositiveText() {
                return "立即同步时间";
            }

            @Override
            public String getNegativeText() {
                return "我知道了";
            }

            @Override
            public String getTitle() {
                return "同步时间出错啦！";
            }

            @Override
            public String getMessage() {
                return "检测到您的时间不正常，可能影响到您的日程安排和会员功能，请同步时间！\n\n也可以前往“设置”->“立即同步时间”进行操作!\n\n如果频繁出现问题，可以联系开发者反馈";
            }
        });
    }

    public TextView serverTimeView;
    public Timer clockTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_member_renew);
        initViews();
        refreshRenewInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        refreshRenewInfo();
    }

    @Override
    public void onPause() {
        // The ticker is stopped before pausing and restarted in onResume, so the clock only runs
        // while the dialog is visible.
        stopServerTimeTicker();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        startServerTimeTicker();
    }

    public final void startServerTimeTicker() {
        // Cancelling any earlier timer first keeps repeated onResume calls from leaving two
        // tickers running.
        if (clockTimer != null) {
            clockTimer.cancel();
        }
        clockTimer = new Timer(MemberRenewActivity.class.getSimpleName());
        clockTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The Timer runs on its own thread, so view updates and the dialog are posted to
                // the UI thread through serverTimeView.
                serverTimeView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (lastSyncTime < TimeUtil.getSystemTimeMillis() - 60 * 1000
                                && TimeUtil.getSyncedTimeMillis() < 1000000000000L) {
                            showTimeSyncDialog();
                            lastSyncTime = TimeUtil.getSystemTimeMillis() + 86400000L;
                        }
                        serverTimeView.setText(TimeUtil.getTodayDateString() + "  " + TimeUtil.getCurrentTimeString());
                    }
                });
            }
        }, 0, 10 * 1000);
    }

    public final void stopServerTimeTicker() {
        if (clockTimer != null) {
            clockTimer.cancel();
        }
    }

    public static PendingIntent getActivityPendingIntent(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }
}
