package app.shared;

import com.pl.getaway.situation.sleep.SleepSituationHandler;
import com.pl.getaway.util.WeekDay;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 睡眠任务（情景）的管理: loads the saved sleep situations, sorted by start time, and picks the one
 * in effect. Among those that apply now, the one with the highest priority wins.
 */
public class SleepSituationManager extends HandlerSearch<SleepSituationHandler> {
    public static final SleepSituationManager INSTANCE = new SleepSituationManager();

    public static SleepSituationManager getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized void reload() {
        handlers.clear();
        handlers.addAll(HandlerSaverUtil.toHandlers(HandlerSaverUtil.loadSleepSavers()));
        // Nulls go before sorting, because the comparator reads each start time.
        for (Iterator<SleepSituationHandler> iterator = handlers.iterator(); iterator.hasNext(); ) {
            if (iterator.next() == null) iterator.remove();
        }
        sortHandlers(handlers);
    }

    @Override
    public synchronized PickedSituation<SleepSituationHandler> findActiveHandler(CalendarDay date, WeekDay today, String time) {
        PickedSituation<SleepSituationHandler> rtn = new PickedSituation<>();
        int min = Integer.MAX_VALUE;
        for (SleepSituationHandler handler : getHandlers()) {
            int wait = handler.canHandleNow(date, today, time, false);
            // -1 marks a handler that applies now; any other result is the wait until it does.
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
    public void sortHandlers(List<SleepSituationHandler> arr) {
        // Ascending by start time string.
        Collections.sort(arr, (o1, o2) -> TimeUtil.compareTimeStrings(o1.getStart(), o2.getStart()));
    }

    /** The sleep situation in effect now, or the wait until the next one. */
    public PickedSituation<SleepSituationHandler> findNextSituation() {
        return pickSuitableSituation();
    }

    public List<SleepSituationHandler> getSleepSituations() {
        return getHandlers();
    }

    public SleepSituationManager getHandlerStore() {
        return this;
    }

    /** Saves a one-time situation that has run out; its caller has already switched it off. */
    public void completeSituation(SleepSituationHandler handler) {
        update(handler);
    }

    public SleepSituationHandler createHandler(String name, boolean holiday, boolean workday, boolean fromEnd,
                                               List<WeekDay> weekDays, String start, String end) {
        return new SleepSituationHandler(name, holiday, workday, fromEnd, weekDays, start, end);
    }

    public SleepSituationHandler buildHandler(String name, boolean holiday, boolean workday, boolean fromEnd,
                                              List<WeekDay> weekDays, String start, String end) {
        return createHandler(name, holiday, workday, fromEnd, weekDays, start, end);
    }

    /** The period, as an unsaved situation, in which settings may be modified. */
    public SleepSituationHandler findNextModifiablePeriod(String name, boolean holiday, boolean workday, boolean fromEnd,
                                                          List<WeekDay> weekDays, String start, String end) {
        return createHandler(name, holiday, workday, fromEnd, weekDays, start, end);
    }
}
