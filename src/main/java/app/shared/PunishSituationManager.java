/*
 * Keeps the punish handlers loaded from saved records, sorted by start time, and picks the one
 * that applies at a given date, weekday and time. reload rebuilds the inherited handlers list and
 * findActiveHandler reads it; both are synchronized on the instance. One instance is shared
 * through SingletonHolder. The createHandler and build methods only construct handlers and do not
 * add them to the list.
 */
package app.shared;

import com.pl.getaway.db.situation.PunishHandlerSaver;
import com.pl.getaway.situation.punish.PunishSituationHandler;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.util.WeekDay;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class PunishSituationManager extends HandlerSearch<PunishSituationHandler> {
    /**
     * When set, the next reload converts every loaded handler to the new format once and then
     * clears this flag.
     */
    public static boolean needsFormatConversion;

    public static PunishSituationManager getInstance() {
        return SingletonHolder.get();
    }

    @Override
    public synchronized void reload() {
        handlers.clear();
        handlers.addAll(HandlerSaverUtil.toHandlers(HandlerSaverUtil.loadPunishSavers()));

        // The flag is cleared before converting, so the conversion runs once each time the flag is
        // set. The conversion call sits to the left of ||, so every handler is converted rather
        // than stopping at the first change. All handlers are saved only if any of them changed.
        if (needsFormatConversion) {
            needsFormatConversion = false;
            boolean flag = false;

            for (PunishSituationHandler handler : handlers)
                flag = PunishHandlerSaver.convertToNewFormat(handler) || flag;
            if (flag) saveAll();
        }

        // Null entries are removed before sorting because the comparator calls getStart on each
        // handler.
        for (Iterator<PunishSituationHandler> iterator = handlers.iterator(); iterator.hasNext(); ) {
            if (iterator.next() == null) iterator.remove();
        }

        sortHandlers(handlers);
    }

    @Override
    public synchronized PickedSituation<PunishSituationHandler> findActiveHandler(CalendarDay date, WeekDay today, String time) {
        final PickedSituation<PunishSituationHandler> rtn = new PickedSituation<>();
        if (handlers == null)
            return rtn;
        int min = Integer.MAX_VALUE;
        final boolean isMember = WePayManager.getInstance().isMember();

        // A return of -1 means the handler applies now; any other value is a wait, and the
        // smallest wait is kept. Members get the active handler with the highest priority, and
        // ties keep the one that comes earlier in start order. For other users, the first active
        // handler with priority at most 0 that does not use both interval and total punish time is
        // returned at once, before the minute fields are filled.
        for (PunishSituationHandler left : handlers) {
            final int leftAns = left.canHandleNow(date, today, time, false);
            if (leftAns == -1) {
                if (isMember) {
                    if (rtn.handler == null || rtn.handler.getPriority() < left.getPriority()) {
                        rtn.handler = left;
                    }
                } else {
                    if (!left.isUseIntervalPunishTime() || !left.isUseTotalPunishTime()) {
                        if (left.getPriority() <= 0) {
                            rtn.handler = left;
                            return rtn;
                        }
                    }
                }
            } else
                min = Math.min(min, leftAns);
        }
        // If no handler reports a wait, min stays Integer.MAX_VALUE, and so does nextMinutes.
        // refreshMinutes is also capped at one plus compareTimeStrings of "23:59" against time.
        rtn.refreshMinutes = Math.min(min, 1 + TimeUtil.compareTimeStrings("23:59", time));
        rtn.nextMinutes = min;
        return rtn;
    }

    @Override
    public void sortHandlers(List<PunishSituationHandler> arr) {
        Collections.sort(arr, new Comparator<PunishSituationHandler>() {
            @Override
            public int compare(PunishSituationHandler o1, PunishSituationHandler o2) {
                return TimeUtil.compareTimeStrings(o1.getStart(), o2.getStart());
            }
        });
    }

    public PunishSituationHandler createHandler(
            String punishName,
            List<WeekDay> weekDays,
            String isDailyPunish,
            String punishMinutes,
            String intervalPunishTime,
            String isInterval) {
        return new PunishSituationHandler(punishName, weekDays, isDailyPunish, punishMinutes, intervalPunishTime, isInterval);
    }

    public PunishSituationHandler createHandler(
            String punishName,
            boolean b1,
            boolean b2,
            boolean b3,
            List<WeekDay> weekDays,
            String isDailyPunish,
            String punishMinutes,
            String intervalPunishTime,
            String isInterval) {
        return new PunishSituationHandler(punishName, b1, b2, b3, weekDays, isDailyPunish, punishMinutes, intervalPunishTime, isInterval);
    }

    /**
     * start, end, interval and punish fill createHandler's last four parameters by position.
     */
    public PunishSituationHandler buildNewHandler(String name, List<WeekDay> weekDays, String start, String end,
                                                  String interval, String punish) {
        return createHandler(name, weekDays, start, end, interval, punish);
    }

    public PunishSituationHandler buildHandler(String name, boolean holiday, boolean workday, boolean fromEnd,
                                               List<WeekDay> weekDays, String start, String end, String interval,
                                               String punish) {
        return createHandler(name, holiday, workday, fromEnd, weekDays, start, end, interval, punish);
    }

    public List<PunishSituationHandler> getPunishHandlers() {
        return getHandlers();
    }

    @Override
    public HandlerSearch asRegistry() {
        return this;
    }

    public static class SingletonHolder {

        public static PunishSituationManager INSTANCE = new PunishSituationManager();

        public static PunishSituationManager get() {
            return INSTANCE;
        }
    }
}
