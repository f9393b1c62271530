package app.shared;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

/**
 * Counts the reward and pop (interstitial) ads shown, and reports which network filled a shown ad.
 */
public class AdShowTracker {
    private static final AdShowTracker INSTANCE = new AdShowTracker();

    public static AdShowTracker getInstance() {
        return INSTANCE;
    }

    public void onRewardAdShow() {
        PreferenceHelper.putInt("ad_show_count_reward", PreferenceHelper.getInt("ad_show_count_reward", 0) + 1);
    }

    public void onPopAdShow() {
        PreferenceHelper.putInt("ad_show_count_pop", PreferenceHelper.getInt("ad_show_count_pop", 0) + 1);
    }

    /**
     * Reports the network and eCPM of the shown ad; adName, when given, is sent in place of the
     * activity's name.
     */
    public void record(String adName, MediationBaseManager manager, Activity activity) {
        if (manager == null) {
            return;
        }
        MediationAdEcpmInfo info = manager.getShowEcpm();
        if (info == null) {
            return;
        }
        String where = adName != null ? adName : (activity != null ? activity.getClass().getSimpleName() : "");
        Analytics.onEvent("value_ad_show_sdk", where + "_" + info.getSdkName() + "_" + info.getEcpm());
    }
}
