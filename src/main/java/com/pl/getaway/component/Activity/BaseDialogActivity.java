/*
 * Sizes an activity window like a centered dialog. Once onCreate has finished, onPostCreate reads
 * the display metrics and applies the width and height returned by two overridable methods.
 * Subclasses change the size by overriding getDialogWidth or getDialogHeight rather than touching
 * window attributes.
 */
package com.pl.getaway.component.Activity;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.pl.getaway.getaway.fast.R;

public class BaseDialogActivity extends BaseActivity {

    /**
     * Takes 90% of the screen width, truncated by the int cast. For example, 1080 px gives 972,
     * and 1079 px gives 971.1, stored as 971.
     */
    public int getDialogWidth(DisplayMetrics dm) {
        return (int) (dm.widthPixels * 0.9);
    }

    /**
     * By default the window height follows its content.
     */
    public int getDialogHeight(DisplayMetrics dm) {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public void applyDialogLayout() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        final DisplayMetrics dm = new DisplayMetrics();
        // The window manager comes through BaseDialogSensorHook, and its default display fills dm
        // with the screen size passed to both size methods.
        WindowManager wm = (WindowManager) BaseDialogSensorHook.hookActivityService(this, Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        layoutParams.width = getDialogWidth(dm);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.height = getDialogHeight(dm);
        getWindow().setAttributes(layoutParams);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().getAttributes().windowAnimations = R.anim.anim_scale_in;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        applyDialogLayout();
    }

    /**
     * Both helpers only pass the activity and service name on to BaseDialogSensorHook.
     */
    public static Object fetchService(BaseDialogActivity activity, String name) {
        return BaseDialogSensorHook.hookContextService(activity, name);
    }

    public static Object fetchServiceOrNull(BaseDialogActivity activity, String name) {
        return BaseDialogSensorHook.hookContextWrapperService(activity, name);
    }
}
