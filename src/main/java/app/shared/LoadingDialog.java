/*
 * A non-cancellable loading dialog built in code: a spinner beside an optional message inside a
 * rounded white box. setMessage hides the text when it is empty, show does nothing for a finishing
 * or destroyed activity, and dismiss ignores a window that is already detached, so callers need no
 * guards around either call. The many show variants each set the message and then show.
 */
package app.shared;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：转圈加一行提示，不可点外部取消。
 */
public class LoadingDialog extends Dialog {

    private final TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        // Neither back nor a tap outside closes it; only dismiss does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // dpToPx gives a float that is cut to whole pixels; the 20 dp padding, 8 dp corners, 36 dp
        // spinner and 16 dp gap all scale with screen density.
        int padding = (int) DensityUtil.dpToPx(20);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(DensityUtil.dpToPx(8));
        layout.setBackground(background);

        ProgressBar progressBar = new ProgressBar(context);
        int size = (int) DensityUtil.dpToPx(36);
        layout.addView(progressBar, new LinearLayout.LayoutParams(size, size));

        messageView = new TextView(context);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setTextSize(15);
        // Hidden until a non-empty message arrives, so the box starts as just the spinner.
        messageView.setVisibility(View.GONE);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = (int) DensityUtil.dpToPx(16);
        layout.addView(messageView, textParams);

        setContentView(layout);
        if (getWindow() != null) {
            // An empty GradientDrawable replaces the window's default background, so only the
            // rounded white box is drawn.
            getWindow().setBackgroundDrawable(new GradientDrawable());
        }
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(int resId) {
        setMessage(getContext().getString(resId));
    }

    /**
     * Shown only while the owning activity is alive; a finishing activity has no window for it.
     */
    @Override
    public void show() {
        Context context = getContext();
        // When the context does not resolve to an activity, the check is skipped and the dialog is
        // shown.
        Activity activity = DensityUtil.getActivity(context);
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return;
        }
        super.show();
    }

    /**
     * Safe to call when not showing or after the activity has gone.
     */
    @Override
    public void dismiss() {
        // Nothing is showing, so there is nothing to close.
        if (!isShowing()) {
            return;
        }
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            // The window was already detached along with its activity.
        }
    }

    /**
     * showText, showWithMessage, showWithText and showLoading all end here.
     */
    public void showMessage(CharSequence message) {
        setMessage(message);
        show();
    }

    public void showMessage(int resId) {
        setMessage(resId);
        show();
    }

    public void showText(CharSequence message) {
        showMessage(message);
    }

    public void showText(int resId) {
        showMessage(resId);
    }

    public void showWithMessage(CharSequence message) {
        showMessage(message);
    }

    public void showWithText(CharSequence message) {
        showMessage(message);
    }

    public void showLoading(CharSequence message) {
        showMessage(message);
    }
}
