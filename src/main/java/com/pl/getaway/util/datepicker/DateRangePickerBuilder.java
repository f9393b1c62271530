/*
 * Dialog builder that holds the picker's state. onBuildDone binds the layout, installs
 * CalendarRangeListener and the clear and current buttons, applies the bounds and preselected
 * range, and then scrolls. The listener writes startDay and endDay, resetSelection clears them,
 * and onPositiveActionClicked reads them. binding stays null until onBuildDone runs, so the
 * listener, the scrolling and the reset all depend on it having run first.
 */
package com.pl.getaway.util.datepicker;

import android.view.View;
import android.view.WindowManager;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.databinding.DialogDateRangePickerBinding;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.SimpleDialog;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.shared.DensityUtil;
import app.shared.StatusBarUtil;
import app.shared.ToastUtil2;

class DateRangePickerBuilder extends SimpleDialog.Builder {
    public DialogDateRangePickerBinding binding;
    /**
     * Only CalendarRangeListener sets these, and resetSelection clears them. The constructor
     * leaves both null.
     */
    public CalendarDay startDay, endDay;
    public final BaseActivity activity;
    public final DatePickerDialog.RangeSelectListener rangeSelectListener;
    public final CalendarDay selectedDayStart;
    public final CalendarDay selectedDayEnd;
    public final CalendarDay minDay;
    public final CalendarDay maxDay;

    public DateRangePickerBuilder(int styleRes, BaseActivity baseActivity, CalendarDay minDay, CalendarDay maxDay,
                                  CalendarDay selectedDayStart, CalendarDay selectedDayEnd,
                                  DatePickerDialog.RangeSelectListener rangeSelectListener) {
        super(styleRes);
        this.activity = baseActivity;
        this.minDay = minDay;
        this.maxDay = maxDay;
        this.selectedDayStart = selectedDayStart;
        this.selectedDayEnd = selectedDayEnd;
        this.rangeSelectListener = rangeSelectListener;
    }

    @Override
    public void onPositiveActionClicked(DialogFragment dialogFragment) {
        // Only a fully empty selection is refused with a toast. A start with no end passes, and
        // the listener receives a null end. The superclass handling runs only after the listener.
        if (startDay == null && endDay == null) {
            ToastUtil2.show("请点击日期选择时间范围");
            return;
        }
        rangeSelectListener.onRangeSelected(startDay, endDay);
        super.onPositiveActionClicked(dialogFragment);
    }

    @Override
    public void onBuildDone(Dialog dialog) {
        dialog.layoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.contentMargin(0, 0, 0, 0);
        StatusBarUtil.setImmersive(dialog.getWindow(), true);
        binding = DialogDateRangePickerBinding.bind(dialog.findViewById(R.id.date_layout_root));
        // When DensityUtil reports a screen height under 960, the calendar is fixed at 200 dp so
        // the dialog stays compact.
        if (DensityUtil.getScreenHeight(activity) < 960) {
            binding.calendarView.getLayoutParams().height = (int) DensityUtil.dpToPx(200);
        }
        binding.ivClear.setOnClickListener(v -> resetSelection(v));
        binding.flCurrent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.calendarView.closeYearSelectLayout();
                scrollToSelectedRange();
            }
        });
        // Passing this builder lets the listener write startDay, endDay and the binding labels
        // directly.
        binding.calendarView.setOnCalendarRangeSelectListener(new CalendarRangeListener(this));
        binding.tvCurrentDay.setText(String.valueOf(binding.calendarView.getCurDay()));
        // Each month gets +1 to convert CalendarDay's month numbering to the one the calendar view
        // takes. minDay, maxDay and both selected days must be non-null here.
        binding.calendarView.setRange(minDay.getYear(), minDay.getMonth() + 1, minDay.getDay(),
                maxDay.getYear(), maxDay.getMonth() + 1, maxDay.getDay());
        binding.calendarView.setSelectCalendarRange(selectedDayStart.getYear(), selectedDayStart.getMonth() + 1,
                selectedDayStart.getDay(), selectedDayEnd.getYear(), selectedDayEnd.getMonth() + 1, selectedDayEnd.getDay());
        scrollToSelectedRange();
    }

    /**
     * 今天在已选范围内时定位到今天，否则定位到范围的开始日期
     */
    public void scrollToSelectedRange() {
        CalendarDay curDay = CalendarDay.today();
        CalendarDay preDay = selectedDayStart;
        CalendarDay lastDay = selectedDayEnd;
        // Today counts as inside the preselected range when its time in milliseconds lies between
        // start and end, both ends included.
        if (curDay.getDate().getTime() >= preDay.getDate().getTime() && curDay.getDate().getTime() <= lastDay.getDate().getTime()) {
            binding.calendarView.scrollToCurrent();
        } else {
            CalendarDay calendarDay = preDay;
            binding.calendarView.scrollToCalendar(calendarDay.getYear(), calendarDay.getMonth() + 1, calendarDay.getDay());
        }
        binding.calendarView.getSelectedCalendar();
        binding.calendarView.scrollToCurrent();
    }

    /**
     * Clears both days and the range drawn on the calendar and restores the placeholder labels, so
     * confirming right afterwards shows the toast.
     */
    private void resetSelection(View v) {
        startDay = null;
        endDay = null;
        binding.calendarView.clearSelectRange();
        binding.tvLeftWeek.setText("开始日期");
        binding.tvRightWeek.setText("结束日期");
        binding.tvLeftDate.setText("");
        binding.tvRightDate.setText("");
    }
}
