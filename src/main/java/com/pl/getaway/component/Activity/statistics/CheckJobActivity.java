/*
 * Shows one day's job records: onCreate reads the date from the intent, builds a toolbar and an
 * empty container in code, and refresh fills the container with a CheckJobFragment. The fragment
 * gets three lists derived from the day's PunishStatisticsSaver records: done pomodoros and sleeps
 * paired with their decoded task, punish records grouped by task, and, only when the day is today,
 * tasks still to start. Subclasses change which records load, the title and whether the to-do list
 * appears by overriding loadSavers, getTitleText and showTodo; refresh is also the Host callback
 * that rebuilds the fragment.
 */
package com.pl.getaway.component.Activity.statistics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.db.PunishStatisticsSaver;
import com.pl.getaway.network.bean.JobTagBean;
import com.pl.getaway.situation.BaseSituationHandler;
import com.pl.getaway.situation.pomodoro.PomodoroSituationHandler;
import com.pl.getaway.situation.punish.PunishSituationHandler;
import com.pl.getaway.situation.sleep.SleepSituationHandler;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.shared.PomodoroSituationManager;
import app.shared.SleepSituationManager;
import app.shared.TimeUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The jobs of one day: the pomodoros and sleeps done, the supervision tasks with their punishes,
 * and, for today, the pomodoros and sleeps still to come.
 */
public class CheckJobActivity extends BaseActivity implements CheckJobFragment.Host {
    /**
     * Key of the CalendarDay extra; start puts it and onCreate reads it back as a Parcelable.
     */
    public static final String EXTRA_DATE = "extra_check_job_date";

    /**
     * Set in onCreate before the title and lists are built, since getTitleText, loadSavers and
     * showTodo all read it.
     */
    public CalendarDay date;
    /**
     * Id of the fragment container, generated in onCreate because the layout is made in code;
     * refresh replaces the fragment inside it.
     */
    private int containerId;

    public static void start(Activity activity, CalendarDay date) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, CheckJobActivity.class);
        intent.putExtra(EXTRA_DATE, date);
        activity.startActivity(intent);
    }

    /** The done pomodoros and sleeps, each with the task it ran. */
    @NonNull
    public static List<Pair<PunishStatisticsSaver, BaseSituationHandler>> buildDonePairs(List<PunishStatisticsSaver> savers) {
        // A null input gives an empty list rather than null.
        List<Pair<PunishStatisticsSaver, BaseSituationHandler>> pairs = new ArrayList<>();
        if (savers == null) {
            return pairs;
        }
        for (PunishStatisticsSaver saver : savers) {
            String type = saver.getType();
            // Sleep records match the type exactly and pomodoro records by prefix, so every type
            // starting with statistics_type_pomodoro counts; records of other types are left out.
            if (TextUtils.equals(type, "statistics_type_sleep")) {
                pairs.add(Pair.create(saver, SleepSituationHandler.creatFromJson(saver.getTask_detail())));
            } else if (type != null && type.startsWith("statistics_type_pomodoro")) {
                pairs.add(Pair.create(saver, PomodoroSituationHandler.creatFromJsonNullable(saver.getTask_detail())));
            }
        }
        return pairs;
    }

    /** The punishes of supervision tasks, grouped by the task that gave them. */
    @NonNull
    public static List<Pair<PunishSituationHandler, List<PunishStatisticsSaver>>> buildMonitorPairs(List<PunishStatisticsSaver> savers) {
        // Keyed by the task JSON text, so records with equal task_detail strings fall into one
        // group; LinkedHashMap keeps groups in the order their first record appears.
        Map<String, List<PunishStatisticsSaver>> byTask = new LinkedHashMap<>();
        if (savers != null) {
            for (PunishStatisticsSaver saver : savers) {
                // Records with an empty task_detail are skipped, having no task to group under.
                if (TextUtils.equals(saver.getType(), "statistics_type_punish") && !TextUtils.isEmpty(saver.getTask_detail())) {
                    List<PunishStatisticsSaver> list = byTask.get(saver.getTask_detail());
                    if (list == null) {
                        list = new ArrayList<>();
                        byTask.put(saver.getTask_detail(), list);
                    }
                    list.add(saver);
                }
            }
        }
        List<Pair<PunishSituationHandler, List<PunishStatisticsSaver>>> pairs = new ArrayList<>();
        for (Map.Entry<String, List<PunishStatisticsSaver>> entry : byTask.entrySet()) {
            // Each group's key is decoded once; when decoding gives null, the whole group and its
            // records are dropped.
            PunishSituationHandler handler = PunishSituationHandler.creatFromJson(entry.getKey());
            if (handler != null) {
                pairs.add(Pair.create(handler, entry.getValue()));
            }
        }
        return pairs;
    }

    /** Today's pomodoros that start by time and today's sleeps, switched on and not begun yet. */
    @NonNull
    public static List<BaseSituationHandler> buildTodoHandlers() {
        List<BaseSituationHandler> todo = new ArrayList<>();
        // One reading of the clock and the date serves every check below, so all tasks are
        // compared with the same moment.
        String now = TimeUtil.getCurrentTime();
        CalendarDay today = CalendarDay.today();
        for (PomodoroSituationHandler handler : PomodoroSituationManager.getInstance().getHandlers()) {
            // A pomodoro is kept when it is on, starts by itself, its next effect day is today and
            // its start compares after now, e.g. start 21:00 with now 20:30.
            if (handler.isIsusing() && handler.isAutoStart() && today.equals(handler.getNextEffectDay())
                    && TimeUtil.compareTimeStrings(handler.getStart(), now) > 0) {
                todo.add(handler);
            }
        }
        // Sleeps skip the auto-start check; the other three conditions match the pomodoro ones.
        for (SleepSituationHandler handler : SleepSituationManager.getInstance().getHandlers()) {
            if (handler.isIsusing() && today.equals(handler.getNextEffectDay())
                    && TimeUtil.compareTimeStrings(handler.getStart(), now) > 0) {
                todo.add(handler);
            }
        }
        return todo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing date extra falls back to today.
        date = getIntent().getParcelableExtra(EXTRA_DATE);
        if (date == null) {
            date = CalendarDay.today();
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout container = new FrameLayout(this);
        containerId = android.view.View.generateViewId();
        container.setId(containerId);
        // Height 0 with weight 1 gives the container all the height the toolbar leaves.
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        setSupportActionBar(toolbar);
        // getTitleText may be overridden and reads date, which is why date is set first.
        getSupportActionBar().setTitle(getTitleText());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());
        refresh(false);
    }

    public String getTitleText() {
        return TimeUtil.formatCalendarDay(date) + " 任务";
    }

    public List<PunishStatisticsSaver> loadSavers() {
        return PunishStatisticsSaver.getPunishSaverByDate(TimeUtil.formatCalendarDay(date));
    }

    public boolean showTodo() {
        return CalendarDay.today().equals(date);
    }

    @Override
    public void refresh(boolean clearCache) {
        // Records are loaded once and shared by the done and monitor lists; each call builds a new
        // fragment from fresh data and replaces the old one.
        List<PunishStatisticsSaver> savers = loadSavers();
        // For any day but today the to-do list is empty rather than null.
        CheckJobFragment fragment = new CheckJobFragment(this, date, buildDonePairs(savers),
                showTodo() ? buildTodoHandlers() : new ArrayList<>(), buildMonitorPairs(savers), JobTagBean.getJobTagBean());
        replaceFragment(containerId, fragment);
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }
}
