package app.shared;

import com.pl.getaway.situation.SituationItem;
import com.pl.getaway.situation.pomodoro.PomodoroSituationHandler;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.util.WeekDay;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 番茄任务（情景）的管理: loads the saved pomodoro situations, sorted by start time. Only the ones
 * in use that start automatically are picked by time. Members may schedule any number of
 * automatic pomodoros; others at most MAX_FREE_AUTO_JOBS ("普通会员上限为3条").
 */
public class PomodoroSituationManager extends HandlerSearch<PomodoroSituationHandler> {
    public static final int MAX_FREE_AUTO_JOBS = 3;
    public static final PomodoroSituationManager INSTANCE = new PomodoroSituationManager();

    public static PomodoroSituationManager getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized void reload() {
        handlers.clear();
        handlers.addAll(HandlerSaverUtil.toHandlers(HandlerSaverUtil.loadPomoSavers()));
        for (Iterator<PomodoroSituationHandler> iterator = handlers.iterator(); iterator.hasNext(); ) {
            if (iterator.next() == null) iterator.remove();
        }
        sortHandlers(handlers);
    }

    @Override
    public synchronized PickedSituation<PomodoroSituationHandler> findActiveHandler(CalendarDay date, WeekDay today, String time) {
        PickedSituation<PomodoroSituationHandler> rtn = new PickedSituation<>();
        int min = Integer.MAX_VALUE;
        for (PomodoroSituationHandler handler : getHandlers()) {
            if (!handler.isIsusing() || !handler.isAutoStart()) {
                continue;
            }
            int wait = handler.canHandleNow(date, today, time, false);
            if (wait == -1) {
                if (rtn.handler == null || rtn.handler.getHandlerPriority() < handler.getHandlerPriority()) {
                    rtn.handler = handler;
                }
            } else {
                min = Math.min(min, wait);
            }
        }
        rtn.refreshMinutes = Math.min(min, 1 + TimeUtil.compareTimeStrings("23:59", time));
        rtn.nextMinutes = min;
        return rtn;
    }

    @Override
    public void sortHandlers(List<PomodoroSituationHandler> arr) {
        Collections.sort(arr, (o1, o2) -> TimeUtil.compareTimeStrings(o1.getStart(), o2.getStart()));
    }

    /** Highest handler priority first. */
    public void sortByPriority(List<SituationItem> items) {
        Collections.sort(items, (o1, o2) -> Integer.compare(o2.getHandlerPriority(), o1.getHandlerPriority()));
    }

    public PomodoroSituationHandler createHandler(String describe, String minutes) {
        return new PomodoroSituationHandler(describe, minutes);
    }

    public PomodoroSituationHandler newHandler(String describe, String minutes) {
        return createHandler(describe, minutes);
    }

    public PomodoroSituationHandler createQuickHandler(String describe, String minutes) {
        return createHandler(describe, minutes);
    }

    public PomodoroSituationHandler createSituation(String describe, String minutes) {
        return createHandler(describe, minutes);
    }

    /**
     * Whether one more automatic pomodoro may be kept: always for members, otherwise while the
     * automatic ones, counting the one being added when isNew, stay within MAX_FREE_AUTO_JOBS.
     */
    public synchronized boolean canAddAutoJob(boolean isNew) {
        if (WePayManager.getInstance().isMember()) {
            return true;
        }
        int count = 0;
        for (PomodoroSituationHandler handler : getHandlers()) {
            if (handler.isAutoStart()) {
                count++;
            }
        }
        return (isNew ? count + 1 : count) <= MAX_FREE_AUTO_JOBS;
    }

    public boolean isVipFeatureAvailable(boolean isNew) {
        return canAddAutoJob(isNew);
    }

    /** Drops what the pomodoro screen had loaded, so the next use reads the saved state. */
    public void release() {
        reset();
    }
}
