/*
 * Shows a small floating overlay view through the WindowManager, places it at a position saved per
 * screen orientation in preferences, and can slide it sideways to the nearer side of the screen.
 * All window work goes through a Handler bound to the main looper. showFloatView inflates and adds
 * the view once; later calls only show it again and re-snap it after a rotation. snapToEdge starts
 * the slide, and FloatHandler repeats small moveTo steps until the target x is reached.
 * showFloatView must run before snapToEdge or moveTo, since they use the layoutParams and density
 * it sets.
 */
package com.pl.getaway.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pl.getaway.getaway.fast.R;

import app.shared.PreferenceHelper;

public class CloseFloatNoticeTipViewController implements View.OnClickListener {
    public View floatView;
    public WindowManager.LayoutParams layoutParams;
    public WindowManager windowManager;
    public Context context;
    public float offsetX;
    public float offsetY;
    public int lastRotation;
    /**
     * True from the start of a snap until the slide reaches its target x.
     */
    public boolean animating;
    public float density = 0;
    public ImageView floatImage;
    public TextView floatText;
    /**
     * Built on the main looper, so posted window changes and animation steps run on the UI thread.
     */
    public Handler handler;

    public CloseFloatNoticeTipViewController(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        handler = new CloseFloatNoticeTipViewController.FloatHandler(Looper.getMainLooper());
    }

    protected class FloatHandler extends Handler {

