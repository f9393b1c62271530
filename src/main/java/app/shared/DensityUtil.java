/*
 * Static helpers for screens and views. Unit conversions read the system display metrics, while
 * the screen-size methods use the given context's resources, so the two can differ when a context
 * carries its own configuration. The keyboard helpers fetch InputMethodManager from the view's
 * context and do nothing for a null view. Tinting works on a mutated drawable. The layout helpers
 * add one-shot ViewTreeObserver listeners that remove themselves before they call back.
 */
package app.shared;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * 尺寸换算、屏幕尺寸、软键盘与视图的小工具。
 */
public class DensityUtil {

    /**
     * Resources.getSystem() needs no context and ignores app-level display overrides, so
     * conversions work before any context is set; at density 2.75, dpToPx(16) gives 44.
     */
    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static float dpToPx(float dp) {
        return dp * metrics().density;
    }

    public static float dp2px(float dp) {
        return dpToPx(dp);
    }

    public static float dp(float dp) {
        return dpToPx(dp);
    }

    public static float toPx(float dp) {
        return dpToPx(dp);
    }

    /**
     * Rounded to the nearest whole pixel, unlike dpToPx.
     */
    public static float dpToPxRound(float dp) {
        // At density 2.75, 3 dp is 8.25 px and comes back as 8.0.
        return Math.round(dpToPx(dp));
    }

    /**
     * Inverse of dpToPx: at density 3, 90 px gives 30 dp.
     */
    public static float pxToDp(float px) {
        return px / metrics().density;
    }

    public static float px2dp(float px) {
        return pxToDp(px);
    }

    public static float sp2px(float sp) {
        // scaledDensity includes the user's font-size setting, so sp values grow with it while dp
        // values do not.
        return sp * metrics().scaledDensity;
    }

    public static float px2sp(float px) {
        return px / metrics().scaledDensity;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidthDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The int cast truncates: 1080 px at density 2.75 is 392.7 dp and is returned as 392.
        return (int) (dm.widthPixels / dm.density);
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        // Looks up the framework's own status_bar_height dimen by name; an identifier of 0 means
        // it is absent, and 24 dp is used instead.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return res.getDimensionPixelSize(id);
        }
        return (int) dpToPx(24);
    }

    public static boolean isLandscape(Display display) {
        Point size = new Point();
        // getRealSize includes the system bars, so the test uses the whole display; a square
        // display is not counted as landscape.
        display.getRealSize(size);
        return size.x > size.y;
    }

    /**
     * Walks the ContextWrapper chain; null when the context does not belong to an activity.
     */
    public static Activity getActivity(Context context) {
        // Stops at the first Activity found while unwrapping base contexts; a context that is not
        // a ContextWrapper, or a null one, ends the walk with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static Activity getActivity(View view) {
        return view == null ? null : getActivity(view.getContext());
    }

    public static String getString(int resId) {
        // Resolves against the shared ContextHolder context rather than a passed one, so it uses
        // that context's locale and configuration.
        return ContextHolder.getContext().getString(resId);
    }

    public static Drawable tint(Drawable drawable, int color) {
        if (drawable == null) {
            return null;
        }
        // mutate() comes first so the tint does not spread to other drawables that share this
        // one's state; SRC_IN keeps the drawable's alpha and replaces its colours.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        DrawableCompat.setTintMode(wrapped, PorterDuff.Mode.SRC_IN);
        return wrapped;
    }

    public static Drawable tintDrawable(Drawable drawable, int color) {
        return tint(drawable, color);
    }

    /**
     * Puts the drawable left of the text, tinted with the text colour.
     */
    public static void setTintedDrawable(TextView textView, Drawable drawable) {
        // Bounds must be set because setCompoundDrawables, unlike its WithIntrinsicBounds variant,
        // draws with the drawable's current bounds. This call also clears the top, right and
        // bottom slots, and a null drawable clears the left one as well.
        Drawable tinted = tint(drawable, textView.getCurrentTextColor());
        if (tinted != null) {
            tinted.setBounds(0, 0, tinted.getIntrinsicWidth(), tinted.getIntrinsicHeight());
        }
        textView.setCompoundDrawables(tinted, null, null, null);
    }

    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        // Focus is requested first because showSoftInput works on the view that has input focus;
        // SHOW_IMPLICIT lets the system decline to show the keyboard.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the view's window token, so any view in the same window can close the keyboard.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(View view) {
        showKeyboard(view);
    }

    public static void hideSoftInput(View view) {
        hideKeyboard(view);
    }

    public static void requestFocus(EditText editText) {
        focusEditText(editText);
    }

    /**
     * Focuses the field with the cursor at the end and opens the keyboard.
     */
    public static void focusEditText(EditText editText) {
        if (editText == null) {
            return;
        }
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Puts the cursor after the last character; null text counts as empty, placing it at 0.
        editText.setSelection(editText.getText() == null ? 0 : editText.getText().length());
        showKeyboard(editText);
    }

    public static void bindClick(View view, View.OnClickListener listener) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(listener);
    }

    /**
     * Shows the pressed state briefly, then runs onEnd.
     */
    public static void highlightView(View view, Runnable onEnd) {
        if (view == null) {
            return;
        }
        view.setPressed(true);
        // The pressed state is cleared after a fixed 600 ms through the view's own queue, and
        // onEnd runs straight after it on the main thread.
        view.postDelayed(() -> {
            view.setPressed(false);
            if (onEnd != null) {
                onEnd.run();
            }
        }, 600);
    }

    /**
     * Runs once, just before the next draw of the view.
     */
    public static void runOnPreDraw(View view, Runnable runnable) {
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first, so it fires once even if the runnable causes
                // another draw; returning true lets this draw go ahead.
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                runnable.run();
                return true;
            }
        });
    }

    /**
     * Calls back with {width, height} once the view has been laid out; at once when it already is.
     */
    public static void runAfterLayout(View view, Callback2<int[]> callback) {
        // A view counts as ready only when it is laid out with a width above zero; one laid out at
        // zero width waits for the next global layout.
        if (view.isLaidOut() && view.getWidth() > 0) {
            callback.call(new int[]{view.getWidth(), view.getHeight()});
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed before the callback, so later layout passes do not
                // report the size again.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                callback.call(new int[]{view.getWidth(), view.getHeight()});
            }
        });
    }

    public static void getViewSize(View view, Callback2<int[]> callback) {
        runAfterLayout(view, callback);
    }
}
