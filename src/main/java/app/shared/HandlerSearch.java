package app.shared;

import com.pl.getaway.situation.SituationItem;
import com.pl.getaway.util.WeekDay;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 情景（任务）管理的基类：持有已保存的情景，按当前时间挑出正在生效的那个，并负责保存与删除。
 * Subclasses load their own saver type in reload and decide which active handler wins in
 * findActiveHandler.
 */
public abstract class HandlerSearch<T extends SituationItem> extends SituationManager<T> {

    public final List<T> handlers = new ArrayList<>();

    private boolean loaded;

    /**
     * Rebuilds handlers from the saved data.
     */
    public abstract void reload();

    /**
     * The handler in effect at the given date, week day and "HH:mm" time, with the minutes to wait
     * for the next one.
     */
    public abstract PickedSituation<T> findActiveHandler(CalendarDay date, WeekDay today, String time);

    /**
     * Keeps the given order unless a subclass sorts.
     */
    public void sortHandlers(List<T> arr) {
    }

    public HandlerSearch asRegistry() {
        return this;
    }

    private synchronized void ensureLoaded() {
        if (!loaded) {
            loaded = true;
            reload();
        }
    }

    public synchronized List<T> getHandlers() {
        ensureLoaded();
        return handlers;
    }

    public List<T> getSituations() {
        return getHandlers();
    }

    public List<T> getAll() {
        return getHandlers();
    }

    public List<T> getAllHandlers() {
        return getHandlers();
    }

    public List<T> getSituationHandlers() {
        return getHandlers();
    }

    public List<T> getHandlerList() {
        return getHandlers();
    }

    public List<T> getSituationList() {
        return getHandlers();
    }

    /**
     * Drops what is held and reads the saved data again.
     */
    public synchronized void reset() {
        loaded = true;
        reload();
    }

    public void refresh() {
        reset();
    }

    public void loadHandlers() {
        reset();
    }

    public void sort(List<T> arr) {
        sortHandlers(arr);
    }

    /**
     * Writes every held handler to the local database.
     */
    public synchronized void saveAll() {
        HandlerSaverUtil.saveLocalAll(HandlerSaverUtil.toSavers(handlers));
    }

    /**
     * Saves the handler locally, and to the cloud when logged in, adding it if it is not held yet.
     */
    public synchronized void save(T handler) {
        ensureLoaded();
        HandlerSaverUtil.saveHandlerAndSync(handler);
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
        sortHandlers(handlers);
    }

    public void saveHandler(T handler) {
        save(handler);
    }

    public void saveSituation(T handler) {
        save(handler);
    }

    public void update(T handler) {
        save(handler);
    }

    public void updateHandler(T handler) {
        save(handler);
    }

    public void add(T handler) {
        save(handler);
    }

    public void addHandler(T handler) {
        save(handler);
    }

    public void insertHandler(T handler) {
        save(handler);
    }

    public void addSituation(T handler) {
        save(handler);
    }

    /**
     * Removes the handler and deletes its saved row (and the cloud copy when logged in).
     */
    public synchronized void delete(T handler) {
        ensureLoaded();
        handlers.remove(handler);
        HandlerSaver saver = handler.getHandlerSaver();
        if (saver != null) {
            saver.delete();
        }
    }

    public void deleteHandler(T handler) {
        delete(handler);
    }

    public void removeSituation(T handler) {
        delete(handler);
    }

    /**
     * Deletes each of the given handlers (used to clear out the sample tasks before new ones are
     * made).
     */
    public synchronized void replaceAll(List<T> toReplace) {
        if (toReplace == null) {
            return;
        }
        for (T handler : new ArrayList<>(toReplace)) {
            delete(handler);
        }
    }

    /**
     * The handler in effect now, by the synced clock.
     */
    public PickedSituation<T> pickSuitableSituation() {
        Now now = Now.get();
        return findActiveHandler(now.date, now.weekDay, now.time);
    }

    public PickedSituation<T> getPickedSituation() {
        return pickSuitableSituation();
    }

    public PickedSituation<T> findHandler(CalendarDay date, WeekDay today, String time) {
        return findActiveHandler(date, today, time);
    }

    public PickedSituation<T> findSituation(CalendarDay date, WeekDay today, String time) {
        return findActiveHandler(date, today, time);
    }

    /**
     * Like pickSuitableSituation, among only the handlers the filter accepts: the first that
     * applies now wins, and otherwise the shortest wait is given.
     */
    public synchronized PickedSituation<T> search(Predicate<T, Boolean> filter) {
        Now now = Now.get();
        PickedSituation<T> rtn = new PickedSituation<>();
        int min = Integer.MAX_VALUE;
        for (T handler : getHandlers()) {
            if (handler == null || !Boolean.TRUE.equals(filter.call(handler))) {
                continue;
            }
            int wait = handler.canHandleNow(now.date, now.weekDay, now.time, false);
            if (wait == -1) {
                if (rtn.handler == null) {
                    rtn.handler = handler;
                }
            } else {
                min = Math.min(min, wait);
            }
        }
        rtn.refreshMinutes = Math.min(min, 1 + TimeUtil.compareTimeStrings("23:59", now.time));
        rtn.nextMinutes = min;
        return rtn;
    }

    /**
     * The picked handler (null when none applies), the minutes until the pick should be made
     * again, and the minutes until the next handler starts (Integer.MAX_VALUE when none is
     * waiting).
     */
    public static class PickedSituation<T> {
        public T handler;
        public int refreshMinutes;
        public int nextMinutes = Integer.MAX_VALUE;
    }

    private static class Now {
        CalendarDay date;
        WeekDay weekDay;
        String time;

        static Now get() {
            long millis = TimeUtil.getSyncedTimeMillis();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(millis);
            Now now = new Now();
            now.date = CalendarDay.from(calendar);
            now.weekDay = WeekDay.getWeekDays()[calendar.get(Calendar.DAY_OF_WEEK) - 1];
            now.time = String.format(Locale.US, "%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            return now;
        }
    }
}
