/*
 * Builds the range-picker dialog with confirm and cancel actions, the range layout, the allowed
 * bounds and the preselected range, then passes it to DialogUtil for display. RangeSelectListener
 * receives the chosen start and end days on confirm.
 */
package com.pl.getaway.util.datepicker;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.view.Dialog;
import com.prolificinteractive.materialcalendarview.CalendarDay;

public class DatePickerDialog {
    public static void show(BaseActivity activity, CalendarDay selectedDayStart, CalendarDay selectedDayEnd,
                            CalendarDay minDay, CalendarDay maxDay, RangeSelectListener rangeSelectListener) {
        Dialog.Builder builder = new DateRangePickerBuilder(R.style.SimpleDialogLight, activity, minDay, maxDay,
                selectedDayStart, selectedDayEnd, rangeSelectListener);
        builder.positiveAction(activity.getString(R.string.confirm))
                .negativeAction(activity.getString(R.string.cancel));
        builder.contentView(R.layout.dialog_date_range_picker);
        DialogUtil.showBuilderDialog(activity, builder);
    }

    /**
     * Called only from the builder's confirm handler. dayEnd is null if only a start day was
     * tapped.
     */
    public interface RangeSelectListener {
        void onRangeSelected(CalendarDay day, CalendarDay dayEnd);
    }
}
