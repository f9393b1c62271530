/*
 * Reuses CheckJobActivity's screen for a chosen set of statistics records over a date range: start
 * passes only the records' ids as a JSON array, with the start day in the parent's date extra and
 * the end day in its own. loadSavers queries each id back from the database, getTitleText shows
 * the range, and showTodo turns the to-do list off.
 */
package com.pl.getaway.component.Activity.statistics;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.pl.getaway.db.PunishStatisticsSaver;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.shared.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The records of one kind of job over a period of the statistics, opened from the statistics of
 * that kind.
 */
public class CheckJobInStatsticsActivity extends CheckJobActivity {
    public static final String EXTRA_TYPE = "extra_statistics_type";
    public static final String EXTRA_END_DATE = "extra_check_job_end_date";
    public static final String EXTRA_SAVERS_JSON = "extra_statistics_savers_json";

    public static void start(Activity activity, String type, CalendarDay startDay, CalendarDay endDay, List<PunishStatisticsSaver> savers) {
        Intent intent = new Intent(activity, CheckJobInStatsticsActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_DATE, startDay);
        intent.putExtra(EXTRA_END_DATE, endDay);
        // Only ids travel in the intent; the records are re-read from the database in loadSavers.
        List<Long> ids = new ArrayList<>();
        for (PunishStatisticsSaver saver : savers) {
            ids.add(saver.getId());
        }
        intent.putExtra(EXTRA_SAVERS_JSON, JSON.toJSONString(ids));
        activity.startActivity(intent);
    }

    @Override
    public String getTitleText() {
        CalendarDay end = getIntent().getParcelableExtra(EXTRA_END_DATE);
        // A single day when there is no end or it equals the start; otherwise the formatted range
        // of both days.
        if (end == null || end.equals(date)) {
            return TimeUtil.formatCalendarDay(date);
        }
        return TimeUtil.formatDateRange(date, end);
    }

    @Override
    public List<PunishStatisticsSaver> loadSavers() {
        List<PunishStatisticsSaver> savers = new ArrayList<>();
        // When parsing gives null the list stays empty; null ids and ids no longer found are
        // skipped, so the result can be shorter than the list given to start.
        List<Long> ids = JSON.parseArray(getIntent().getStringExtra(EXTRA_SAVERS_JSON), Long.class);
        if (ids != null) {
            for (Long id : ids) {
                PunishStatisticsSaver saver = id == null ? null : PunishStatisticsSaver.queryPunishStatisticsSaver(id);
                if (saver != null) {
                    savers.add(saver);
                }
            }
        }
        return savers;
    }

    @Override
    public boolean showTodo() {
        // The to-do list never shows here, even when the range includes today.
        return false;
    }
}
