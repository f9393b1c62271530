package app.shared;

import android.app.Activity;
import android.content.Intent;

import com.pl.getaway.component.Activity.user.RestoreUsageDataActivity;

/**
 * 打开使用记录同步页。
 */
public class ActivityLauncher {

    /**
     * @param withSyncToCloud sync the usage history with the cloud
     * @param withSyncToSD    sync the usage history with the backup on storage
     */
    public static void showSyncUsage(Activity activity, boolean withSyncToCloud, boolean withSyncToSD) {
        Intent intent = new Intent(activity, RestoreUsageDataActivity.class);
        intent.putExtra("withSyncToCloud", withSyncToCloud);
        intent.putExtra("withSyncToSD", withSyncToSD);
        activity.startActivity(intent);
    }

    public static void launch(Activity activity, boolean withSyncToCloud, boolean withSyncToSD) {
        showSyncUsage(activity, withSyncToCloud, withSyncToSD);
    }
}
