// Stand-in for the ADSuyi ad SDK core's ADSSPAutoCloseView: a countdown label ("N 秒后自动关闭")
// that tells its listener when the time is up.
package cn.zalretro.adsuyi.ad.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class ADSSPAutoCloseView extends TextView {

    public interface AutoCloseListener {
        void onAutoClose();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int remaining;
    private AutoCloseListener autoCloseListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (remaining <= 0) {
                if (autoCloseListener != null) {
                    autoCloseListener.onAutoClose();
                }
                return;
            }
            setText(remaining + " 秒后自动关闭");
            remaining--;
            handler.postDelayed(this, 1000);
        }
    };

    public ADSSPAutoCloseView(Context context, int time) {
        super(context);
        remaining = Math.max(0, time);
        setTextColor(Color.WHITE);
        setBackgroundColor(0x99000000);
    }

    public void setAutoCloseListener(AutoCloseListener listener) {
        this.autoCloseListener = listener;
    }

    public void start() {
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(tick);
    }
}
