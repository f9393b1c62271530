// Stand-in for the ADSuyi ad SDK core's ADSuyiSingleClickListener: a click listener that drops a
// second click arriving within half a second of the first.
package cn.zalretro.adsuyi.ad.listener;

import android.os.SystemClock;
import android.view.View;

public abstract class ADSuyiSingleClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL = 500;
    private long lastClick;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick < MIN_INTERVAL) {
            return;
        }
        lastClick = now;
        onSingleClick(v);
    }

    public abstract void onSingleClick(View v);
}
