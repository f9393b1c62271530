/*
 * Decides when to ask a signed-out user to sign up, and shows that prompt as a dialog over an
 * activity with no UI of its own. checkShowHint counts its own calls in a preference and, from the
 * fourth qualifying call on, launches this activity unless DailyClickSaver reports the hint as
 * already shown. onCreate builds the RoundDialog, whose coupon and free-member sections follow
 * CloudConfig flags. Closing the dialog or choosing to sign up both dismiss it, and the dismiss
 * listener marks the hint as shown and finishes the host.
 */
package com.pl.getaway.component.Activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.BaseDialogActivity;
import com.pl.getaway.databinding.DialogSignUpHintBinding;
import com.pl.getaway.db.dailyClick.DailyClickSaver;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.network.bean.CloudConfig;
import com.pl.getaway.view.dialog.RoundDialog;

import app.shared.PreferenceHelper;
import app.shared.ScreenUtil;

public class UserSignUpHintActivity extends BaseDialogActivity {

    /**
     * Counts only when no user is logged in and the first-install flag is set; e.g. a stored count
     * of 3 becomes 4, which is above 3, so the hint launches. Calls one to three only count, and
     * nothing here resets the counter.
     */
    public static void checkShowHint(Context context) {
        // 曾经以前未安装
        if (LeanCloudUser.getCurrentLoginUser() == null && PreferenceHelper.getBoolean("main_tag_is_this_raw_first_install", false)) {
            int oldTimes = PreferenceHelper.getInt("main_tag_user_sign_up_check_count", 0);
            int currentTimes = oldTimes + 1;
            PreferenceHelper.putInt("main_tag_user_sign_up_check_count", currentTimes);
            if (currentTimes > 3) {
                if (!DailyClickSaver.hadShowUserSignUpHint()) {
                    launchHint(context);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is also built non-cancelable, so only the close button or the sign-up button
        // can end this screen.
        setFinishOnTouchOutside(false);
        // The empty View gives the host a content view; everything the user sees is the dialog.
        setContentView(new View(this));
        showHintDialog(this);
    }

    public final void showHintDialog(BaseActivity activity) {
        CloudConfig config = CloudConfig.get();
        DialogSignUpHintBinding binding = DialogSignUpHintBinding.inflate(activity.getLayoutInflater());
        // A missing config or sub-config hides the section, the same as a false flag.
        if (config != null && config.couponConfig != null && config.couponConfig.createCouponForNewUser) {
            binding.couponLayout.setVisibility(View.VISIBLE);
        } else {
            binding.couponLayout.setVisibility(View.GONE);
        }
        if (config != null && config.freeMemberConfig != null && config.freeMemberConfig.presentMemberForNewUser) {
            binding.freeMemberLayout.setVisibility(View.VISIBLE);
        } else {
            binding.freeMemberLayout.setVisibility(View.GONE);
        }

        final boolean[] needShowNext = new boolean[1];

        RoundDialog dialog = new RoundDialog.Builder(activity)
                .setDialogTheme(R.style.Theme_AppCompat_Light_Dialog_Alert_Transparent_Success)
                .setCustomView(binding.getRoot())
                .setCancelable2(false)
                .setOnDismissListener2(dialog1 -> {
                    // Runs on every dismiss path, including the close button and onSignUpClick.
                    onHintDismissed(activity, needShowNext, dialog1);
                })
                .build();
        dialog.show();
        // The margin is set after show(). The cast relies on the container RoundDialog gives the
        // root view. It centres a 464dp card: e.g. a 2000px screen with 464dp = 1276px gives (2000
        // - 1276) / 2 = 362px.
        int screenHeight = ScreenUtil.screenHeight(activity);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.getRoot().getLayoutParams();
        layoutParams.topMargin = (int) ((screenHeight - ScreenUtil.dp(464)) / 2f);

        binding.close.setOnClickListener(v -> dismissDialog(dialog, v));
        binding.gotoGetLayout.setOnClickListener(v -> onSignUpClick(activity, dialog, v));
    }

    public static void onHintDismissed(BaseActivity activity, boolean[] needShowNext, DialogInterface dialog1) {
        // Marking the hint before finishing stops checkShowHint from launching it again.
        DailyClickSaver.setShowUserSignUpHint(true);
        activity.finish();
        needShowNext[0] = true;
    }

    public static void dismissDialog(RoundDialog dialog, View v) {
        dialog.dismiss();
    }

    public static void onSignUpClick(BaseActivity activity, RoundDialog dialog, View v) {
        // A logged-in user goes to the profile screen, anyone else to login. The dismiss
        // afterwards then finishes this host through onHintDismissed.
        if (LeanCloudUser.getCurrentLoginUser() != null) {
            activity.startActivity(new Intent(activity, UserInfoActivity.class));
        } else {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }
        dialog.dismiss();
    }

    public static void launchHint(Context context) {
        Intent intent = new Intent(context, UserSignUpHintActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as an application or service.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
