package app.shared;

import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.util.DeviceUtil;

/**
 * The quiet update check at start: at most once a day and only on Wi-Fi, the update service is
 * asked about this package, the same request the manual check in AppUpdateHelper posts. From
 * Android 13 on updates come through the markets, which the manual check offers.
 */
public class UpdateChecker {
    public static final long CHECK_INTERVAL_MILLIS = 24 * 60 * 60 * 1000L;

    public static void check() {
        if (DeviceUtil.isAndroid13Plus || !MobileDataChecker.isWifiConnected()) {
            return;
        }
        long now = System.currentTimeMillis();
        long last = PreferenceHelper.getLong("last_auto_update_check_millis", 0L);
        if (Math.abs(now - last) < CHECK_INTERVAL_MILLIS) {
            return;
        }
        PreferenceHelper.putLong("last_auto_update_check_millis", now);
        MainThreadPoster.getInstance().postMessage(GetAwayApplication.getInstance().getPackageName());
    }
}
