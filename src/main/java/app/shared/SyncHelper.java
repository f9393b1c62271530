package app.shared;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pl.getaway.component.Activity.user.RestoreDataActivity;

/**
 * Opens the data sync screen after a login. With saveFromLocalToCloud the screen uploads the local
 * data at once; otherwise the user chooses the direction. showSyncUsageAfter offers the usage
 * history sync when it is done.
 */
public class SyncHelper {

    public static void sync(Context context, boolean saveFromLocalToCloud, boolean showSyncUsageAfter) {
        Intent intent = new Intent(context, RestoreDataActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("startSaveFromLocalToCloud", saveFromLocalToCloud);
        intent.putExtra("show_sync_usage_after", showSyncUsageAfter);
        context.startActivity(intent);
    }
}
