/*
 * Shows post-sign-up rewards as a chain of dialogs over an activity with no UI of its own. The
 * chain starts with a list of usable coupons and can be followed by a free-membership dialog.
 * onCreate calls showCouponRewardDialog, which records the show time, adds one row per coupon and
 * sizes the list. Dismissing that dialog runs onRewardDismissed, which either opens
 * showFreeMemberDialog, when CloudConfig grants membership to new users, or finishes the host. The
 * free-member dialog finishes the host on dismiss and can also open the VIP screen. Both dialogs
 * are non-cancelable, so their buttons are the only way out.
 */
package com.pl.getaway.component.Activity.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.BaseDialogActivity;
import com.pl.getaway.component.Activity.vip.VipAct;
import com.pl.getaway.component.Activity.vip.coupon.CouponAdapter;
import com.pl.getaway.databinding.DialogSignUpFreeMemberBinding;
import com.pl.getaway.databinding.DialogSignUpRewardBinding;
import com.pl.getaway.databinding.ItemCouponRewardBinding;
import com.pl.getaway.db.CouponSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.network.bean.CloudConfig;
import com.pl.getaway.network.bean.PaymentBundel;
import com.pl.getaway.util.MembershipManager;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.view.dialog.RoundDialog;

import app.shared.CollectionUtil;
import app.shared.PreferenceHelper;
import app.shared.ScreenUtil;
import app.shared.TimeUtil;

import java.text.NumberFormat;
import java.util.List;

