/*
 * Shows a repeat-period summary for a task and lets the user change it in a dialog. The selection
 * lives in the public fields holiday, workday, startFromStart and weekDays. setSelection fills
 * them from outside, refreshLabels turns them into the summary text, and a tap on the view opens
 * the dialog. The dialog's onBuildDone copies those fields into radio buttons and the week
 * selector. onConfirmClick reads the controls back into the fields, then calls dispatchChange to
 * tell the listener and refreshLabels to redraw. defaultShowStartFrom and showCycleTypeOnce are
 * read only when the dialog is built.
 */
package com.pl.getaway.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.databinding.ViewCyclePeriodSelectorBinding;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.GuideUtil;
import com.pl.getaway.util.WeekDay;
import com.pl.sweepselect.SweepSelect;

import app.shared.CollectionUtil;
import app.shared.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class CyclePeriodSelector extends LinearLayout {
    public ViewCyclePeriodSelectorBinding binding;
    /**
     * Set together with holiday, either by setSelection, which rejects both being true, or from
     * the dialog's radio buttons. In refreshLabels holiday is checked first, so workday only shows
     * when holiday is false.
     */
    public boolean workday;
    public boolean holiday;
    /**
     * Chooses between the start_from_start and start_from_end strings in the summary, and which
     * start-from radio button the dialog checks.
     */
    public boolean startFromStart;
    public boolean defaultShowStartFrom = false;// 默认显示起始时间选项
    public boolean showCycleTypeOnce = true; // 默认显示只执行一次选项
    /**
     * Days of the weekly cycle. The dialog writes a single WeekDay.NULL entry for the run-once
     * choice, and an empty list when workday or holiday is confirmed.
     */
    public List<WeekDay> weekDays;
    /**
     * Cached WeekDay.values(). A true slot i in the week selector's array maps to the constant at
     * position i here, the same ordinal mapping onBuildDone uses when seeding the selector.
     */
    public WeekDay[] weekDayValues;
    public OnCyclePeriodChangeListener changeListener;
    public Context context;
    /**
     * Read from the styleable attribute handled at case 3. refreshLabels shows it instead of
     * WeekDay.NULL's text when weekDays is empty.
     */
    public String customLabel;

    public CyclePeriodSelector(Context context) {
        this(context, null);
    }

    public CyclePeriodSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Inflates the layout into this view, applies the styled attributes, then makes the whole view
     * open the dialog on click.
     */
    public void init(Context context, AttributeSet attrs) {
        this.context = context;
        weekDayValues = WeekDay.values();
        binding = ViewCyclePeriodSelectorBinding.inflate(LayoutInflater.from(context), this);
        TypedArray arr = context.obtainStyledAttributes(attrs, com.pl.getaway.R.styleable.CyclePeriodSelector);
        // getIndexCount and getIndex visit only the attributes actually set, so the case numbers
        // below are positions in the CyclePeriodSelector styleable array and follow the order its
        // attributes are declared in.
        int N = arr.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int index = arr.getIndex(i);
            switch (index) {
                case 0: // text size
                    // The dimension arrives in pixels, is converted back to dp and truncated to
                    // int before being applied as a DIP size, so 14.5dp becomes 14dp.
                    binding.cycleTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (int) DensityUtil.pxToDp(arr.getDimension(index, DensityUtil.dpToPx(14))));
                    binding.selectionDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (int) DensityUtil.pxToDp(arr.getDimension(index, DensityUtil.dpToPx(14))));
                    break;
                case 1: // text color
                    // The secondary_text color is the fallback passed to each getColor call, and
                    // the start-from label receives the same color as the title and description.
                    int defaultTextColor = this.context.getResources().getColor(R.color.secondary_text);
                    binding.cycleTitle.setTextColor(arr.getColor(index, defaultTextColor));
                    binding.selectionDesc.setTextColor(arr.getColor(index, defaultTextColor));
                    binding.selectionStartFrom.setTextColor(arr.getColor(index, defaultTextColor));
                    break;
                case 2: // title
                    String title = arr.getString(index);
                    // An empty title attribute keeps whatever title the layout already has.
                    if (!TextUtils.isEmpty(title)) {
                        binding.cycleTitle.setText(title);
                    }
                    break;
                case 3: // label shown when no day is selected
                    customLabel = arr.getString(index);
                    break;
                default:
                    break;
            }
        }
        // The TypedArray must be recycled after use and must not be read afterwards.
        arr.recycle();
        // A tap anywhere on the view opens the dialog; showDialog's View parameter lets it serve
        // as the click listener.
        setOnClickListener(this::showDialog);
    }

    /**
     * Priority is holiday, then workday, then an empty weekDays, then the day description. For
     * example, holiday=true with weekDays=[Mon] still shows the holiday text. The second label
     * depends only on startFromStart.
     */
    public final void refreshLabels() {
        if (holiday) {
            binding.selectionDesc.setText(R.string.holiday_in_law);
        } else if (workday) {
            binding.selectionDesc.setText(R.string.workday_in_law);
        } else if (CollectionUtil.isEmpty(weekDays)) {
            String label = TextUtils.isEmpty(customLabel) ? WeekDay.NULL.getWeekDayCH() : customLabel;
            binding.selectionDesc.setText(label);
        } else {
            binding.selectionDesc.setText(WeekDay.getWeekdayDescribe(weekDays));
        }
        if (startFromStart) {
            binding.selectionStartFrom.setText(R.string.start_from_start);
        } else {
            binding.selectionStartFrom.setText(R.string.start_from_end);
        }
    }

    /**
     * Keeps the caller's list object itself, so later changes to it appear on the next refresh or
     * dialog. Does not notify the change listener.
     */
    public void setSelection(boolean holiday, boolean workday, boolean startFromStart, List<WeekDay> weekDays) {
        if (holiday && workday) {
            throw new IllegalArgumentException("only one of holiday or workday can be true");
        }
        this.holiday = holiday;
        this.workday = workday;
        this.startFromStart = startFromStart;
        this.weekDays = weekDays;
        refreshLabels();
    }

    /**
     * Read only in onBuildDone, so it affects the next dialog that is built, not one already open.
     */
    public void setDefaultShowStartFrom(boolean defaultShowStartFrom) {
        this.defaultShowStartFrom = defaultShowStartFrom;
    }

    public void setOnCyclePeriodChangeListener(OnCyclePeriodChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * 设置是否显示只执行一次的选项，默认显示
     */
    public void setShowCycleTypeOnce(boolean showCycleTypeOnce) {
        // Also read only in onBuildDone, so it applies from the next dialog onward.
        this.showCycleTypeOnce = showCycleTypeOnce;
    }

    /**
     * Builds the dialog from dialog_cycle_period_selector with confirm and cancel actions. The
     * cast requires the activity behind context to be a BaseActivity.
     */
    private void showDialog(View view) {
        BaseActivity activity = (BaseActivity) DensityUtil.getActivity(context);
        DialogUtil.showBuilderDialog(activity, new SimpleDialog.Builder() {
            public RadioButton onceButton;
            public RadioButton everydayButton;
            public RadioButton workdayButton;
            public RadioButton holidayButton;
            public RadioButton weekdayButton;
            public SweepSelect weekSelector;
            // Per-day flags shared by three places: onBuildDone seeds them from weekDays, the
            // selector listener replaces them, and onConfirmClick reads them.
            public boolean[] selectedDays;
            public TextView startFromSimpleMsg;
            public View startFromSimpleLayout;
            public View startFromTitle;
            public RadioGroup startFromGroup;
            public RadioButton startFromStartButton;
            public RadioButton startFromEndButton;
            // Only the final result is used. Per-item changes are ignored, and the whole array is
            // taken from the selector when a sweep ends.
            public SweepSelect.SelectResultListener selectionListener = new SweepSelect.SelectResultListener() {

                @Override
                public void onItemSelect(final int index, final boolean value) {
                }

                @Override
                public void onSelectResult(final boolean[] values) {
                    selectedDays = values;
                }

            };

            @Override
            public void onConfirmClick(DialogFragment fragment) {
                super.onConfirmClick(fragment);
                workday = workdayButton.isChecked();
                holiday = holidayButton.isChecked();
                startFromStart = startFromStartButton.isChecked();
                ArrayList<WeekDay> days = new ArrayList<>();
                // Run once is stored as a single WeekDay.NULL entry, which onBuildDone later maps
                // back to the once button.
                if (onceButton.isChecked()) {
                    days.add(WeekDay.NULL);
                } else if (everydayButton.isChecked()) {
                    days.addAll(CollectionUtil.asList(new WeekDay[]{WeekDay.Sun, WeekDay.Mon, WeekDay.Tues,
                            WeekDay.Wed, WeekDay.Thur, WeekDay.Fri, WeekDay.Sat}));
                } else if (weekdayButton.isChecked()) {
                    for (int i = 0; i < selectedDays.length; i++) {
                        if (selectedDays[i]) {
                            days.add(weekDayValues[i]);
                        }
                    }
                }
                weekDays = days;
                // The listener is told before the summary is redrawn; both read the fields just
                // assigned above.
                dispatchChange();
                refreshLabels();
            }

            // Swaps the one-line start-from summary for the title and the full radio group. The
            // View parameter exists only so it can serve as a click listener.
            private void showStartFromGroup(View view) {
                startFromSimpleLayout.setVisibility(View.GONE);
                startFromGroup.setVisibility(View.VISIBLE);
                startFromTitle.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBuildDone(Dialog dialog) {
                super.onBuildDone(dialog);
                // Removes the dialog's shadow and stretches it to full width with content height.
                dialog.elevation(0);
                dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                RadioGroup group = (RadioGroup) dialog.findViewById(R.id.cycle_type_group);

                onceButton = (RadioButton) dialog.findViewById(R.id.cycle_type_once);
                everydayButton = (RadioButton) dialog.findViewById(R.id.cycle_type_everyday);
                workdayButton = (RadioButton) dialog.findViewById(R.id.cycle_type_workday);
                holidayButton = (RadioButton) dialog.findViewById(R.id.cycle_type_holiday);
                weekdayButton = (RadioButton) dialog.findViewById(R.id.cycle_type_weekday);
                weekSelector = (SweepSelect) dialog.findViewById(R.id.select_week);
                // start from option
                startFromSimpleLayout = dialog.findViewById(R.id.start_from_simple_layout);
                startFromSimpleMsg = (TextView) dialog.findViewById(R.id.start_from_simple_msg);
                startFromTitle = dialog.findViewById(R.id.start_from_title);
                startFromGroup = (RadioGroup) dialog.findViewById(R.id.start_from_group);
                startFromStartButton = (RadioButton) dialog.findViewById(R.id.start_from_start);
                startFromEndButton = (RadioButton) dialog.findViewById(R.id.start_from_end);
                // 初始化，判断是否显示开始时间还是显示帮助按钮
                if (defaultShowStartFrom) {
                    startFromSimpleLayout.setVisibility(View.GONE);
                    startFromGroup.setVisibility(View.VISIBLE);
                    startFromTitle.setVisibility(View.VISIBLE);
                } else {
                    startFromSimpleLayout.setVisibility(View.VISIBLE);
                    startFromGroup.setVisibility(View.GONE);
                    startFromTitle.setVisibility(View.GONE);
                    // The summary stays visible until tapped, then showStartFromGroup reveals the
                    // full choice.
                    startFromSimpleLayout.setOnClickListener(this::showStartFromGroup);
                }
                if (showCycleTypeOnce) {
                    onceButton.setVisibility(View.VISIBLE);
                } else {
                    onceButton.setVisibility(View.GONE);
                }
                // Tapping the start-from title opens the explanation of start-based versus
                // end-based counting.
                startFromTitle.setOnClickListener(view -> showCycleHelp(activity, view));
                weekSelector.setOnSelectResultListener(selectionListener);
                // Has one slot fewer than WeekDay has constants, so the constant with the highest
                // ordinal gets no slot and the bounds check below skips it. Every other day sets
                // the slot at its ordinal.
                selectedDays = new boolean[weekDayValues.length - 1];
                if (weekDays != null) {
                    for (int i = 0; i < weekDays.size(); i++) {
                        if (weekDays.get(i).ordinal() < selectedDays.length) {
                            selectedDays[weekDays.get(i).ordinal()] = true;
                        }
                    }
                }
                weekSelector.setCurrentSelection(selectedDays);
                weekdayButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            weekSelector.setVisibility(View.VISIBLE);
                        } else {
                            weekSelector.setVisibility(View.GONE);
                        }
                    }
                });
                // Checking weekday first makes its listener show the selector. If a later branch
                // checks another button that shares its RadioGroup, this one is unchecked and the
                // listener hides the selector again, so visibility ends up matching the checked
                // choice.
                weekdayButton.setChecked(true);

                // 显示正确的状态
                if (holiday) {
                    holidayButton.setChecked(true);
                } else if (workday) {
                    workdayButton.setChecked(true);
                } else if (CollectionUtil.isEmpty(weekDays) || weekDays.contains(WeekDay.NULL)) {
                    onceButton.setChecked(true);
                } else if (!CollectionUtil.isEmpty(weekDays) && weekDays.containsAll(CollectionUtil.asList(new WeekDay[]{WeekDay.Sun, WeekDay.Mon, WeekDay.Tues,
                        WeekDay.Wed, WeekDay.Thur, WeekDay.Fri, WeekDay.Sat}))) {
                    everydayButton.setChecked(true);
                } else {
                    weekdayButton.setChecked(true);
                }
                // Both the radio group and the collapsed summary show the same start-from choice,
                // whichever one is visible.
                if (startFromStart) {
                    startFromStartButton.setChecked(true);
                    startFromSimpleMsg.setText(R.string.start_from_start);
                } else {
                    startFromEndButton.setChecked(true);
                    startFromSimpleMsg.setText(R.string.start_from_end);
                }
            }

            // Shows a fixed explanation, using an overnight 22:00 to 06:00 Monday example, of how
            // start-based and end-based counting pick different nights.
            private void showCycleHelp(BaseActivity activity, View view) {
                GuideUtil.showMessageWithOptions(activity, activity.getString(R.string.cycle_period_start_from_count_type),
                        "举例说明，如果设置了【22:00 - 06:00】，每【周一】循环\n" +
                                "\n" +
                                "若按【开始时间】计算循环周期，则是周一晚上22:00到周二早上06:00\n" +
                                "\n" +
                                "若按【结束时间】计算循环周期，则是周日晚上22:00到周一早上06:00，也就是当【第二天是周一】时执行任务\n" +
                                "\n" +
                                "当任务会持续执行到第二天才结束时，本设置才有效\n" +
                                "\n" +
                                "默认【睡眠任务】按【结束时间】计算，其他任务按【开始时间】计算，因为一般会根据第二天来决定是否早睡！", "循环周期");
            }
        }.contentView(R.layout.dialog_cycle_period_selector)
                .positiveAction(activity.getString(R.string.confirm))
                .negativeAction(activity.getString(R.string.cancel)
                ));
    }

    /**
     * Forwards the current fields to the listener if one is set. It is called from onConfirmClick,
     * not from setSelection.
     */
    public final void dispatchChange() {
        if (changeListener != null) {
            changeListener.onCyclePeriodChanged(holiday, workday, startFromStart, weekDays);
        }
    }

    /**
     * Receives the fields after a confirmed dialog, before the summary labels are refreshed.
     */
    public interface OnCyclePeriodChangeListener {
        void onCyclePeriodChanged(boolean holiday, boolean workday, boolean startFromStart, @NonNull List<WeekDay> weekDays);
    }

}
