/*
 * Dialog host that asks the user either to grant missing permissions or to fix background
 * stability. startNeedPermission puts a flag, a message and an optional CheckPermissionWrapper
 * parcel into the intent, while startBackgroundCheck puts an integer state. onCreate picks the
 * dialog from those extras, with the permission flag taking priority over the state. Each dialog
 * button ends by finishing the host activity, in some cases after starting CheckPermissionActivity
 * or GetAwayActivity.
 */
package com.pl.getaway.component.Activity.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.BaseDialogActivity;
import com.pl.getaway.component.Activity.getaway.GetAwayActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.dailyClick.DailyClickSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.StringUtil;
import com.pl.getaway.view.dialog.RoundDialog;

import app.shared.Analytics;
import app.shared.DeviceCheck;
import app.shared.HideTaskUtil;
import app.shared.MeCardEvent;
import app.shared.ToastUtil2;

public class NeedPermissionActivity extends BaseDialogActivity {

    public static void finishActivity(BaseActivity activity) {
        activity.finish();
    }

    /**
     * onCreate shows a dialog only for states 2 and 3; any other value, or a missing one, makes
     * the activity finish at once.
     */
    public static void startBackgroundCheck(Context context, int backgroundState) {
        Intent intent = new Intent(context, NeedPermissionActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("extra_background_state", backgroundState);
        context.startActivity(intent);
    }

    public static void startNeedPermission(Context context, @Nullable CheckPermissionWrapper needPermission, String msg) {
        Intent intent = new Intent(context, NeedPermissionActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("extra_need_permission", true);
        intent.putExtra("extra_need_permission_msg", msg);
        // needPermission may be null. onCreate then passes needCheckPermission=false, which only
        // changes the dialog's notice line; the positive button still opens
        // CheckPermissionActivity with the null extra.
        intent.putExtra("check_permission_result", needPermission);
        context.startActivity(intent);
    }

    private void openPermissionCheck(CheckPermissionWrapper needPermission) {
        // Records the "start setting" choice; showPermissionWarningAndFinish logs the same event
        // with the false_ value.
        Analytics.onEvent("value_start_setting_permission", "true_NeedPermissionActivity");
        Intent it = new Intent(this, CheckPermissionActivity.class);
        it.putExtra("check_permission_result", needPermission);
        startActivity(it);
        // This activity closes right after handing over to CheckPermissionActivity.
        finish();
        HideTaskUtil.hideTaskOnStop(this, true);
    }

    private void showPermissionWarningAndFinish() {
        Analytics.onEvent("value_start_setting_permission", "false_NeedPermissionActivity");
        // Special devices skip the toast but still finish.
        if (!DeviceCheck.isSpecialDevice()) {
            ToastUtil2.show("权限不足将导致【" + GetAwayApplication.getInstance().getString(R.string.app_name_short) + "】工作不正常，您还可以在【我的-通用设置】中检测权限");
        }
        finish();
    }

    private void openGetAwayAndFinish(BaseActivity context) {
        GetAwayActivity.start(context, new MeCardEvent());
        context.finish();
        HideTaskUtil.hideTaskOnStop(this, true);
    }

    /**
     * The title is built from msg. When msg contains a full-width comma, the segment after the
     * first comma is highlighted, e.g. "定位权限未开启，功能受限" highlights "功能受限". Without a comma, an empty
     * word is passed. An empty msg falls back to the need_permission_title resource with "功能无法使用"
     * highlighted, and also switches the content line.
     */
    public final void showPermissionDialog(BaseActivity context, String msg, boolean needCheckPermission, Runnable positiveCall, Runnable nagetiveCall) {
        SpannableStringBuilder withSpaned = null;
        if (!TextUtils.isEmpty(msg)) {
            String[] subT = msg.split("，");
            if (subT.length > 1) {
                withSpaned = StringUtil.applyWordSpan(msg, subT[1], context.getResources().getColor(R.color.new_ui_setting_text_import), Typeface.DEFAULT_BOLD);
            } else {
                withSpaned = StringUtil.applyWordSpan(msg, "", context.getResources().getColor(R.color.new_ui_setting_text_import), Typeface.DEFAULT_BOLD);
            }
        } else {
            String title = context.getString(R.string.need_permission_title);
            String important = "功能无法使用";
            withSpaned = StringUtil.applyWordSpan(title, important, context.getResources().getColor(R.color.new_ui_setting_text_import), Typeface.DEFAULT_BOLD);
        }
        new RoundDialog.Builder(context)
                .setIconRes(R.drawable.check_permission_dialog_icon)
                .setTitle2(withSpaned)
                .setTypeface(Typeface.DEFAULT_BOLD)

                .setNotice(!needCheckPermission ? "缺少权限会影响戒机效果" :
                        (DeviceCheck.isSpecialDevice() ?
                                "可以在【首页右上角-权限加固】中手动检测权限"
                                : "可以在【首页右上角-权限加固】中手动检测权限\n或【我的-通用设置-提供使用建议】关闭自动检测权限"), null)

                .setContent(TextUtils.isEmpty(msg) ? "快开始设置吧~" : "开启权限避免使用异常")
                .setContentColorRes(R.color.common_grey_02)
                .setContentTextSize(14.0F)
                .setCancelable2(false)
                .setPositiveText("开始设置权限", positiveCall)
                .setNegativeText("暂不设置", nagetiveCall)
                .build()
                .show();
    }

    public final void showBackgroundPermissionDialog(BaseActivity context, int backgroundState) {
        // isDestroyed exists only from API 17, hence the version check; a destroyed or finishing
        // host cannot show the dialog.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && context.isDestroyed()) || context.isFinishing()) {
            return;
        }
        // The daily notice flag is set before the dialog is built, whichever button the user later
        // picks.
        DailyClickSaver.setTodayBeenCleanedNotice(true);
        // State 3 yields 非常不稳定 and any other state yields 不稳定; the same word is formatted into the
        // title and then highlighted in it.
        String notice = backgroundState == 3 ? "非常不稳定" :
                "不稳定";
        String title = context.getString(R.string.need_background_permission_title, notice);
        String important = notice;
        new RoundDialog.Builder(context)
                .setIconRes(R.drawable.check_background_dialog_icon)
                .setTitle2(StringUtil.applyWordSpan(title, important, context.getResources().getColor(R.color.new_ui_setting_text_import), Typeface.DEFAULT_BOLD))
                .setTypeface(Typeface.DEFAULT_BOLD)
                .setContentRes(R.string.need_background_permission_content)
                .setContentColorRes(R.color.common_grey_01)
                .setContentTextSize(16.0F)
                .setCancelable2(false)
                .setPositiveText("前往设置", () -> openGetAwayAndFinish(context))
                .setNegativeText("暂不设置", () -> finishActivity(context))
                .build()
                .show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(true);
        setContentView(new View(this));
        boolean needPermission = getIntent().getBooleanExtra("extra_need_permission", false);
        String msg = getIntent().getStringExtra("extra_need_permission_msg");
        int backgroundState = getIntent().getIntExtra("extra_background_state", -1);
        // When both the flag and a state are present, the background state is ignored.
        if (needPermission) {
            CheckPermissionWrapper needPermissions = getIntent().getParcelableExtra("check_permission_result");
            showPermissionDialog(this, msg, needPermissions != null, ()-> openPermissionCheck(needPermissions), () -> showPermissionWarningAndFinish());
        }else {
            if (backgroundState == 2 || backgroundState == 3) {
                showBackgroundPermissionDialog(this, backgroundState);
            } else {
                // With no flag and no usable state there is nothing to show, so the activity
                // closes immediately.
                finish();
            }
        }
    }
}
