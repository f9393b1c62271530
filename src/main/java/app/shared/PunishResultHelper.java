package app.shared;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.pl.getaway.component.Activity.punish.PunishResultActivity;
import com.pl.getaway.situation.pomodoro.PomodoroSituationHandler;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Opens the result page (PunishResultActivity) of a finished task: a pomodoro result, given as the
 * handler and the index of the segment reached, or a punish/sleep/pomodoro statistics record. The
 * intent is single-top, so a result that arrives while the page is open reaches onNewIntent, which
 * queues it here; when the page finishes, the next queued result is shown before monitoring goes
 * on.
 */
public class PunishResultHelper {
    public static final ConcurrentLinkedQueue<Intent> pendingIntents = new ConcurrentLinkedQueue<>();

    public static ConcurrentLinkedQueue<Intent> pendingIntents() {
        return pendingIntents;
    }

    public static Intent createIntent(Context context, PomodoroSituationHandler handler, int index, long statisticsId) {
        Intent intent = new Intent(context, PunishResultActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (handler != null) {
            intent.putExtra("pomo_result_json", handler.toJson());
        }
        intent.putExtra("pomo_result_index", index);
        intent.putExtra("punish_statistics_id", statisticsId);
        return intent;
    }

    public static void start(Context context, PomodoroSituationHandler handler, int index, long statisticsId) {
        context.startActivity(createIntent(context, handler, index, statisticsId));
    }

    /**
     * Whether another result waits to be shown. A waiting one is shown at once, so the caller only
     * has to hold back what would follow the last result.
     */
    public static boolean hasPendingResult() {
        Intent next = pendingIntents.poll();
        if (next == null) {
            return false;
        }
        next.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ApplicationHolder.application.startActivity(next);
        return true;
    }

    /**
     * During the first-use guide the first result page is part of the guide, until the guide has
     * shown it once.
     */
    public static boolean isFirstGuiding() {
        return PreferenceHelper.getInt("main_tag_first_guide_show_step", 0) > 0
                && !PreferenceHelper.getBoolean("main_tag_first_guide_had_shown_punish_result_guide", false);
    }

    /** Whether the result page is on top of one of the app's tasks. */
    public static boolean isShowing() {
        ActivityManager am = (ActivityManager) ApplicationHolder.application.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        for (ActivityManager.AppTask task : tasks) {
            ComponentName top = task.getTaskInfo().topActivity;
            if (top != null && PunishResultActivity.class.getName().equals(top.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
