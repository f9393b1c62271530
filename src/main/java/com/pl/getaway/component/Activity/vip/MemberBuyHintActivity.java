/*
 * Shows a member renewal or purchase dialog over an otherwise blank activity, and offers a static
 * coupon-expiry dialog for any BaseActivity. start passes whether the user is a new member.
 * onCreate loads the payment bundle synchronously and picks the new or old description, finishing
 * at once when either is missing. Each dialog records its show time in preferences, cannot be
 * cancelled, and runs a countdown on DelayedRunner that reposts itself every 37 ms until the
 * dismiss listener sets a one-element flag. Dismissing the renewal dialog finishes the activity,
 * and the buy and close actions both mark today's notice as handled.
 */
package com.pl.getaway.component.Activity.vip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.BaseDialogActivity;
import com.pl.getaway.component.Activity.vip.coupon.CouponAdapter;
import com.pl.getaway.databinding.DialogCouponGoingToExpireBinding;
import com.pl.getaway.databinding.DialogMemberBuyHintBinding;
import com.pl.getaway.db.CouponSaver;
import com.pl.getaway.db.dailyClick.DailyClickSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.network.bean.PaymentBundel;
import com.pl.getaway.view.dialog.RoundDialog;

import app.shared.Callback2;
import app.shared.DelayedRunner;
import app.shared.HideTaskUtil;
import app.shared.PreferenceHelper;
import app.shared.ScreenUtil;
import app.shared.TimeUtil;

import java.text.NumberFormat;

