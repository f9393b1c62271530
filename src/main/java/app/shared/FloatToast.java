/*
 * Shows a short text as its own window at the bottom centre of the screen, above other overlay
 * windows, and takes it off after two seconds. show may be called from any thread and hands the
 * work to DelayedRunner.runOnMainThread. showOnMain removes any earlier message, builds a rounded
 * grey TextView, and adds it through WindowManager. The current field is the one message on
 * screen, and the delayed removal acts only while the same view is still current. If addView
 * throws, ToastUtil2.show is used instead.
 */
package app.shared;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 悬浮提示：屏保等悬浮窗之上普通 Toast 可能被挡住，这里把提示作为悬浮窗加在最上层，两秒后移除。
 * Without the overlay permission it falls back to an ordinary toast.
 */
public class FloatToast implements ToastUtil2.Notifier {

    /**
     * One shared instance, so that every caller goes through the same current field and a new
     * message replaces the old one.
     */
    private static final FloatToast INSTANCE = new FloatToast();
    private static final long SHOW_MILLIS = 2000L;

    /**
     * The view last added and not yet removed. It is set only after addView succeeds and is
     * cleared by removeCurrent.
     */
    private View current;

    public static FloatToast getSharedInstance() {
        return INSTANCE;
    }

    @Override
    public void show(String text) {
        DelayedRunner.runOnMainThread(() -> showOnMain(text));
    }

    private void showOnMain(String text) {
        Context context = ContextHolder.getContext();
        if (context == null) {
            return;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The previous message comes off first, so at most one of these windows is on screen at a
        // time.
        removeCurrent(wm);
        TextView view = new TextView(context);
        int padding = (int) DensityUtil.dpToPx(12);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        view.setTextColor(0xFFFFFFFF);
        view.setTextSize(14);
        view.setText(text);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xE6333333);
        background.setCornerRadius(DensityUtil.dpToPx(16));
        view.setBackground(background);

        // TYPE_APPLICATION_OVERLAY is used from API 26 (O) on, and TYPE_PHONE before that. With
        // the not-focusable and not-touchable flags, keys and taps pass to the windows beneath.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // With BOTTOM gravity, y lifts the window 96dp up from the bottom edge.
        lp.y = (int) DensityUtil.dpToPx(96);
        try {
            wm.addView(view, lp);
        } catch (RuntimeException e) {
            // No overlay permission: an ordinary toast is the best that can be done.
            ToastUtil2.show(text);
            return;
        }
        current = view;
        DelayedRunner.postDelayed(() -> {
            // If a newer message has replaced this view, the timer leaves it alone, so a new
            // message always gets its full two seconds.
            if (current == view) {
                removeCurrent(wm);
            }
        }, SHOW_MILLIS);
    }

    private void removeCurrent(WindowManager wm) {
        if (current != null) {
            try {
                wm.removeViewImmediate(current);
            } catch (RuntimeException e) {
                // Already gone.
            }
            // This is cleared even when removal threw, so a view that is already gone is not tried
            // again.
            current = null;
        }
    }
}
