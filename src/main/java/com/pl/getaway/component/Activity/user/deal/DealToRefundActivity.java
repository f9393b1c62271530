/*
 * Turns a deposit payment into a refund reminder, shown as a dialog that back can't dismiss plus a
 * status-bar notification. getMonitorState derives a MonitorState from day counts between today
 * and the payment's dates. checkRefundNeeded loads payments, and startRefundIfNeeded opens this
 * activity for the first one with a reminder, passing it as JSON in an extra. bindRefundInfo
 * parses that extra, fills the views and posts the notification, or finishes when nothing applies.
 * A Timer started in onResume and cancelled in onPause refreshes the clock line and may ask the
 * user to sync time.
 */
package com.pl.getaway.component.Activity.user.deal;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.alibaba.fastjson.JSON;
import com.pl.getaway.component.Activity.BaseDialogActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.GetAwayService;
import com.pl.getaway.db.DealPaymentSaver;
import com.pl.getaway.db.dailyClick.DailyClickSaver;
import com.pl.getaway.eventbus.Events;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.handler.TimeSyncHandler;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.RxUtils;
import com.pl.getaway.util.StringUtil;

import app.shared.Analytics;
import app.shared.CollectionUtil;
import app.shared.HideTaskUtil;
import app.shared.PreferenceHelper;
import io.reactivex.Observable;
import app.shared.TimeUtil;

