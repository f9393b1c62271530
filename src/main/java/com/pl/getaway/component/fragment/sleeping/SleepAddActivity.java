/*
 * Builds the sleep task form on top of the shared task page: four time wheels, a length line and a
 * repeat row, which the base page wires by id. initData loads either a new default task or the
 * stored one at the given index, fills the fields and chooses the handler to edit. onConfirm calls
 * saveSituation, which enforces the free task limit, copies the form into that handler and stores
 * it; onConfirm then resets the task's reserve setting and returns RESULT_OK to the caller. A day
 * list holding WeekDay.NULL is read as no days, and an empty choice is stored that way.
 */
package com.pl.getaway.component.fragment.sleeping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pl.getaway.component.Activity.BaseAddBaseSituationHandlerActivity;
import com.pl.getaway.db.setting.ReserveSettingSaver;
import com.pl.getaway.db.situation.SleepHandlerSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.SituationItem;
import com.pl.getaway.situation.sleep.SleepSituationHandler;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.util.ScheduleUtils;
import com.pl.getaway.util.WePayManager;
import com.pl.wheelview.WheelView;

import app.shared.AdvancedMonitorManager;
import app.shared.CollectionUtil;
import app.shared.DensityUtil;
import app.shared.PomodoroSituationManager;
import app.shared.PunishSituationManager;
import app.shared.SleepSituationManager;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;
import com.pl.getaway.util.WeekDay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Adds, edits or copies a sleep task: its name, its start and end, the days it repeats on, and the
 * punish settings every task shares (BaseAddBaseSituationHandlerActivity).
 */
public class SleepAddActivity extends BaseAddBaseSituationHandlerActivity<SleepSituationHandler> {
    /** Sleep tasks a user without membership may have. */
    public static final int FREE_SLEEP_JOB_COUNT = 5;

    /**
     * The handler that saving writes to: the loaded task when editing, a clone with no saver when
     * copying, and, once saveSituation runs for a new or copied task, the handler built from the
     * form.
     */
    public SleepSituationHandler editingHandler;
    /**
     * Null until inflateViews runs, which refreshDistanceText checks for.
     */
    public TextView situationDistanceText;

    /**
     * The context must be an Activity because the result comes back through
     * startActivityForResult. An index of -1 opens a new task, and clone true saves an existing
     * one as a new copy.
     */
    public static void start(Context context, int index, int requestCode, boolean clone) {
        Intent starter = new Intent(context, SleepAddActivity.class);
        starter.putExtra(EXTRA_POSITION, index);
        starter.putExtra(EXTRA_SAVE_IN_NEW, clone);
        ((Activity) context).startActivityForResult(starter, requestCode);
    }

    @Override
    public String getSituationTypeName() {
        return "睡眠";
    }

    @Override
    public boolean useSkip() {
        return false;
    }

    /** The time wheels and the repeat row; BaseAddISituationHandlerActivity wires them by id. */
    @Override
    public void inflateViews() {
        LinearLayout normal = new LinearLayout(this);
        normal.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) DensityUtil.dpToPx(16);
        normal.setPadding(padding, padding, padding, padding);