        public FloatHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Message code 10010 carries the target x as an Integer in obj; each handled message
            // moves one step and schedules the next.
            if (msg.what == 10010) {

                int targetX = (Integer) msg.obj;
                if (targetX == 0) {
                    //当目标位置为屏幕边缘的时候，持续向左移动
                    layoutParams.x -= 10 * density;
                    // The step is 10 * density pixels, and the compound assignment casts the float
                    // result back to int: with density 2.75 and x at 100, x becomes (int) 72.5 =
                    // 72.
                    if (layoutParams.x < 0) {
                        layoutParams.x = 0;
                    }
                } else {
                    //当目标位置为屏幕边缘的时候，持续向右移动
                    layoutParams.x += 10 * density;
                    // Clamping on either side lets x land exactly on the target, so the equality
                    // check below can end the loop.
                    if (layoutParams.x > targetX) {
                        layoutParams.x = targetX;
                    }
                }
                // moveTo subtracts offsetX and offsetY from these values before applying them.
                moveTo(layoutParams.x, layoutParams.y);
                if (layoutParams.x != targetX) {
                    // The next step runs after 10 ms; with density 2.75 an 810-pixel slide takes
                    // 30 steps.
                    handler.sendMessageDelayed(handler.obtainMessage(10010, targetX), 10);
                } else {
                    animating = false;
                }
            }
        }
    }

    private void onContentClick(View view) {
        removeFloatView();
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 吸附到边缘
     */
    public final void snapToEdge() {
        handler.post(() -> {
            animating = true;
            lastRotation = windowManager.getDefaultDisplay().getRotation();
            //吸附到屏幕边缘
            int width;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                Point point = new Point();
                windowManager.getDefaultDisplay().getSize(point);
                width = point.x;
            } else {
                width = windowManager.getDefaultDisplay().getWidth();
                windowManager.getDefaultDisplay().getHeight();
            }
            int lastX, lastY;
            // Rotations 0 and 2 read the portrait keys and all others the landscape keys; the
            // current layout position is the fallback when nothing is saved.
            if (lastRotation == 0 || lastRotation == 2) {
                //竖屏
                lastX = PreferenceHelper.getInt("float_view_port_x", layoutParams.x);
                lastY = PreferenceHelper.getInt("float_view_port_y", layoutParams.y);
            } else {
                //横屏
                lastX = PreferenceHelper.getInt("float_view_land_x", layoutParams.x);
                lastY = PreferenceHelper.getInt("float_view_land_Y", layoutParams.y);
            }
            layoutParams.x = lastX;
            layoutParams.y = lastY;
            // Picks a side by the midpoint: on a 1080-pixel-wide screen x = 600 slides to 1080,
            // while x = 540 is not past 540 and slides to 0.
            int targetX = layoutParams.x > width / 2 ? width : 0;
            handler.sendMessage(handler.obtainMessage(10010, targetX));
        });
    }

    public void removeFloatView() {

        if (this.windowManager != null && floatView != null) {
            try {
                this.windowManager.removeView(floatView);
                // Cleared only after a successful removal, so the next showFloatView inflates a
                // new view; if removeView throws, the old reference stays.
                floatView = null;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * While a view exists, only makes it visible, pushes the current layout and re-snaps if the
     * display rotation differs from the last one recorded.
     */
    public void showFloatView() {
        if (floatView != null) {
            handler.post(() -> {
                floatView.setVisibility(View.VISIBLE);
                refreshLayout();
                if (lastRotation != windowManager.getDefaultDisplay().getRotation()) {
                    snapToEdge();
                }
            });
            return;

        }
        floatView = View.inflate(context, R.layout.view_float, null);
        floatImage = floatView.findViewById(R.id.float_image);
        floatText = floatView.findViewById(R.id.float_text);
        refreshLayout();

        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // Stored for the pixel step size of the snap animation.
        density = metrics.density;

        floatView.setOnClickListener(this::onContentClick);
        int type;
        // API 26 and up use the application overlay type; TYPE_PHONE is used below API 19, on API
        // 24 and 25, or on API 23 when Settings.canDrawOverlays allows it; the toast type covers
        // API 19 to 22 and API 23 without that permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //8.0新特性
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            //6.0-7.0
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(context)) || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                //4.4
                type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        }
        //窗口初始位置
        int width;
        int height;
        //获取手机屏幕的宽度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point point = new Point();
            windowManager.getDefaultDisplay().getSize(point);
            width = point.x;
            height = point.y;
        } else {
            width = windowManager.getDefaultDisplay().getWidth();
            height = windowManager.getDefaultDisplay().getHeight();
        }
        int lastX, lastY;
        lastRotation = windowManager.getDefaultDisplay().getRotation();
        // Without a saved position the view starts at x = screen width and half the screen height,
        // for example (1080, 1170) on a 1080 by 2340 screen.
        if (lastRotation == 0 || lastRotation == 2) {
            //竖屏
            lastX = PreferenceHelper.getInt("float_view_port_x", width);
            lastY = PreferenceHelper.getInt("float_view_port_y", height / 2);
        } else {
            //横屏
            lastX = PreferenceHelper.getInt("float_view_land_x", width);
            lastY = PreferenceHelper.getInt("float_view_land_Y", height / 2);
        }

        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT
                , WindowManager.LayoutParams.WRAP_CONTENT, type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                , PixelFormat.TRANSLUCENT);
        // Top-left gravity makes x and y plain pixel offsets from the screen's top-left corner,
        // which the snap targets 0 and width rely on.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = lastX;
        layoutParams.y = lastY;
        // Adding is posted to the main thread; a failure is only printed and leaves the view
        // unadded.
        handler.post(() -> {
            try {
                windowManager.addView(floatView, layoutParams);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        });
    }

    public void refreshLayout() {
        floatImage.setVisibility(View.VISIBLE);
        floatText.setVisibility(View.VISIBLE);
        // On the first call from showFloatView layoutParams is still null, so only visibility is
        // set; update failures are ignored.
        if (layoutParams != null) {
            try {
                WindowManager.LayoutParams params = layoutParams;
                windowManager.updateViewLayout(floatView, params);
            } catch (Throwable ignore) {
            }
        }
    }

    public final void moveTo(float rawX, float rawY) {
        WindowManager.LayoutParams params = layoutParams;
        // The window position is the given point minus offsetX and offsetY; with both at their
        // initial 0 the point is used as is.
        params.x = (int) (rawX - offsetX);
        params.y = (int) (rawY - offsetY);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        try {
            windowManager.updateViewLayout(floatView, params);
        } catch (Throwable ignore) {
        }
    }

}