import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DealToRefundActivity extends BaseDialogActivity {

    public TextView lastTimeTextView;
    public TextView detailTextView;
    public TextView cancelTextView;
    public TextView confirmTextView;
    public TextView msgTextView;
    public TextView clockTextView;
    /**
     * Replaced on every onResume and cancelled in onPause; its task runs on the Timer's own
     * thread, so view updates are posted to clockTextView.
     */
    public Timer timer;
    /**
     * System-time millis that gates the sync-time check in startClockTimer, which only runs once
     * this is more than 60 seconds old; it is pushed a day ahead when the dialog opens and reset
     * to now when the dialog is dismissed.
     */
    public long lastSyncTime = 0;
    /**
     * True when the payment's body type is deal_break_direct; DealPaymentActivity.createIntent
     * receives its negation as the first flag and the value itself as the second.
     */
    public boolean breakDirect;

    /**
     * Straight pass-through to PendingIntent.getActivity; RefundPendingIntentHooker calls it with
     * the flags already adjusted.
     */
    public static PendingIntent getPendingActivity(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }

    /**
     * Set from the launch intent's JSON extra by bindRefundInfo and replaced on each onNewIntent.
     */
    public DealPaymentSaver payment;

    /**
     * Result of getMonitorState; that method sets at most one of the three flags, and an empty
     * state (all false, empty text) means no reminder.
     */
    public static class MonitorState{
        // 临近或已超过免息赎回期
        public boolean refundSoon = false;
        // 即将到达最长赎回期
        public boolean refundLastTime = false;
        // 已超过生效期
        public boolean uneffectNow = false;
        // 页面详细内容
        public String refundInfoText = "";
        // 提示
        public String refundTip = "";

        /**
         * startRefundIfNeeded skips any payment for which this is false, and bindRefundInfo
         * finishes in that case.
         */
        public boolean hasMonitor(){
            return refundSoon || refundLastTime || uneffectNow;
        }

    }


    /**
     * Must run after initViews because it writes into the views found there. Finishes the activity
     * when the extra is missing or empty, when parsing gives null, or when no flag is set.
     * Otherwise the title and message follow the flag in the priority last-time, then soon, then
     * uneffect, and each of those also posts the notification.
     */
    public final void bindRefundInfo() {
        String paymentString = getIntent().getStringExtra("com.pl.getaway.component.Activity.user.deal.to_refund_saver");
        if (TextUtils.isEmpty(paymentString)) {
            finish();
        } else {
            payment = JSON.parseObject(paymentString, DealPaymentSaver.class);
            if (payment != null) {

                // 更新页面信息
                MonitorState monitorState = getMonitorState(payment);
                boolean refundLastTime = monitorState.refundLastTime;
                boolean refundSoon = monitorState.refundSoon;
                boolean uneffectNow = monitorState.uneffectNow;
                String refundInfoText = monitorState.refundInfoText;
                String refundTip = monitorState.refundTip;

                breakDirect = TextUtils.equals("deal_break_direct", payment.getBody_type());
                // Total_fee is held in hundredths of a yuan: 1990 becomes 19.9, shown large and
                // bold before the unit string.
                double yuan = payment.getTotal_fee() / 100d;
                // Html.fromHtml renders the amount in blue above the grey detail text from
                // MonitorState.
                Spanned information = Html.fromHtml("<font size=20 color=\"#2196F3\"><b><big><big><big>" + yuan + getString(R.string.unit_of_yuan) + "</big></big></big></b></font>" + "<br/><font size=20 color=\"#727272\">" + refundInfoText +"</font>");
                detailTextView.setText(information);
                if (refundLastTime) {
                    lastTimeTextView.setText(R.string.to_refund_last_title);
                    // applyWordSpan highlights the "1%" substring of the message in bold with the
                    // accent colour.
                    msgTextView.setText(StringUtil.applyWordSpan(getString(R.string.please_refund_deal_last), "1%", getResources().getColor(R.color.new_ui_accent_color), Typeface.DEFAULT_BOLD));
                    showRefundNotification(refundTip, breakDirect);
                } else if (refundSoon) {
                    lastTimeTextView.setText(R.string.to_refund_soon_title);
                    msgTextView.setText(StringUtil.applyWordSpan(getString(R.string.please_refund_deal_soon), "1%", getResources().getColor(R.color.new_ui_accent_color), Typeface.DEFAULT_BOLD));
                    showRefundNotification(refundTip, breakDirect);
                } else if(uneffectNow) {
                    lastTimeTextView.setText(R.string.deal_uneffect_now_title);
                    msgTextView.setText(R.string.deal_uneffect_now);
                    showRefundNotification(refundTip, breakDirect);
                }else{
                    detailTextView.setText("——");
                    finish();
                }
            } else {
                detailTextView.setText("——");
                finish();
            }
        }
    }

    /**
     * Completed payments give an empty state. A broken deal is measured from its break date: the
     * latest-refund date is the break date plus forbiddenRefundDay, and the free-refund date is
     * the break date plus deal_free_refund_days. An unbroken deal is measured from its real pay
     * time plus effect_days. As the texts built below read, a positive day count means the target
     * date is still ahead, and a negative one means it has passed by that many days.
     */
    public static MonitorState getMonitorState(DealPaymentSaver payment) {
        MonitorState state = new MonitorState();
        boolean refundLastTime = false;
        boolean refundSoon = false;
        boolean uneffectNow = false;

        if (payment.getAlready_complete()){
            return state;
        }

        // 显示退款提示信息
        String refundInfoText = "";
        String refundTip = "";
        // Days from today on the server clock to the complete date, which is the longest refund
        // deadline.
        long dayToNowComplete = TimeUtil.daysBetweenStrings(TimeUtil.formatDate(TimeSyncHandler.getCurrentServerMillis()), payment.getComplete_date());
        if (payment.getAlready_break_deal() && !payment.getAlready_complete()) {
            String deal_break_time = payment.getBreak_deal_date();
            StringBuilder allRealPayTime = new StringBuilder();
            // An empty break date or one shorter than 14 characters gives an empty state, so the
            // substrings below can't go out of range.
            if(TextUtils.isEmpty(deal_break_time) || deal_break_time.length() < 14){
                return state;
            }
            // Characters 0-4, 4-6 and 6-8 are joined with hyphens into a yyyy-MM-dd string for
            // DealDialogHelper.addDaysToDate.
            String breakDealDate = allRealPayTime.append(deal_break_time.substring(0, 4)).append("-")
                    .append(deal_break_time.substring(4, 6)).append("-")
                    .append(deal_break_time.substring(6, 8))
                    .toString();
            int forbiddenRefundDay = payment.getForbiddenRefundDay();
            int deal_free_refund_days = payment.getDeal_free_refund_days();
            String latestDate = DealDialogHelper.addDaysToDate(breakDealDate, forbiddenRefundDay);
            long dayToLatestRefund = TimeUtil.daysBetweenStrings(TimeUtil.formatDate(TimeSyncHandler.getCurrentServerMillis()), latestDate);
            // Zero free-refund days is read as 365, so the free date falls a year after the break;
            // this runs after latestDate is computed, and latestDate does not use it.
            deal_free_refund_days = deal_free_refund_days == 0 ? 365 : deal_free_refund_days;
            String freeDate = DealDialogHelper.addDaysToDate(breakDealDate, deal_free_refund_days);
            long dayToNowFreeRefund = TimeUtil.daysBetweenStrings(TimeUtil.formatDate(TimeSyncHandler.getCurrentServerMillis()), freeDate);

            // 临近最长赎回期时优先提醒
            if (dayToNowComplete >= 0 && dayToNowComplete < 3 && forbiddenRefundDay >= 0
                    && dayToLatestRefund <= 0 && dayToNowFreeRefund > -100) {
                //提醒最晚时间退款
                refundLastTime = true;
                // Takes priority over every other case: the complete date is 0 to 2 days away, the
                // forbidden period is over, and the free date is not 100 or more days past.
                // Example: complete in 2 days, latest date 5 days ago and free date 30 days ago
                // give refundLastTime, with the text counting 2 days.
                refundInfoText = "最长赎回期：" + payment.getComplete_date() + "，还有" + dayToNowComplete + "天";
                refundTip = "保证金即将过期，记得及时赎回哦~";
            }else if (forbiddenRefundDay<0){
                return state;
            }else{
                // With no forbidden period, the reminder window runs from 7 days before the free
                // date until 99 days after it.
                if(forbiddenRefundDay == 0){
                    // 距免息赎回期还超过7天时不提醒
                    if (dayToNowFreeRefund > 7) {
                        return state;
                    }
                    // 超过免息赎回期100天后就不提醒了
                    if (dayToNowFreeRefund <= -100) {
                        return state;
                    }
                    refundInfoText = "免息赎回期：" + DealDialogHelper.addDaysToDate(breakDealDate, deal_free_refund_days);
                    // Zero or negative means the free date is today or past, so the text reports
                    // the days exceeded with the sign flipped; for example, -4 shows 4.
                    if (dayToNowFreeRefund <= 0) {
                        refundInfoText += "，超过" + -dayToNowFreeRefund + "天";
                        refundTip = "保证金已经超过免息赎回期，要及时赎回哦~";
                    } else {
                        refundInfoText += "，还有" + dayToNowFreeRefund + "天";
                        refundTip = "保证金即将超过免息赎回期，记得及时赎回哦~";
                    }
                    refundSoon = true;
                }else if (forbiddenRefundDay<=0){
                    refundTip = "";
                }else if (forbiddenRefundDay<deal_free_refund_days){
                    // 距免息赎回期还超过7天时不提醒
                    if (dayToNowFreeRefund > 7) {
                        return state;
                    }
                    // 超过免息赎回期100天后就不提醒了
                    if (dayToNowFreeRefund <= -100) {
                        return state;
                    }
                    // 在禁止退款期上没过完呢，就不提醒了
                    if (dayToLatestRefund > 0) {
                        return state;
                    }
                    // Reached when the forbidden period is shorter than the free period, today is
                    // within 7 days of the free date, and the forbidden period has ended. Example:
                    // forbidden 30, free 90 and today 85 days after the break give
                    // dayToLatestRefund -55 and dayToNowFreeRefund 5, so refundSoon is set with 5
                    // days left.
                    refundInfoText = "免息赎回期：" + DealDialogHelper.addDaysToDate(breakDealDate, deal_free_refund_days);
                    if (dayToNowFreeRefund <= 0) {
                        refundInfoText += "，超过" + -dayToNowFreeRefund + "天";
                        refundTip = "保证金已经超过免息赎回期，要及时赎回哦~";
                    } else {
                        refundInfoText += "，还有" + dayToNowFreeRefund + "天";
                        refundTip = "保证金即将超过免息赎回期，记得及时赎回哦~";
                    }
                    refundSoon = true;
                }else{
                    // 超过免息赎回期100天后就不提醒了
                    if (dayToNowFreeRefund <= -100) {
                        return state;
                    }
                    // 在禁止退款期上没过完呢，就不提醒了
                    if (dayToLatestRefund > 0) {
                        return state;
                    }
                    // Here the forbidden period is at least as long as the free period, so there
                    // is no 7-day lead. By the time the forbidden period ends, the free date is
                    // today or past, and the text reports the days exceeded until 99 days after
                    // it.
                    refundInfoText = "免息赎回期：" + DealDialogHelper.addDaysToDate(breakDealDate, deal_free_refund_days);
                    if (dayToNowFreeRefund <= 0) {
                        refundInfoText += "，超过" + -dayToNowFreeRefund + "天";
                        refundTip = "保证金已经超过免息赎回期，要及时赎回哦~";
                    } else {
                        refundInfoText += "，还有" + dayToNowFreeRefund + "天";
                        refundTip = "保证金即将超过免息赎回期，记得及时赎回哦~";
                    }
                    refundSoon = true;
                }

            }
        } else {
            // 未违约时检查保证金生效期
            if (payment.getAlready_break_deal()){
                return state;
            }
            // Zero or negative effect days mean there is no effect period to remind about.
            int effectDays = payment.getEffect_days();
            if (effectDays<=0){
                return state;
            }
            Calendar calendar = Calendar.getInstance();
            // The effect end is the real pay timestamp plus effectDays calendar days in the device
            // time zone.
            calendar.setTimeInMillis(payment.getRealPayTimeStamp());
            long effectDayDate = 0;
            calendar.add(Calendar.DATE, effectDays);
            long nextDayToEffect = calendar.getTimeInMillis();
            // Days from today to that end; a positive value means the deposit is still within its
            // effect period. Unlike the broken-deal path, today comes from
            // TimeUtil.getTodayDateString rather than from server millis.
            effectDayDate = TimeUtil.daysBetweenStrings(TimeUtil.getTodayDateString(), TimeUtil.formatDate(nextDayToEffect));
            // 当前时间已经过了生效期，则提醒退款
            if (effectDayDate > 0 || dayToNowComplete < 0){
                // The reminder is also suppressed when the complete date has already passed.
                return state;
            }

            //提醒生效期已过
            uneffectNow = true;
            // Only reached once the effect end is today or earlier while the complete date is
            // still ahead or today.
            refundInfoText = "戒机保证金有效期：" + TimeUtil.formatDate(nextDayToEffect);
            refundTip = "戒机保证金已超过生效期，要及时退款哦~";
        }

        state.refundSoon = refundSoon;
        state.refundLastTime = refundLastTime;
        state.uneffectNow = uneffectNow;
        state.refundInfoText = refundInfoText;
        state.refundTip = refundTip;

        // An empty state reports an error but is still returned; every early return above bypasses
        // this check.
        if (!state.hasMonitor() ||TextUtils.isEmpty(state.refundInfoText) ||TextUtils.isEmpty(state.refundTip)){
            GetAwayApplication.getInstance().reportError(new RuntimeException("error check : " + payment));
        }

        return state;
    }

    /**
     * Emits false without loading when DailyClickSaver says the refund notice was already seen,
     * which both dialog buttons set. Otherwise it loads payments, asking for a refresh when the
     * main_tag_need_to_refresh_deal_because_of_refund preference is true. It then maps them
     * through startRefundIfNeeded, which may start the activity as a side effect.
     */
    public static Observable<Boolean> checkRefundNeeded(Context context) {
        if (!DailyClickSaver.hasNoticedDealRefund()){
            return DealPaymentSaver.getDeals(PreferenceHelper.getBoolean("main_tag_need_to_refresh_deal_because_of_refund", false)).map(dealPaymentSavers -> startRefundIfNeeded(context, dealPaymentSavers))
                    .compose(RxUtils.observableIoMainTransformer());
        }
        return Observable.just(false);
    }

    /**
     * Stops at the first payment whose state has a flag, starts the dialog for it and returns
     * true; later payments are not checked. An empty list, or no matching payment, gives false.
     */
    public static Boolean startRefundIfNeeded(Context context, List<DealPaymentSaver> dealPaymentSavers) {
        if (CollectionUtil.isEmpty(dealPaymentSavers))
            return false;
        for (DealPaymentSaver saver : dealPaymentSavers){
            MonitorState monitorState = getMonitorState(saver);
            if (!monitorState.hasMonitor())
                continue;
            Intent intent = new Intent(context, DealToRefundActivity.class);
            // The context here need not be an Activity, and starting an activity from a
            // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The key must match the one bindRefundInfo reads; the whole payment travels as JSON.
            intent.putExtra("com.pl.getaway.component.Activity.user.deal.to_refund_saver", JSON.toJSONString(saver));
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Posts the tip through GetAwayService with id 4443432; tapping it opens DealPaymentActivity
     * with the same flags as the confirm button. That id is also the PendingIntent request code
     * and the id the confirm button cancels, so the three must stay equal.
     */
    public static void showRefundNotification(String refundTip, boolean breakDirect) {
        GetAwayApplication application = GetAwayApplication.getInstance();
        Intent stopIntent = DealPaymentActivity.createIntent(application, !breakDirect, breakDirect);
        stopIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Routed through RefundPendingIntentHooker so that PendingIntentHook.fixPendingIntentFlags
        // adjusts the flags; FLAG_UPDATE_CURRENT replaces the extras of an existing matching
        // PendingIntent.
        PendingIntent pendingIntent = RefundPendingIntentHooker.getActivityHook(application, 4443432, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        GetAwayService.postNotice(new Events.UpdateNotification(refundTip, "getaway_account", true, true, false, 4443432, pendingIntent));
    }

    public final void initViews() {
        cancelTextView = findViewById(R.id.cancel);
        confirmTextView = findViewById(R.id.confirm);
        lastTimeTextView = findViewById(R.id.refund_title);
        TextView subTitleTextView = findViewById(R.id.sub_title);
        detailTextView = findViewById(R.id.deal_detail);
        msgTextView = findViewById(R.id.refund_msg);
        clockTextView = findViewById(R.id.server_time);

        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the notice as seen so checkRefundNeeded stops reopening the dialog.
                DailyClickSaver.setTodayNoticeDealRefund(true);
                finish();
            }
        });

        confirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开保证金页面
                Intent intent = DealPaymentActivity.createIntent(DealToRefundActivity.this, !breakDirect, breakDirect);
                startActivity(intent);
                DailyClickSaver.setTodayNoticeDealRefund(true);
                // Removes the notification posted by showRefundNotification under the same id.
                NotificationManagerCompat.from(DealToRefundActivity.this).cancel(4443432);
                finish();
                HideTaskUtil.hideTaskOnStop(DealToRefundActivity.this, true);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 阻止点击屏幕空白处dismiss
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_deal_to_refund);

        // Order matters: bindRefundInfo writes into the views that initViews looks up.
        initViews();
        bindRefundInfo();

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because bindRefundInfo reads getIntent(); without it the old payment
        // would be shown again.
        setIntent(intent);
        bindRefundInfo();
    }

    /**
     * The positive button triggers a server time sync and logs which activity asked for it.
     * Dismissal resets lastSyncTime to now, so the clock task waits at least a minute before
     * checking again.
     */
    public final void showSyncTimeDialog() {
        DialogUtil.showCallbackDialogForActivity(this, new DialogUtil.DefaultDialogCallback() {
            @Override
            public void onPositiveClick() {
                super.onPositiveClick();
                TimeSyncHandler.syncServerTimeInProcess(true);
                Analytics.logEvent("click_sync_server_time_manually", DealToRefundActivity.this.getClass().getSimpleName());
            }

            @Override
            public void onDismiss() {
                super.onDismiss();
                lastSyncTime = TimeUtil.getSystemTimeMillis();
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
                return "检测到您的时间不正常，可能影响到您的日程安排和会员功能，请同步时间！\n\n也可以前往【我的-实验室-自控力-立即同步时间】进行操作!\n\n如果频繁出现问题，可以联系开发者反馈";
            }
        });
    }

    /**
     * Cancels any earlier timer first so only one task runs; the task fires at once and then every
     * 10000 ms.
     */
    public final void startClockTimer() {
        if (timer != null) {
            timer.cancel();
        }
        // A cancelled Timer can't be scheduled again, so each start creates a new instance.
        timer = new Timer("DealToRefundActivity");
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // A TimerTask runs off the UI thread, so all view work and the dialog go through
                // clockTextView.post.
                clockTextView.post(() -> {
                    if (lastSyncTime < TimeUtil.getSystemTimeMillis() - 60 * 1000) {
                        // When the synced time is below the 1000000000000L threshold, the dialog
                        // is shown and lastSyncTime is moved 86400000 ms (one day) ahead, so a
                        // still-open dialog isn't shown again on the next ticks.
                        if (TimeUtil.getSyncedTimeMillis() < 1000000000000L) {
                            showSyncTimeDialog();
                            lastSyncTime = TimeUtil.getSystemTimeMillis() + 86400000L;
                        }
                    }
                    clockTextView.setText(TimeUtil.getTodayDateString() + "  " + TimeUtil.getTimeOfDayText());
                });
            }
        };
        timer.schedule(timerTask, 0, 10000);
    }

    public final void stopClockTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onPause() {
        // Cancelling here stops clock updates and dialog checks while the activity is not in
        // front.
        stopClockTimer();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        startClockTimer();
    }

    /**
     * The empty body swallows back, so the dialog closes only through its buttons or when
     * bindRefundInfo finishes it.
     */
    @Override
    public void onBackPressed() {
//         不允许使用返回键
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        finish();
    }
}
