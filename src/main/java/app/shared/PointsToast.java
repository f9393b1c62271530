package app.shared;

import android.content.Context;

/**
 * Tells the user how many points were just added to the balance.
 */
public class PointsToast {

    public static void showPointsReward(Context context, int points) {
        ToastUtil2.show("恭喜获得" + points + "积分~");
    }
}
