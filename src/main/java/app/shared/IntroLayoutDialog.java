/*
 * Shows the given layout in an AlertDialog under a title, wrapped in a ScrollView so long content
 * can scroll, with one button that dismisses it.
 */
package app.shared;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;

/**
 * 功能介绍对话框：标题加一段介绍布局，可滚动。
 */
public class IntroLayoutDialog {

    public static AlertDialog show(Activity activity, String title, int layoutRes) {
        // Returns null instead of showing, so callers must check the result.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        ScrollView scrollView = new ScrollView(activity);
        // Inflated against the ScrollView with attach false so its layout params are resolved,
        // then added by hand.
        View content = LayoutInflater.from(activity).inflate(layoutRes, scrollView, false);
        scrollView.addView(content);
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(scrollView)
                .setPositiveButton("我知道了", null)
                .show();
    }
}
