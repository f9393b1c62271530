package app.shared;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows toasts from any thread: each call is posted to the main thread. While a Notifier is set
 * (a punish view sets its own floating toaster while it is bound), the text goes to it instead of a
 * system Toast, which would be hidden under the punish window.
 */
public class ToastUtil2 {

    /** Shows a text in place of a system toast. */
    public interface Notifier {
        void show(String text);
    }

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static volatile Notifier notifier;
    public static Toast lastToast;

    public static void setNotifier(Notifier newNotifier) {
        notifier = newNotifier;
    }

    public static void showWithDuration(CharSequence text, int duration) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        final String message = text.toString();
        mainHandler.post(() -> {
            Notifier current = notifier;
            if (current != null) {
                current.show(message);
                return;
            }
            Context context = ApplicationHolder.application;
            if (context == null) {
                return;
            }
            // Only the newest toast stays: a queue of old ones would outlive what they report.
            if (lastToast != null) {
                lastToast.cancel();
            }
            lastToast = Toast.makeText(context, message, duration);
            lastToast.show();
        });
    }

    public static String getString(int resId) {
        return ApplicationHolder.application.getString(resId);
    }

    /** The prefix followed by the error's message, or its class name when it has none. */
    public static String errorText(String prefix, Throwable e) {
        String reason = e == null ? "" : (TextUtils.isEmpty(e.getMessage()) ? e.getClass().getSimpleName() : e.getMessage());
        return (prefix == null ? "" : prefix) + reason;
    }

    public static void show(CharSequence text) {
        showWithDuration(text, Toast.LENGTH_SHORT);
    }

    public static void show(int resId) {
        show(getString(resId));
    }

    public static void showShort(CharSequence text) {
        show(text);
    }

    public static void showText(CharSequence text) {
        show(text);
    }

    public static void showToast(CharSequence text) {
        show(text);
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void showToastText(CharSequence text) {
        show(text);
    }

    public static void e(CharSequence text) {
        show(text);
    }

    public static void showRes(int resId) {
        show(resId);
    }

    public static void showTextRes(int resId) {
        show(resId);
    }

    public static void showToastRes(int resId) {
        show(resId);
    }

    public static void showResToast(int resId) {
        show(resId);
    }

    public static void showByResId(int resId) {
        show(resId);
    }

    public static void showResource(int resId) {
        show(resId);
    }

    public static void showLong(CharSequence text) {
        showWithDuration(text, Toast.LENGTH_LONG);
    }

    public static void showLongToast(CharSequence text) {
        showLong(text);
    }

    public static void showTextFor(CharSequence text, int duration) {
        showWithDuration(text, duration);
    }

    public static void showToastWithDuration(CharSequence text, int duration) {
        showWithDuration(text, duration);
    }

    public static void showError(Throwable e) {
        show(errorText(null, e));
    }

    public static void showError(String prefix, Throwable e) {
        show(errorText(prefix, e));
    }

    public static void showException(Throwable e) {
        showError(e);
    }

    public static void showErrorToast(String text) {
        show(text);
    }

    public static void showErrorToast(String prefix, Throwable e) {
        showError(prefix, e);
    }

    public static void showWithError(String prefix, Throwable e) {
        showError(prefix, e);
    }

    public static void showToastWithError(String prefix, Throwable e) {
        showError(prefix, e);
    }

    public static void showErrorWithPrefix(String prefix, Throwable e) {
        showError(prefix, e);
    }

    public static void showErrorWithMessage(String prefix, Throwable e) {
        showError(prefix, e);
    }
}
