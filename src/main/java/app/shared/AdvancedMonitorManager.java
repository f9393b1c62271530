/*
 * Holds one shared, sorted list of app-monitor situations, inherited from HandlerSearch, which
 * reload rebuilds from the stored savers and the other methods read. findActiveHandler scans that
 * list for a situation that applies at a given date, weekday and time, and works out when to look
 * again. The accessor and add/remove methods all lead to the same instance, to its list or to the
 * inherited save and delete. reload, findActiveHandler and getMonitorsForPackage synchronize on
 * the single instance, so those scans never see a half-rebuilt list.
 */
package app.shared;

import android.text.TextUtils;

import com.pl.getaway.situation.appmonitor.AppMonitorSituation;
import com.pl.getaway.util.WeekDay;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * APP监督（单个应用的使用限制）情景的管理。Several of them can be in effect at once, so the
 * pick below only gives the first one that applies.
 */
public class AdvancedMonitorManager extends HandlerSearch<AppMonitorSituation> {

    private static final AdvancedMonitorManager INSTANCE = new AdvancedMonitorManager();

    public static AdvancedMonitorManager getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized void reload() {
        // Clearing first makes a reload replace the list rather than append to it; any null entry
        // from the conversion is removed before sorting, so the scans below need no null checks.
        handlers.clear();
        handlers.addAll(HandlerSaverUtil.toHandlers(HandlerSaverUtil.loadAppMonitorSavers()));
        for (Iterator<AppMonitorSituation> iterator = handlers.iterator(); iterator.hasNext(); ) {
            if (iterator.next() == null) iterator.remove();
        }
        sortHandlers(handlers);
    }

    @Override
    public synchronized PickedSituation<AppMonitorSituation> findActiveHandler(CalendarDay date, WeekDay today, String time) {
        PickedSituation<AppMonitorSituation> rtn = new PickedSituation<>();
        int min = Integer.MAX_VALUE;
        for (AppMonitorSituation situation : getHandlers()) {
            // A wait of -1 marks a situation that applies now, and the first such one in sorted
            // order is kept; any other value is taken as minutes to wait, and only the smallest is
            // kept.
            int wait = situation.canHandleNow(date, today, time, false);
            if (wait == -1) {
                if (rtn.handler == null) {
                    rtn.handler = situation;
                }
            } else {
                min = Math.min(min, wait);
            }
        }
        // If no situation is waiting, min stays Integer.MAX_VALUE, so nextMinutes is MAX_VALUE and
        // refreshMinutes falls back to the end-of-day bound alone.
        rtn.refreshMinutes = Math.min(min, 1 + TimeUtil.compareTimeStrings("23:59", time));
        rtn.nextMinutes = min;
        return rtn;
    }

    /**
     * The manager is its own store.
     */
    public AdvancedMonitorManager getDao() {
        return this;
    }

    public AdvancedMonitorManager getDataSource() {
        return this;
    }

    public List<AppMonitorSituation> getAllSituations() {
        return getHandlers();
    }

    public List<AppMonitorSituation> getAppMonitorSituations() {
        return getHandlers();
    }

    /**
     * The situations that watch the given package (not those set on a category).
     */
    public synchronized List<AppMonitorSituation> getMonitorsForPackage(String packageName) {
        List<AppMonitorSituation> result = new ArrayList<>();
        for (AppMonitorSituation situation : getHandlers()) {
            if (situation.getAdvancedBlackSetting() != null
                    && TextUtils.equals(situation.getAdvancedBlackSetting().packageName, packageName)) {
                result.add(situation);
            }
        }
        return result;
    }

    public void addMonitor(AppMonitorSituation situation) {
        save(situation);
    }

    public void removeMonitor(AppMonitorSituation situation) {
        delete(situation);
    }
}