public class UserSignUpRewardActivity extends BaseDialogActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);
        setContentView(new View(this));
        showCouponRewardDialog(this);
    }

    public final void showCouponRewardDialog(BaseActivity activity) {
        // 记录本次展示优惠券的时间
        PreferenceHelper.putLong("main_tag_LAST_SHOW_COUPON_GOING_TO_EXPIRE_MILLIS", TimeUtil.getSyncedTimeMillis());


        // The layout is inflated with the activity's inflater, so its params come from the dialog
        // container once shown.
        DialogSignUpRewardBinding binding = DialogSignUpRewardBinding.inflate(activity.getLayoutInflater());
        List<CouponSaver> coupons = CouponSaver.getAllCanUseCoupons();
        // With no usable coupons, the list area shrinks to a 16dp gap instead of being removed.
        if (CollectionUtil.isEmpty(coupons)) {
            binding.couponsContainer.getLayoutParams().height = (int) ScreenUtil.dp(16);
        } else {
            // One formatter, capped at two fraction digits, and one PaymentBundel are shared by
            // every row rather than created per coupon.
            NumberFormat numberFormat = NumberFormat.getNumberInstance();
            numberFormat.setMaximumFractionDigits(2);
            PaymentBundel paymentBundel = PaymentBundel.getPaymentBundelSync();
            ViewGroup.LayoutParams layoutParams = binding.couponsContainer.getLayoutParams();
            // Height is min(2.2, n) × 98dp − 8dp. One coupon gives 90dp and two give 188dp. Three
            // or more give 2.2 × 98 − 8 = 207.6dp, which shows two full rows and part of a third.
            layoutParams.height = (int) (Math.min(2.2D, coupons.size()) * ScreenUtil.dp(98) - ScreenUtil.dp(8));
            for (CouponSaver couponSaver : coupons) {
                ItemCouponRewardBinding itemCouponRewardBinding = ItemCouponRewardBinding.inflate(activity.getLayoutInflater());
                CouponAdapter.CouponViewHolder couponViewHolder = new CouponAdapter.CouponViewHolder(itemCouponRewardBinding.getRoot());
                couponViewHolder.bind(paymentBundel, couponSaver, null, numberFormat, false, false, false, null, null, null, false);
                itemCouponRewardBinding.goToUseText.setBackground(activity.getResources().getDrawable(R.drawable.bg_coupon_reward_use_btn));

                // Marks coupons whose last time is less than 3 days away (259,200,000 ms). A
                // negative difference, meaning the time has already passed, also gets the marker.
                if (couponSaver.getLastTime() - TimeUtil.getSyncedTimeMillis() < 3 * 24 * 60 * 60 * 1000L) {
                    itemCouponRewardBinding.expiringBackground.setVisibility(View.VISIBLE);
                    itemCouponRewardBinding.expiringText.setVisibility(View.VISIBLE);
                }

                // Rows are added in the order getAllCanUseCoupons returns them.
                binding.couponLayout.addView(itemCouponRewardBinding.getRoot());
            }
        }

        final boolean[] needShowNext = new boolean[1];

        RoundDialog dialog = new RoundDialog.Builder(activity)
                .setDialogTheme(R.style.Theme_AppCompat_Light_Dialog_Alert_Transparent_Success)
                .setCustomView(binding.getRoot())
                .setCancelable2(false)
                .setOnDismissListener2(dialog1 -> {
                    onRewardDismissed(activity, needShowNext, dialog1);
                })
                .build();
        dialog.show();
        int screenHeight = ScreenUtil.screenHeight(activity);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.getRoot().getLayoutParams();
        // The top margin takes a third of the space left after the 360dp card body and the coupon
        // area. The coupon height therefore has to be set before this line.
        layoutParams.topMargin = (int) ((screenHeight - ScreenUtil.dp(360) - binding.couponsContainer.getLayoutParams().height) / 3f);

        // Closing triggers the dismiss listener, which decides whether the second dialog follows.
        binding.close.setOnClickListener(v -> closeDialog(dialog, v));
    }

    /**
     * When chaining, the host is left running so the free-member dialog has an activity to attach
     * to. Finishing happens only in the else branch or later in finishOnDismiss.
     */
    private void onRewardDismissed(BaseActivity activity, boolean[] needShowNext, DialogInterface dialog1) {
        CloudConfig config = CloudConfig.get();
        if (config != null && config.freeMemberConfig != null && config.freeMemberConfig.presentMemberForNewUser) {
            showFreeMemberDialog(activity, config.freeMemberConfig);
        } else {
            activity.finish();
        }

        needShowNext[0] = true;
    }

    public static void closeDialog(RoundDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * The listener for the last dialog in the chain, so the host ends whenever the free-member
     * dialog closes.
     */
    public static void finishOnDismiss(BaseActivity activity, DialogInterface dialog) {
        activity.finish();
    }

    public static void closeDialogOnClick(RoundDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * The dismiss runs first and finishes the host through finishOnDismiss. The VIP screen is then
     * started from that finishing activity.
     */
    public static void onVipClick(RoundDialog dialog, BaseActivity activity, View v) {
        dialog.dismiss();
        activity.startActivity(VipAct.createIntent(activity));
    }

    /**
     * The subtitle comes from the payment type matching freeMemberConfig.body_type in the
     * synchronously loaded bundle.
     */
    public final void showFreeMemberDialog(BaseActivity activity, CloudConfig.FreeMemberConfig freeMemberConfig) {
        DialogSignUpFreeMemberBinding binding = DialogSignUpFreeMemberBinding.inflate(activity.getLayoutInflater());

        PaymentBundel paymentBundel = PaymentBundel.getPaymentBundelSync();
        PaymentBundel.BundelBean.PaymentType paymentType = WePayManager.findPaymentType(freeMemberConfig.body_type, paymentBundel);
        binding.subtitle.setText("获赠" + paymentType.body);

        MembershipManager.MonthlyDuration memberDuration = WePayManager.getInstance().getMemberDuration();
        // The expiry line is shown only when WePayManager has a membership duration. Otherwise it
        // is hidden rather than left blank.
        if (memberDuration != null) {
            binding.freeMember.setText("有效期至：" + TimeUtil.formatDate(memberDuration.end));
        } else {
            binding.freeMember.setVisibility(View.GONE);
        }

        RoundDialog dialog = new RoundDialog.Builder(activity)
                .setDialogTheme(R.style.Theme_AppCompat_Light_Dialog_Alert_Transparent_Success)
                .setCustomView(binding.getRoot())
                .setCancelable2(false)
                .setOnDismissListener2(dialog1 -> {
                    finishOnDismiss(activity, dialog1);
                })
                .build();
        dialog.show();
        int screenHeight = ScreenUtil.screenHeight(activity);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.getRoot().getLayoutParams();
        // The card is treated as 500dp tall and sits a third of the way down the remaining space.
        layoutParams.topMargin = (int) ((screenHeight - ScreenUtil.dp(500)) / 3f);

        binding.close.setOnClickListener(v -> closeDialogOnClick(dialog, v));
        binding.checkVip.setOnClickListener(v -> onVipClick(dialog, activity, v));
    }

    /**
     * Called from an Activity, so no new-task flag is needed.
     */
    public static void launch(BaseActivity activity) {
        activity.startActivity(new Intent(activity, UserSignUpRewardActivity.class));
    }
}
