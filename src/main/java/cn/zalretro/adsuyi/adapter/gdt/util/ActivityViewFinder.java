package cn.zalretro.adsuyi.adapter.gdt.util;

import android.app.Activity;
import android.view.View;
import android.view.Window;

/**
 * Finds the root of an Activity's view tree.
 */
public class ActivityViewFinder {

    public static View findRootView(Activity activity) {
        if (activity == null) return null;
        Window window = activity.getWindow();
        return window != null ? window.getDecorView() : null;
    }
}
