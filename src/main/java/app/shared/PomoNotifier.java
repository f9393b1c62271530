/*
 * Forwards result-page requests for a pomodoro to PunishResultHelper under several names, passing
 * the handler, index and statistics id through unchanged. The two create methods return an Intent
 * for the caller to use, while the show and notify methods have PunishResultHelper start the page
 * itself. isActive and getIntents report PunishResultHelper's showing state and pending intents.
 */
package app.shared;

import android.content.Context;
import android.content.Intent;

import com.pl.getaway.situation.pomodoro.PomodoroSituationHandler;

import java.util.Collection;

/**
 * The result-page calls written as PomoNotifier; they go to PunishResultHelper.
 */
public class PomoNotifier {

    /**
     * createIntent and createPomoPageIntent build the same Intent from the same arguments.
     */
    public static Intent createIntent(Context context, PomodoroSituationHandler handler, int index, long statisticsId) {
        return PunishResultHelper.createIntent(context, handler, index, statisticsId);
    }

    public static Intent createPomoPageIntent(Context context, PomodoroSituationHandler handler, int index, long statisticsId) {
        return PunishResultHelper.createIntent(context, handler, index, statisticsId);
    }

    public static void showPomoPage(Context context, PomodoroSituationHandler handler, int index, long statisticsId) {
        PunishResultHelper.start(context, handler, index, statisticsId);
    }

    public static void showResult(Context context, PomodoroSituationHandler handler, int index, long statisticsId) {
        PunishResultHelper.start(context, handler, index, statisticsId);
    }

    /**
     * Starts the page exactly as showResult and showPomoPage do.
     */
    public static void notifyFinished(Context context, PomodoroSituationHandler handler, int index, long statisticsId) {
        PunishResultHelper.start(context, handler, index, statisticsId);
    }

    public static boolean isActive() {
        return PunishResultHelper.isShowing();
    }

    public static Collection<Intent> getIntents() {
        return PunishResultHelper.pendingIntents();
    }
}