        LinearLayout wheels = new LinearLayout(this);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER_VERTICAL);
        // Each wheel gets zero width and weight 1, so the four wheels share the row equally around
        // the 至 label.
        addWheel(wheels, R.id.start_hour);
        addWheel(wheels, R.id.start_minute);
        TextView to = new TextView(this);
        to.setText("至");
        wheels.addView(to);
        addWheel(wheels, R.id.end_hour);
        addWheel(wheels, R.id.end_minute);
        normal.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) DensityUtil.dpToPx(160)));

        situationDistanceText = new TextView(this);
        situationDistanceText.setId(R.id.situation_distance);
        normal.addView(situationDistanceText);

        LinearLayout cycleLayout = new LinearLayout(this);
        cycleLayout.setId(R.id.cycle_period_layout);
        cycleLayout.setPadding(0, padding, 0, padding);
        TextView cycleTitle = new TextView(this);
        cycleTitle.setText("重复：");
        cycleLayout.addView(cycleTitle);
        TextView cycle = new TextView(this);
        cycle.setId(R.id.cycle_period);
        cycleLayout.addView(cycle);
        normal.addView(cycleLayout);
        // The base page takes this view as the normal settings section.
        normalSettingView = normal;
    }

    private void addWheel(LinearLayout parent, int id) {
        WheelView wheel = new WheelView(this);
        wheel.setId(id);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
    }

    @Override
    public void initData() {
        // -1 means a new task. The day list is copied into an ArrayList because a subList of
        // Arrays.asList cannot grow or shrink.
        if (situationIndex == -1) {
            // A new task sleeps from 23:00 to 07:00 every day.
            situation = SleepSituationManager.getInstance().buildHandler("", false, false, false,
                    new ArrayList<>(Arrays.asList(WeekDay.values()).subList(0, 7)), "23:00", "07:00");
        } else {
            // An index at or past the list size closes the page and leaves editingHandler unset,
            // and the rest of initData is skipped.
            if (situationIndex >= SleepSituationManager.getInstance().getHandlerList().size()) {
                finish();
                ToastUtil2.showText("数据获取错误，请重试");
                return;
            }
            situation = SleepSituationManager.getInstance().getHandlerList().get(situationIndex);
        }
        List<WeekDay> days = situation.getWeekDay();
        // A stored list holding WeekDay.NULL means no repeat days, so it is passed on as null and
        // the form starts with an empty day list.
        if (days != null && days.contains(WeekDay.NULL)) {
            days = null;
        }
        fillFields(situation.isHoliday(), situation.isWorkday(), situation.isFromEnd(), days, situation.getStart(), situation.getEnd(), situation.getName());
        // A copy edits a clone with its saver cleared, so saving creates a new record.
        if (saveInNewSituation && situationIndex != -1) {
            editingHandler = situation.clone();
            editingHandler.setHandlerSaver(null);
        } else {
            editingHandler = situation;
        }
    }

    public void fillFields(boolean holiday, boolean workday, boolean fromEnd, List<WeekDay> days, String start, String end, String situationName) {
        // An empty name shows the no-name placeholder, while the edit box still gets the raw,
        // possibly empty, name.
        if (TextUtils.isEmpty(situationName)) {
            nameText.setText(R.string.no_name_job);
        } else {
            nameText.setText(situationName);
        }
        nameEdit.setText(situationName);
        // Hours and minutes are parsed from the stored hour:minute strings by ScheduleUtils.
        startHour = ScheduleUtils.parseValidHour(start);
        startMinute = ScheduleUtils.parseValidMinute(start);
        endHour = ScheduleUtils.parseValidHour(end);
        endMinute = ScheduleUtils.parseValidMinute(end);
        // The wheels may not be wired yet; in that case only the fields are set.
        if (startHourWheel != null) {
            startHourWheel.setDefault(startHour);
            startMinuteWheel.setDefault(startMinute);
            endHourWheel.setDefault(endHour);
            endMinuteWheel.setDefault(endMinute);
        }
        this.holiday = holiday;
        this.workday = workday;
        this.fromEnd = fromEnd;
        // A new list each time, so later edits never touch the handler's own day list.
        this.weekDays = new ArrayList<>();
        if (days != null) {
            this.weekDays.addAll(days);
        }
    }

    /** A sleep may run past midnight: the length counts on into the next day. */
    @Override
    public void refreshDistanceText() {
        if (situationDistanceText == null) {
            return;
        }
        // Times are joined by plain concatenation, so 7 and 5 give "7:5" with no padding. A
        // difference of 8 h 30 min becomes 8 * 60 + 30 = 510 minutes, formatted by TimeUtil.
        ScheduleUtils.TimeOfDay distance = ScheduleUtils.subtractTimes(endHour + ":" + endMinute, startHour + ":" + startMinute);
        situationDistanceText.setText("持续 " + TimeUtil.formatMinutes(distance.hour * 60 + distance.minute));
    }

    @NonNull
    @Override
    public SleepSituationHandler createHandler() {
        // Builds a new handler from the form's current values without storing it.
        return SleepSituationManager.getInstance().buildHandler(nameEdit.getText().toString(), holiday, workday, fromEnd,
                weekDays, startHour + ":" + startMinute, endHour + ":" + endMinute);
    }

    @Override
    public SituationItem pickHighestPriority(List<SituationItem> conflicts) {
        // Takes the first conflict, so the list must not be empty.
        return conflicts.get(0);
    }

    @NonNull
    @Override
    public List<SituationItem> getOtherSituations() {
        // A new list, so appending the pomodoro, punish and monitor situations leaves the sleep
        // manager's list untouched.
        List<SituationItem> others = new ArrayList<>(SleepSituationManager.getInstance().getSituations());
        others.addAll(PomodoroSituationManager.getInstance().getSituations());
        others.addAll(PunishSituationManager.getInstance().getSituations());
        others.addAll(AdvancedMonitorManager.getInstance().getSituations());
        return others;
    }

    @Override
    public void onConfirm() {
        // Nothing happens on false, so the page stays open, for example after the purchase prompt.
        if (saveSituation()) {
            SleepHandlerSaver saver = (SleepHandlerSaver) editingHandler.getHandlerSaver();
            if (saver != null) {
                // The saver's old reserve setting, keyed by its class name and id, is removed
                // before a new one-time one is scheduled from the saved handler.
                ReserveSettingSaver.deleteScheduleDbReserveSetting(saver.getClass().getName(), saver.getId(), true, false);
            }
            editingHandler.scheduleOneTimeJobReserveSetting();
            // RESULT_OK tells the caller of start() that a task was saved.
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        }
    }

    /**
     * Stores the form as a sleep task; false without saving on a new or copied task beyond the
     * free count without membership.
     */
    public boolean saveSituation() {
        // An empty day choice is stored as a single WeekDay.NULL, which initData turns back into
        // no days.
        List<WeekDay> days = new ArrayList<>(weekDays);
        if (CollectionUtil.isEmpty(days)) {
            days.add(WeekDay.NULL);
        }
        SleepSituationHandler saveHandler = createHandlerFromUi();
        boolean adding = situationIndex == -1 || saveInNewSituation;
        // Only adding counts against the limit. With 5 tasks stored and no membership, a new or
        // copied sixth one opens the purchase prompt, while editing one of the five still saves.
        if (adding && CollectionUtil.size(SleepSituationManager.getInstance().getSituationList()) >= FREE_SLEEP_JOB_COUNT
                && !WePayManager.getInstance().isMember()) {
            VipDescHelper.showPurchase(this, VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.sleep_job_unlimite);
            return false;
        }
        if (adding) {
            // The clone made in initData is dropped here; the handler built from the form is the
            // one that gets added.
            editingHandler = saveHandler;
        }
        editingHandler.setHoliday(holiday);
        editingHandler.setWorkday(workday);
        editingHandler.setFromEnd(fromEnd);
        editingHandler.setWeekDay(days);
        editingHandler.setStart(startHour + ":" + startMinute);
        editingHandler.setEnd(endHour + ":" + endMinute);
        editingHandler.setName(nameEdit.getText().toString());
        // New tasks are switched on; an edited or copied task keeps the state of its source.
        editingHandler.setIsUsing(situationIndex == -1 || situation.isIsusing());
        // The shared punish settings from the base page are applied to the handler before it is
        // stored.
        applyPageUninstallId(editingHandler);
        applyPunishWhiteId(editingHandler);
        applyPunishSettings(editingHandler);
        applyVpnSettings(editingHandler);
        applyFilterNoticeSettings(editingHandler);
        // Only a new or copied task is added to the manager; an edited one is already in its list
        // and is just saved.
        if (adding) {
            SleepSituationManager.getInstance().add(editingHandler);
        }
        SleepSituationManager.getInstance().save(editingHandler);
        return true;
    }
}
