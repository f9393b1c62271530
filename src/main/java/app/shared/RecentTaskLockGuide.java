package app.shared;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pl.getaway.component.Activity.permission.LockRecentTaskActivity;

/**
 * Leads the user to lock the app in the recent-tasks list, so the system does not clear it.
 */
public class RecentTaskLockGuide {

    /**
     * Opens the lock-recent-task guide screen. The view is the row that was tapped.
     */
    public static void show(Activity activity, View view) {
        activity.startActivity(new Intent(view.getContext(), LockRecentTaskActivity.class));
    }
}
