/*
 * Makes the monitor service reread its settings by sending one broadcast per settings group.
 */
package app.shared;

import android.content.Context;
import android.content.Intent;

/**
 * 一批设置被改写后（采用建议、导入分享的设置），通知监控服务重新读取各项设置。
 */
public class ConfigRefresher {

    /**
     * The actions carry the "fast" build prefix and are sent as implicit broadcasts, in this
     * order.
     */
    private static final String[] SETTING_UPDATE_ACTIONS = {
            "fastpomodoro_setting_update",
            "fastpunish_setting_update",
            "fastsleep_setting_update",
            "fastapp_monitor_setting_update",
            "fastusage_white_list_update",
            "fastcom.pl.getaway.refresh_punish_view",
    };

    public static void reloadSettings(Context context) {
        for (String action : SETTING_UPDATE_ACTIONS) {
            context.sendBroadcast(new Intent(action));
        }
    }

    /**
     * Same as reloadSettings.
     */
    public static void refresh(Context context) {
        reloadSettings(context);
    }
}
