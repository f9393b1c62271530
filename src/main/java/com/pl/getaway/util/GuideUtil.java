/*
 * Static helpers for guidance UI. They cover tip text read from a string resource, a one-time
 * caution toast for recent installs, message dialogs, and a scrolling text popup under a view. The
 * message helpers chain showMessage to showMessageWithTitle to showMessageWithOptions to
 * showProblemDialog, which builds the dialog. Its neutral button opens CommonProblemActivity with
 * the query words, and its positive button runs an optional Callback.
 */
package com.pl.getaway.util;

import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import cn.leancloud.AVObject;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.help.CommonProblemActivity;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.ReplaceNameTextView;
import com.pl.getaway.view.SimpleDialog;

import app.shared.Callback;
import app.shared.DensityUtil;
import app.shared.PreferenceHelper;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;

import java.util.Date;

public class GuideUtil {
    /**
     * Returns the text after the first "/": "Title/Body" gives "Body", and "a/b/c" gives "b". Text
     * with no slash comes back unchanged, as does "x/", whose trailing empty part split drops.
     */
    public static String getTipText(int textId) {
        String tipText = DensityUtil.getString(textId);
        if (!TextUtils.isEmpty(tipText)) {
            String[] ts = tipText.split("/");
            if (ts != null && ts.length > 1)
                tipText = ts[1];
        }
        return tipText;
    }


    public static void showIntroTipIfNeeded() {
        // Returns once the had_enter_intro preference is true; nothing here sets it.
        if (PreferenceHelper.getBoolean("had_enter_intro", false)){
            return;
        }
        AVObject currentLoginUser = LeanCloudUser.getCurrentLoginUser();
        boolean newUserThanTenDays = false;
        // True only for a logged-in user whose creation date is more than ten days before the
        // synced current date.
        if (currentLoginUser != null && currentLoginUser.getCreatedAt() != null)
            newUserThanTenDays = TimeUtil.daysBetweenStrings(
                    TimeUtil.formatDate(currentLoginUser.getCreatedAt().getTime()),
                    TimeUtil.formatDate(new Date(TimeUtil.getSyncedTimeMillis()).getTime())) > 10;
        boolean installLessThanThreeDay = ScheduleUtils.getDaysSinceInstall() <= 3;
        // Shows when the install is at most three days old and the account is not older than ten
        // days, or there is no user. A two-day install with no login shows it.
        if (!newUserThanTenDays && installLessThanThreeDay)
            ToastUtil2.showToastWithDuration("提示：尚未熟悉时，切勿设置得过于严格哦~", Toast.LENGTH_LONG);
    }

    public static void showMessage(BaseActivity activity, String message) {
        showMessageWithTitle(activity, null, message);
    }

    public static void showProblemDialog(final BaseActivity activity, String title, CharSequence message, final String[] queryWords, final Callback callback) {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            @Override
            public void onPositiveActionClicked(DialogFragment dialog) {
                // The callback runs before the base handling of the click.
                if (callback != null)
                    callback.call();
                super.onPositiveActionClicked(dialog);
            }

            @Override
            public void onNeutralActionClicked(DialogFragment dialog) {
                CommonProblemActivity.startWithQuery(activity, queryWords);
                super.onNeutralActionClicked(dialog);
            }

            @Override
            public void onBuildDone(Dialog dialog) {
                dialog.layoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        };
        // Text holding a font tag is parsed as HTML, other text goes through formatParagraphs, and
        // null stays null.
        if (message != null && message.toString().contains("<font")) {
            message = Html.fromHtml(message.toString());
        } else if (message != null) {
            message = StringUtil.formatParagraphs(message.toString());
        }
        builder.title(title);
        builder.message(message);
        builder.positiveAction(activity.getString(R.string.confirm_known));
        // A null queryWords gives an empty neutral label; any array, even an empty one, gives the
        // related-questions label.
        builder.neutralAction((queryWords == null) ? "" : "更多相关问题");
        DialogUtil.showBuilderDialog(activity, builder);
    }

    public static void showMessageWithTitle(BaseActivity activity, String title, String message) {
        // A bare null for the String... parameter arrives as a null array, so this path gets the
        // empty neutral label.
        showMessageWithOptions(activity, title, message, null);
    }

    /**
     * Called with no query words, this passes an empty array, not null, so the related-questions
     * label is set.
     */
    public static void showMessageWithOptions(BaseActivity activity, String title, String message, String... queryWords) {
        showProblemDialog(activity, title, message, queryWords, null);
    }


    public static void showPopupText(View anchorView, String text) {
        showPopupTextStyled(anchorView, text, Color.WHITE, R.drawable.popup_background_dark);
    }

    public static void showPopupTextStyled(View anchorView, String text, @ColorInt int textColor, @DrawableRes int backgroundId) {
        TextView customTitle = new ReplaceNameTextView(anchorView.getContext());
        customTitle.setPadding((int) DensityUtil.dp2px(16), (int) DensityUtil.dp2px(16), (int) DensityUtil.dp2px(16), (int) DensityUtil.dp2px(16));
        customTitle.setGravity(Gravity.LEFT);
        // Newlines are collapsed and then doubled, so "a\n\nb\nc" becomes "a\n\nb\n\nc", with one
        // blank line at each break.
        customTitle.setText(text.replaceAll("\n\n", "\n").replaceAll("\n", "\n\n"));
        customTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        customTitle.setTextColor(textColor);

        ScrollView scrollView = new ScrollView(anchorView.getContext());
        scrollView.setScrollbarFadingEnabled(false);
        scrollView.setVerticalScrollBarEnabled(true);
        scrollView.addView(customTitle);

        PopupWindow window = new com.pl.getaway.view.PopupWindow(scrollView,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Outside touches dismiss the popup, and focus lets it take key events.
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        window.setBackgroundDrawable(anchorView.getContext().getResources().getDrawable(backgroundId));
        // A failure to show is printed rather than thrown.
        try {
            window.showAsDropDown(anchorView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
