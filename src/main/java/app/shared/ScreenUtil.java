package app.shared;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

/**
 * The screen and size calls written as ScreenUtil. The conversions and lookups are DensityUtil's;
 * only the immersive extra height is worked out here.
 */
public class ScreenUtil {

    public static float dp(float dp) {
        return DensityUtil.dpToPx(dp);
    }

    public static float dp2px(float dp) {
        return DensityUtil.dpToPx(dp);
    }

    public static float dpToPx(float dp) {
        return DensityUtil.dpToPx(dp);
    }

    public static float pxToDp(float px) {
        return DensityUtil.pxToDp(px);
    }

    public static float px2dp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static float spToPx(float sp) {
        return DensityUtil.sp2px(sp);
    }

    public static int getScreenWidth(Context context) {
        return DensityUtil.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return DensityUtil.getScreenHeight(context);
    }

    public static int screenHeight(Context context) {
        return DensityUtil.getScreenHeight(context);
    }

    public static int getScreenWidthDp(Context context) {
        return DensityUtil.getScreenWidthDp(context);
    }

    /**
     * The height the system bars take from the screen: the display's real height less the height
     * the app's metrics report. An immersive (full screen) window gets this much more.
     */
    @SuppressWarnings("deprecation")
    public static int getImmersiveExtraHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics real = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(real);
        return Math.max(0, real.heightPixels - context.getResources().getDisplayMetrics().heightPixels);
    }

    public static Activity getActivity(Context context) {
        return DensityUtil.getActivity(context);
    }

    public static Activity getActivity(View view) {
        return DensityUtil.getActivity(view);
    }

    public static void showKeyboard(View view) {
        DensityUtil.showKeyboard(view);
    }

    public static void hideKeyboard(View view) {
        DensityUtil.hideKeyboard(view);
    }

    public static Drawable tintDrawable(Drawable drawable, int color) {
        return DensityUtil.tintDrawable(drawable, color);
    }
}
