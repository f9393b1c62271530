/*
 * Builds the dialog for choosing the end of the daily statistics period and keeps its title
 * describing the resulting period. onBuildDone finds the picker and the title, then attaches wheel
 * listeners that copy each wheel position into selectedHour and selectedMinute and redraw the
 * title. It also registers EndTimePickedListener for the result and positions the picker at the
 * card's stored end time.
 */
package com.pl.getaway.component.fragment.usage;

import android.widget.TextView;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.HourMinTimePicker;
import com.pl.getaway.view.SimpleDialog;
import com.pl.wheelview.WheelView;

class EndTimePickerBuilder extends SimpleDialog.Builder {
    public HourMinTimePicker timePicker;
    public int selectedHour;
    public int selectedMinute;
    public final DailyReportSettingCard settingCard;
    public TextView title;
    /**
     * The stored start time, fixed when the dialog opens, which the chosen end is compared
     * against.
     */
    public final int statHour;
    public final int statMinute;

    public EndTimePickerBuilder(DailyReportSettingCard settingCard, int theme, int statHour, int statMinute) {
        super(theme);
        this.settingCard = settingCard;
        this.statHour = statHour;
        this.statMinute = statMinute;
    }

    public final void refreshTitle(){
        // Compares minutes since midnight, and an end at or before the start means the period
        // began the day before. Example: start 20:00 (1200) with end 06:00 (360) gives 360 ≤ 1200,
        // so the title shows the previous day 20:00 to today 06:00. Start 00:00 with end 22:00
        // gives a same-day period. Equal times count as the previous day.
        if (selectedHour * 60 + selectedMinute <= statHour * 60 + statMinute){
            title.setText(String.format("统计：前一天%02d:%02d - 当天%02d:%02d", statHour, statMinute, selectedHour, selectedMinute));
        }else {
            title.setText(String.format("统计：当天%02d:%02d - 当天%02d:%02d", statHour, statMinute, selectedHour, selectedMinute));
        }
    }

    public class EndHourIndexSelectedListener implements WheelView.OnSelectListener {
        @Override
        public void endSelect(int i, String s) {
            // The wheel index is taken as the hour value itself, which requires the wheel to list
            // values in order starting from 0.
            selectedHour = i;
            refreshTitle();
        }

        @Override
        public void selecting(int i, String s) {
            selectedHour = i;
            refreshTitle();
        }
    }

    public class EndMinIndexSelectedListener implements WheelView.OnSelectListener {
        @Override
        public void endSelect(int i, String s) {
            selectedMinute = i;
            refreshTitle();
        }

        @Override
        public void selecting(int i, String s) {
            selectedMinute = i;
            refreshTitle();
        }
    }


    @Override
    public void onNegativeActionClicked(DialogFragment fragment) {
        timePicker.cancel();
    }

    @Override
    public void onPositiveActionClicked(DialogFragment fragment) {
        // Confirming only asks the picker for its result. Saving and dismissing happen in the
        // listener registered in onBuildDone.
        timePicker.notifyResult();
    }

    @Override
    public void onBuildDone(Dialog dialog) {
        dialog.layoutParams(-1, -2);
        dialog.contentMargin(0);
        timePicker = (HourMinTimePicker) dialog.findViewById(R.id.timepicker);
        // The title is found before the wheel listeners are attached, because refreshTitle writes
        // to it.
        title = dialog.findViewById(cn.leancloud.R.id.title);
        WheelView hourWheelView = (WheelView) timePicker.findViewById(R.id.from_hour);
        hourWheelView.setOnSelectListener(new EndHourIndexSelectedListener());

        WheelView minWheelView = (WheelView) timePicker.findViewById(R.id.from_minute);
        minWheelView.setOnSelectListener(new EndMinIndexSelectedListener());

        timePicker.setOnResultListener(new EndTimePickedListener(this, dialog));
        timePicker.setCurrentDate(settingCard.endTime);
    }

}
