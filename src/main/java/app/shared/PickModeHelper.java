package app.shared;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the float pick chosen in DialogUtil.showPickModeDialog: the target page is opened with the
 * pick settings, which it reads to run the pick over a floating window.
 */
public class PickModeHelper {

    public static final String EXTRA_FLOAT_PICK = "float_pick";
    public static final String EXTRA_PICK_TIMES = "pick_times";
    public static final String EXTRA_PICK_INTERVAL = "pick_interval";
    public static final String EXTRA_STRICK = "strick";

    public static void startPick(Activity activity, int pickTimes, long pickInterval, boolean strick, Class targetActivity) {
        Intent intent = new Intent(activity, targetActivity);
        intent.putExtra(EXTRA_FLOAT_PICK, true);
        intent.putExtra(EXTRA_PICK_TIMES, pickTimes);
        intent.putExtra(EXTRA_PICK_INTERVAL, pickInterval);
        intent.putExtra(EXTRA_STRICK, strick);
        activity.startActivity(intent);
    }
}