public class MemberBuyHintActivity extends BaseDialogActivity {
    /**
     * 通知会员续费
     *
     * @param isNewMember 是否新入坑
     */
    public static void start(Context context, boolean isNewMember) {
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK,
        // otherwise Android rejects the start.
        Intent intent = new Intent(context, MemberBuyHintActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("extra_is_new_member", isNewMember);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is finished from the dialog's dismiss listener or when data is missing, so
        // touches outside must not end it.
        setFinishOnTouchOutside(false);
        // An empty view serves as the content; all visible UI is the dialog.
        setContentView(new View(this));
        // 是否新的入坑
        boolean isNewMember = getIntent().getBooleanExtra("extra_is_new_member", false);
        PaymentBundel bundel = PaymentBundel.getPaymentBundelSync();
        // A new member sees the new description and anyone else gets the renewal text, so isRenew
        // is the inverse of the extra.
        showMemberRenewDialog(this, bundel, !isNewMember);
    }

    // 展示存在优惠券的对话框
    public static void showCouponExpireDialog(BaseActivity activity, CouponSaver couponSaver) {
        PreferenceHelper.putLong("main_tag_LAST_SHOW_COUPON_GOING_TO_EXPIRE_MILLIS", TimeUtil.getSyncedTimeMillis());
        NumberFormat numberInstance = NumberFormat.getNumberInstance();
        numberInstance.setMaximumFractionDigits(2);
        PaymentBundel paymentBundel = PaymentBundel.getPaymentBundelSync();
        // 展示对话框数据
        DialogCouponGoingToExpireBinding inflate = DialogCouponGoingToExpireBinding.inflate(activity.getLayoutInflater());
        // A one-element array lets the dismiss lambda set the flag that the countdown runnable
        // reads; once it is true, the ticker stops reposting.
        boolean[] finish = new boolean[]{false};
        RoundDialog dialog = new RoundDialog.Builder(activity)
                .setDialogTheme(R.style.Theme_AppCompat_Light_Dialog_Alert_Transparent_Success)
                .setCustomView(inflate.getRoot())
                .setCancelable2(false)
                .setOnDismissListener2((dialogInterface) -> {
                    // Any dismissal, whether from the close button or the coupon's callback, marks
                    // today's notice as handled and stops the countdown.
                    DailyClickSaver.setTodayNoticeMemberRenew(true);
                    finish[0] = true;
                })
                .build();
        dialog.show();

        CouponAdapter.CouponViewHolder couponViewHolder = new CouponAdapter.CouponViewHolder(inflate.coupon.getRoot());
        // The final callback dismisses the dialog when the coupon item reports its action.
        couponViewHolder.bind(paymentBundel, couponSaver, null, numberInstance, false, false, false, null, null, new Callback2<CouponSaver>() {
            @Override
            public void call(CouponSaver saver) {
                dialog.dismiss();
            }
        }, false);
        inflate.coupon.goToUseText.setBackground(activity.getResources().getDrawable(R.drawable.bg_coupon_reward_use_btn));

        // Shows the expiring marker when less than 3 days (259,200,000 ms) remain, which includes
        // coupons that have already expired, since the difference is then negative.
        if (couponSaver.getLastTime() - TimeUtil.getSyncedTimeMillis() < 3 * 24 * 60 * 60 * 1000) {
            inflate.coupon.expiringBackground.setVisibility(View.VISIBLE);
            inflate.coupon.expiringText.setVisibility(View.VISIBLE);
        }
        // 更新时间
        DelayedRunner.post(new Runnable() {
            @Override
            public void run() {
                long expireTimeMillis = couponSaver.getLastTime();
                long countToExpireMillis = expireTimeMillis - TimeUtil.getSyncedTimeMillis();
                // Clamped so that an expired coupon shows all zeros instead of negative parts.
                if (countToExpireMillis < 0) {
                    countToExpireMillis = 0;
                }
                // Splits the remaining time into days, hours, minutes, seconds and milliseconds;
                // e.g. 90,061,001 ms gives 1 day 01:01:01:001.
                long day = countToExpireMillis / 86400000L;
                long hour = (countToExpireMillis % 86400000L)/ 3600000L;
                long minute = (countToExpireMillis % 3600000L) / 60000L;
                long second = (countToExpireMillis % 60000L) / 1000L;
                long mills = countToExpireMillis % 1000L;
                String countDown = String.format("仅剩：%d天 %02d:%02d:%02d:%03d", day, hour, minute, second, mills);
                inflate.time.setText(countDown);
                if (!finish[0]) {
                    DelayedRunner.postDelayed(this, 37L);
                }
            }
        });

        int maxWidth = ScreenUtil.getScreenWidth(activity);
        ViewGroup.MarginLayoutParams whiteParams = (ViewGroup.MarginLayoutParams) inflate.getRoot().getLayoutParams();
        whiteParams.topMargin = (int) ((maxWidth - ScreenUtil.dp2px(264f)) / 2);
        inflate.close.setOnClickListener((v)->{
            dialog.dismiss();
        });
    }

    public final void showMemberRenewDialog(BaseActivity activity, PaymentBundel paymentBundel, boolean isRenew) {
        // A missing bundle or description closes the host activity at once, and nothing is shown.
        if (paymentBundel == null) {
            activity.finish();
            return;
        }
        PaymentBundel.Desc desc_old = isRenew ? paymentBundel.getDesc_old() : paymentBundel.getDesc_new();
        if (desc_old == null) {
            activity.finish();
            return;
        }
        // Records both the renewal and the promotion show time with the same synced timestamp.
        PreferenceHelper.putLong("main_tag_last_show_200_member_renew_millis", TimeUtil.getSyncedTimeMillis());
        PreferenceHelper.putLong("main_tag_last_show_member_promotion_millis", TimeUtil.getSyncedTimeMillis());
        // 展示对话框数据
        DialogMemberBuyHintBinding inflate = DialogMemberBuyHintBinding.inflate(activity.getLayoutInflater());
        inflate.title.setText(desc_old.getTitle());
        inflate.subtitle.setText(desc_old.getSubtitle());
        if (isRenew && paymentBundel.isPay_diff_for_forever()) {
            inflate.foreverMemberHint.setVisibility(View.VISIBLE);
            inflate.countDown.setVisibility(View.VISIBLE);
        }
        else {
            inflate.foreverMemberHint.setVisibility(View.VISIBLE);
            inflate.countDown.setVisibility(View.GONE);
        }
        // The shown price is the largest monthly total fee divided by 100 with integer division,
        // so 2990 shows as 29.
        int maxFee = 0;
        for (PaymentBundel.BundelBean.PaymentType monthly : paymentBundel.getMonthly()) {
            maxFee = Math.max(monthly.getTotalFee(), maxFee);
        }
        inflate.price.setText(String.format("%d", maxFee / 100));
        // 时间更新
        boolean[] finish = new boolean[]{false};
        DelayedRunner.post(new Runnable() {
            @Override
            public void run() {
                desc_old.generateMsg();
                // The deadline string is parsed to a date and one day is added, so the countdown
                // ends at the end of that day, not its start.
                long expireTimeMillis = TimeUtil.parseDateMillis(desc_old.getCurrentDeadLine()) + 24 * 60 * 60 * 1000;
                long countToExpireMillis = expireTimeMillis - TimeUtil.getSyncedTimeMillis();
                if (countToExpireMillis < 0) {
                    countToExpireMillis = 0;
                }
                long day = countToExpireMillis / 86400000L;
                long hour = (countToExpireMillis % 86400000L)/ 3600000L;
                long minute = (countToExpireMillis % 3600000L) / 60000L;
                long second = (countToExpireMillis % 60000L) / 1000L;
                long mills = countToExpireMillis % 1000L;
                String countDown = String.format("仅剩：%d天 %02d:%02d:%02d:%03d", day, hour, minute, second, mills);
                // The countdown goes to the countDown view when the bundle pays a difference for
                // forever membership; otherwise it replaces the foreverMemberHint text.
                if (paymentBundel.isPay_diff_for_forever()) {
                    inflate.countDown.setText( countDown);
                }
                else {
                    inflate.foreverMemberHint.setText(countDown);
                }
                if (!finish[0]) {
                    DelayedRunner.postDelayed(this, 37L);
                }
            }
        });
        RoundDialog dialog = new RoundDialog.Builder(activity)
                .setDialogTheme(R.style.Theme_AppCompat_Light_Dialog_Alert_Transparent_Success)
                .setCustomView(inflate.getRoot())
                .setCancelable2(false)
                .setOnDismissListener2((dialogInterface) -> {
                    // Any dismissal finishes the host activity and stops the countdown.
                    activity.finish();
                    finish[0] = true;
                })
                .build();
        dialog.show();

        int maxWidth = ScreenUtil.getScreenWidth(activity);
        ViewGroup.MarginLayoutParams whiteParams = (ViewGroup.MarginLayoutParams) inflate.getRoot().getLayoutParams();
        whiteParams.topMargin = (int) ((maxWidth - ScreenUtil.dp2px(464f)) / 2);
        inflate.close.setOnClickListener((v)->{
            onNoticeDismissClick(dialog, v);
        });
        inflate.gotoBuyLayout.setOnClickListener(v -> {
            onVipClick(activity, dialog, v);
        });
    }

    /**
     * Marks today's notice, opens VipAct, asks HideTaskUtil to hide the task on stop, then
     * dismisses, which through the listener also finishes this activity.
     */
    private void onVipClick(BaseActivity activity, RoundDialog dialog, View v) {
        DailyClickSaver.setTodayNoticeMemberRenew(true);
        activity.startActivity(VipAct.createIntentWithArgs(activity, 0, true));
        HideTaskUtil.hideTaskOnStop(this, true);
        dialog.dismiss();
    }

    /**
     * Static, so it needs no instance: it marks today's notice and dismisses, and the dismiss
     * listener does the rest.
     */
    public static void onNoticeDismissClick(RoundDialog dialog, View v) {
        DailyClickSaver.setTodayNoticeMemberRenew(true);
        dialog.dismiss();
    }
}
