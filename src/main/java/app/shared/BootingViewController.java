/*
 * Shows a full-screen overlay while boot-time services start, with a countdown and two status
 * lines for the monitor and the assistant service. One instance holds the view, its layout params
 * and the rotation recorded at first show. show() inflates and adds the view on the first call,
 * and only re-shows and relayouts it afterwards. dismiss() removes it. Callers flip
 * setMonitorStarted and setAssistantStarted and call refreshCountdown repeatedly, which posts
 * updateTask to redraw the text and reports whether two minutes have passed.
 */
package app.shared;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.MonitorTaskService;
import com.pl.getaway.component.directBoot.BootService;
import com.pl.getaway.getaway.fast.R;

public class BootingViewController implements View.OnClickListener {

    /**
     * The instance is created when this holder class is first initialized, which happens on the
     * first getInstance call.
     */
    public static class InstanceHolder{
        public static BootingViewController INSTANCE = new BootingViewController();
        public static BootingViewController getInstance(){
            return INSTANCE;
        }
    }
    public  static BootingViewController getInstance(){
        return BootingViewController.InstanceHolder.getInstance();
    }

    private static final String TAG = "BootingViewController";
    public Context context;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public int rotation;
    public Handler handler;
    public View bootingView;
    public int dotCount = 0;
    public boolean monitorStarted = false;
    public boolean assistantStarted = false;
    public TextView countDownText;
    public TextView detailText;

    /**
     * Uses the application context, so the controller is not tied to an activity; the handler
     * posts work to the main thread.
     */
    public BootingViewController() {
        context = GetAwayApplication.getInstance();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Runs on each click of the confirm area. Every click lengthens the label by one repeated
     * character: the third click, with dotCount at 2, inserts two extra characters between the
     * fixed prefix and suffix. Each click also sends the start-complete broadcast.
     */
    private void animateStartLabel(final TextView startView, View v) {
        startView.setVisibility(View.VISIBLE);
        StringBuilder textBuilder = new StringBuilder();

        textBuilder.append("快马加鞭");
        for (int i = 0; i < dotCount; i++) {
            textBuilder.append("鞭");
        }
        textBuilder.append("启动中");
        startView.setText(textBuilder.toString());
        dotCount++;
        BootService.sendStartCompleteBroadcast();
    }

    public void setMonitorStarted(){
        monitorStarted = true;
    }

    public void setAssistantStarted(){
        assistantStarted = true;
    }

    /**
     * Touches countDownText and detailText, so it must only run after show() has inflated the
     * view.
     */
    public Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            // Seconds left = max(120000, bootTimeoutMillis)/1000 minus the whole seconds elapsed
            // since monitorStartMillis. A 90000 ms timeout is raised to 120 s, so 30 s after start
            // the count is 120 − 30 = 90.
            int count = (int)(Math.max(2 * 60L * 1000L, BootService.bootTimeoutMillis) / 1000L - (SystemClock.elapsedRealtime() - BootService.monitorStartMillis) / 1000L);
            // Negative remainders display as "0".
            countDownText.setText(count <= 0 ? "0" : count + "");
            String bootDetail = "";
            if(monitorStarted){
                bootDetail += "监控后台已启动";
            } else {
                bootDetail += "监控后台启动中";
            }
            bootDetail += "\n";
            if(assistantStarted){
                bootDetail += "辅助服务已启动";
            } else {
                bootDetail += "辅助服务启动中";
            }
            detailText.setText(bootDetail);
        }
    };

    private View getBootingView() {
        return bootingView;
    }

    private int getRotation5() {
        return rotation;
    }

    private WindowManager getWindowManager() {
        return windowManager;
    }

    private WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Clears the reference after removal, so the next show() builds a new view. The accessibility
     * warning appears only after a successful removal, and only when the skip preference is not
     * set.
     */
    public void dismiss() {
        LogUtil2.debugPair(TAG, "remove");
        if (windowManager != null && bootingView != null) {
            try {
                windowManager.removeView(bootingView);
                bootingView = null;
                if(!PrefsUtil.getBoolean("skip_accessibility_permission", false) && !MonitorTaskService.isAccessibilitySettingsOn(context)) {
                    ToastUtil.show("辅助服务已被关闭，请检查设置");
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Resets the countdown start time on every call, including re-shows of an existing view.
     */
    public void show() {
        BootService.monitorStartMillis = SystemClock.elapsedRealtime();
        // The view already exists, so it is only made visible again and given the stored params,
        // on the main thread.
        if (bootingView != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    getBootingView().setVisibility(View.VISIBLE);
                    updateLayout();
                    // Forces a relayout when the display rotation differs from the one recorded
                    // when the view was first built.
                    if (getRotation5() != getWindowManager().getDefaultDisplay().getRotation()) {
                        getBootingView().requestLayout();
                    }
                }
            });
            return;
        }
        bootingView = View.inflate(context, R.layout.view_booting, null);
        final TextView startBtn = (TextView) bootingView.findViewById(R.id.start_now);
        countDownText = (TextView) bootingView.findViewById(R.id.count_down);
        detailText = (TextView) bootingView.findViewById(R.id.boot_detail);
        // The lambda captures startBtn, so every click updates the same label.
        bootingView.findViewById(R.id.guide_confirm_layout).setOnClickListener(v -> BootingViewController.this.animateStartLabel(startBtn, v));
        // Does nothing while layoutParams is still null, as on the very first show; errors are
        // swallowed inside updateLayout.
        updateLayout();

        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int type;
        // The window type depends on the SDK level: API 26 and above use one type, older versions
        // another.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            type = 2038;
        } else {
            type = 2010;
        }
        Point outSize = null;
        int downY = 0;
        if (android.os.Build.VERSION.SDK_INT >= 13) {
            outSize = new Point();
            windowManager.getDefaultDisplay().getSize(outSize);
        } else {
            windowManager.getDefaultDisplay().getWidth();
            windowManager.getDefaultDisplay().getHeight();
        }
        // This rotation is what later show() calls compare against.
        rotation = windowManager.getDefaultDisplay().getRotation();
        // The -2 width and height are overwritten with MATCH_PARENT below, so the overlay covers
        // the whole screen from the top-left corner.
        layoutParams = new WindowManager.LayoutParams(-2, -2, type, 201852672, -3);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.y = downY;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // addView is posted to the main looper. A failure is only printed, which leaves
        // bootingView set but not attached.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    windowManager.addView(getBootingView(), getLayoutParams());
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
    }

    /**
     * Pushes the stored params to the current view; exceptions, such as when the view is not
     * attached, are ignored.
     */
    public void updateLayout() {
        if (layoutParams != null) {
            try {
                windowManager.updateViewLayout(bootingView, layoutParams);
            } catch (Throwable ignore) {
            }
        }
    }


    /**
     * Posts updateTask through the countdown view so it runs on the UI thread. It returns true
     * once more than 120000 ms have passed since monitorStartMillis, unless that value is -1. This
     * threshold does not use bootTimeoutMillis, unlike the displayed count.
     */
    public boolean refreshCountdown() {
        if(countDownText != null) {
            countDownText.post(updateTask);
        }
        return (BootService.monitorStartMillis != -1 && SystemClock.elapsedRealtime() - BootService.monitorStartMillis > 1000L * 2 * 60);
    }
}
