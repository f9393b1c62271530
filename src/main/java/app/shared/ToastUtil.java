/*
 * Every method here ends in one of two places: the four-argument showSnackbar, which anchors a
 * Snackbar at the given view, or ToastUtil2, which posts a toast to the main thread. The
 * view-taking variants differ only in name. The int forms first turn a string resource into text
 * through the view's context. Only showSnackbar decides the length, the action and the toast
 * fallback.
 */
package app.shared;

import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

/**
 * Messages shown at a view as a Snackbar, optionally with one action. The calls without a view are
 * plain toasts and go to ToastUtil2. A view that has no window parent to hold a Snackbar gets a
 * toast instead.
 */
public class ToastUtil {
    /**
     * This is fixed Chinese text, not a string resource, so showNetworkUnavailable shows it in
     * this language whatever the device locale is.
     */
    public static final String NETWORK_UNAVAILABLE = "无网络连接，请稍后再试~";

    public static void show(CharSequence text) {
        ToastUtil2.show(text);
    }

    public static void showToast(CharSequence text) {
        ToastUtil2.show(text);
    }

    public static void showDuration(CharSequence text, int duration) {
        ToastUtil2.showWithDuration(text, duration);
    }

    public static void showError(Throwable e) {
        ToastUtil2.showError(e);
    }

    public static void showError(String prefix, Throwable e) {
        ToastUtil2.showError(prefix, e);
    }

    public static void showText(View view, CharSequence text) {
        showSnackbar(view, text, null, null);
    }

    public static void showRes(View view, int resId) {
        // The view must not be null, because its context resolves the resource before showSnackbar
        // can fall back to a toast.
        showText(view, view.getContext().getString(resId));
    }

    public static void show(View view, int resId) {
        showRes(view, resId);
    }

    public static void showToast(View view, int resId) {
        showRes(view, resId);
    }

    public static void showSnack(View view, int resId) {
        showRes(view, resId);
    }

    public static void showSnackbar(View view, int resId) {
        showRes(view, resId);
    }

    public static void showSnackbar(View view, CharSequence text) {
        showText(view, text);
    }

    public static void showSnackbarRes(View view, int resId) {
        showRes(view, resId);
    }

    public static void showOnView(View view, int resId) {
        showRes(view, resId);
    }

    public static void showNear(View view, int resId) {
        showRes(view, resId);
    }

    public static void showMessage(View view, int resId) {
        showRes(view, resId);
    }

    public static void showTip(View view, int resId) {
        showRes(view, resId);
    }

    public static void showAt(View view, int resId) {
        showRes(view, resId);
    }

    public static void showInfo(View view, CharSequence text) {
        showText(view, text);
    }

    public static void showNetworkUnavailable(View view) {
        showText(view, NETWORK_UNAVAILABLE);
    }

    public static void showWithAction(View view, CharSequence text, CharSequence actionText, View.OnClickListener action) {
        showSnackbar(view, text, actionText, action);
    }

    public static void showWithAction(View view, int textRes, CharSequence actionText, View.OnClickListener action) {
        showSnackbar(view, view.getContext().getString(textRes), actionText, action);
    }

    public static void showWithAction(View view, int textRes, int actionRes, View.OnClickListener action) {
        showSnackbar(view, view.getContext().getString(textRes), view.getContext().getString(actionRes), action);
    }

    public static void showTextWithAction(View view, CharSequence text, int actionRes, View.OnClickListener action) {
        showSnackbar(view, text, view.getContext().getString(actionRes), action);
    }

    public static void showTextWithActionText(View view, CharSequence text, CharSequence actionText, View.OnClickListener action) {
        showSnackbar(view, text, actionText, action);
    }

    /** A Snackbar at the view, long enough to reach its action when it has one. */
    public static void showSnackbar(View view, CharSequence text, CharSequence actionText, View.OnClickListener action) {
        Snackbar snackbar;
        try {
            // Snackbar.make walks up from the view to a CoordinatorLayout or the window's content
            // frame. It throws IllegalArgumentException when it finds neither, as with a view that
            // is not attached yet.
            snackbar = Snackbar.make(view, text, action == null ? Snackbar.LENGTH_SHORT : Snackbar.LENGTH_LONG);
        } catch (IllegalArgumentException noParent) {
            // The toast keeps the chosen length but drops the action: showWithAction(detachedView,
            // "Deleted", "Undo", l) shows "Deleted" as a long toast, and there is no undo to tap.
            ToastUtil2.showWithDuration(text, action == null ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
            return;
        }
        // actionText is used only with a listener. Text given with a null action shows no button,
        // and the Snackbar stays short.
        if (action != null) {
            snackbar.setAction(actionText, action);
        }
        snackbar.show();
    }
}
