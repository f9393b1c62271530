/*
 * Builds the dialog for choosing how a schedule repeats: once, every day, workdays, holidays or
 * chosen weekdays. onBuildDone finds the five radio buttons and pre-checks one from the holiday
 * and workday flags and the weekDays list. It then hands this builder, and the dialog, to
 * CyclePeriodClickListener and CyclePeriodCheckedListener, which can read its public fields and
 * views.
 */
package com.pl.getaway.util;

import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.CyclePeriodSelector;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.SimpleDialog;

import app.shared.CollectionUtil;

import java.util.List;

class CycleTypeDialogUtil extends SimpleDialog.Builder {

    /**
     * The constructor values are kept as public fields. holiday, workday and weekDays pick the
     * initial radio, and every field is reachable by the listeners that get this builder.
     */
    public final boolean holiday;
    public final boolean workday;
    public final List weekDays;
    public final BaseActivity activity;
    public final CyclePeriodSelector.OnCyclePeriodChangeListener listener;
    public final boolean startFromStart;
    public RadioGroup cycleTypeGroup;
    public RadioButton onceRadio;
    public RadioButton everydayRadio;
    public RadioButton workdayRadio;
    public RadioButton holidayRadio;
    public RadioButton weekdayRadio;

    public CycleTypeDialogUtil(boolean holiday, boolean workday, List weekDays, BaseActivity activity, CyclePeriodSelector.OnCyclePeriodChangeListener listener, boolean startFromStart) {
        this.holiday = holiday;
        this.workday = workday;
        this.weekDays = weekDays;
        this.activity = activity;
        this.listener = listener;
        this.startFromStart = startFromStart;
    }

    @Override
    public void onBuildDone(Dialog dialog) {
        super.onBuildDone(dialog);
        dialog.contentMargin(0);
        dialog.layoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // These lookups need the builder's content layout to hold all six ids; each result is used
        // below without a check.
        cycleTypeGroup = dialog.findViewById(R.id.cycle_type_group);
        onceRadio = dialog.findViewById(R.id.cycle_type_once);
        everydayRadio = dialog.findViewById(R.id.cycle_type_everyday);
        workdayRadio = dialog.findViewById(R.id.cycle_type_workday);
        holidayRadio = dialog.findViewById(R.id.cycle_type_holiday);
        weekdayRadio = dialog.findViewById(R.id.cycle_type_weekday);
        // Checks run in order. Holiday wins over workday. An empty list, or one holding
        // WeekDay.NULL, means once. A list with all seven days means every day. Anything else,
        // such as [Mon, Wed], means chosen weekdays.
        if(holiday) {
            holidayRadio.setChecked(true);
        }else if(workday){
            workdayRadio.setChecked(true);
        }else if(CollectionUtil.isEmpty(weekDays) || weekDays.contains(WeekDay.NULL)){
            onceRadio.setChecked(true);
        }else if(CollectionUtil.isEmpty(weekDays) || weekDays.containsAll(CollectionUtil.asList(WeekDay.Sun, WeekDay.Mon, WeekDay.Tues, WeekDay.Wed, WeekDay.Thur, WeekDay.Fri, WeekDay.Sat))){
            everydayRadio.setChecked(true);
        }else {
            weekdayRadio.setChecked(true);
        }

        // Listeners are attached after the pre-check so the initial setChecked call does not reach
        // the checked-change listener.
        weekdayRadio.setOnClickListener(new CyclePeriodClickListener(this, dialog));
        cycleTypeGroup.setOnCheckedChangeListener(new CyclePeriodCheckedListener(this));
    }
}
