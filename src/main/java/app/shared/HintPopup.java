/*
 * Shows a rounded dark TextView in a non-focusable PopupWindow 4dp below the anchor and returns
 * the popup, or null when nothing is shown. Both a tap on the text and a timer posted for four
 * seconds later close it through dismiss, which does nothing once the popup is closed or the
 * activity is destroyed.
 */
package app.shared;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 在某个控件下方弹出的一句提示，点一下或几秒后消失。
 */
public class HintPopup {

    private static final long SHOW_MILLIS = 4000L;

    /**
     * Shows nothing when the anchor is missing or not attached, or the activity is closing.
     */
    public static PopupWindow show(Activity activity, View anchor, String text) {
        // A null window token means the anchor is not attached to a window yet, so nothing is
        // shown.
        if (activity == null || anchor == null || activity.isFinishing() || anchor.getWindowToken() == null) {
            return null;
        }
        int padding = (int) DensityUtil.dpToPx(10);
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(13);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xE6333333);
        background.setCornerRadius(DensityUtil.dpToPx(6));
        textView.setBackground(background);

        final PopupWindow popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // With the popup not focusable, touches outside it still reach the page behind.
        popup.setOutsideTouchable(true);
        textView.setOnClickListener(v -> dismiss(activity, popup));
        popup.showAsDropDown(anchor, 0, (int) DensityUtil.dpToPx(4));
        // The timer is posted on the TextView itself, and dismiss checks the state again when the
        // timer runs.
        textView.postDelayed(() -> dismiss(activity, popup), SHOW_MILLIS);
        return popup;
    }

    private static void dismiss(Activity activity, PopupWindow popup) {
        if (popup.isShowing() && !activity.isDestroyed()) {
            popup.dismiss();
        }
    }
}
