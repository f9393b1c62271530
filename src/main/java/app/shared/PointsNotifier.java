package app.shared;

import android.content.Context;

/**
 * The points message written as PointsNotifier; it is PointsToast's.
 */
public class PointsNotifier {

    public static void showPointsGained(Context context, int points) {
        PointsToast.showPointsReward(context, points);
    }
}
