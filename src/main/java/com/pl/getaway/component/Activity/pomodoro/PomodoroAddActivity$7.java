package com.pl.getaway.component.Activity.pomodoro;

import android.text.Html;
import android.widget.TextView;

import cn.leancloud.R;

import com.pl.getaway.util.ScheduleUtils;
import com.pl.getaway.util.StringUtil;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.FastPomoJobPicker;
import com.pl.getaway.view.SimpleDialog;

import app.shared.TimeUtil;
import app.shared.ToastUtil2;

/**
 * Builder for the quick work/rest/cycle dialog; defaults to 3 cycles.
 */
class PomodoroAddActivity$7 extends SimpleDialog.Builder {
    public final PomodoroAddActivity owner;
    public final int initialWork;
    public final int initialRest;
    public int workMinutes;
    public int restMinutes;
    public int cycleCount;
    public TextView titleView;
    public FastPomoJobPicker jobPicker;

    public PomodoroAddActivity$7(PomodoroAddActivity activity, int i, int work, int rest) {
        super(i);
        owner = activity;
        initialWork = work;
        initialRest = rest;
        workMinutes = work;
        restMinutes = rest;
        cycleCount = 3;
    }

    @Override
    public void onNeutralClick(DialogFragment dialogFragment) {
        super.onNeutralClick(dialogFragment);
        // The neutral button hands the current work and rest minutes to the repeat picker.
        PomodoroAddActivity.callShowRepeatPicker(owner, workMinutes, restMinutes);
    }

    @Override
    public void onPositiveClick(DialogFragment dialogFragment) {
        int total = 0;
        for (PomoAddBean.Pomo pomo : owner.pomoAddBean.getPomos()) {
            total += pomo.getTimeMin();
        }
        // 1440 minutes = 24 hours
        if ((long) ((workMinutes * 1 + restMinutes * 1) * cycleCount + total) >= 1440L) {
            ToastUtil2.show("累计时长超过24小时了，请调整");
        } else {
            super.onPositiveClick(dialogFragment);
            // notifyResult runs after closing and triggers onValuesChanged, which appends the
            // items.
            jobPicker.notifyResult();
        }
    }

    @Override
    public void onDialogCreated(Dialog dialog) {
        dialog.setLayout(-1, -2);
        dialog.setMarginTop(0);
        titleView = (TextView) dialog.findViewById(R.id.title);
        jobPicker = (FastPomoJobPicker) dialog.findViewById(com.pl.getaway.getaway.fast.R.id.timepicker);
        updateTitle();
        jobPicker.setOnResultListener(new PomodoroJobPickerListener(this));
        // Passes cycleCount - 1 because the picker takes a zero-based cycle index.
        jobPicker.initWheels(initialWork, initialRest, cycleCount - 1);
    }

    /**
     * Rebuilds the HTML title with the total, optional start and end times, and the
     * work/rest/cycle summary.
     */
    public void updateTitle() {
        int total = 0;
        for (PomoAddBean.Pomo pomo : owner.pomoAddBean.getPomos()) {
            total += pomo.getTimeMin();
        }
        int totalMin = (workMinutes * 1 + restMinutes * 1) * cycleCount + total;
        String timeText;
        if (PomodoroAddActivity.isAutoStart2(owner))
            timeText = TimeUtil.formatClock(PomodoroAddActivity.getStartHourForDialog(owner), PomodoroAddActivity.getStartMinute(owner));
        else
            timeText = "累计" + totalMin + "分钟";
        // Over 1440 minutes the second part becomes a red warning; exactly 1440 is not warned
        // here, though the positive button rejects it.
        String text = StringUtil.wrapWithColorSmall(
                timeText,
                (long) totalMin > 1440L ? " 糟糕, 肝过24小时了，请调整~" : (PomodoroAddActivity.isAutoStart2(owner) ? " 开始，累计" + totalMin + "分钟" : ""),
                (long) totalMin > 1440L ? "#FF5435" : "#727272", 3);
        if (PomodoroAddActivity.isAutoStart2(owner)){
            String endTimeText;
            ScheduleUtils.TimeOfDay end = ScheduleUtils.addMinutes(TimeUtil.formatClock(PomodoroAddActivity.getStartHourForSave(owner), PomodoroAddActivity.getStartMinuteForDialog(owner)), totalMin);
            // Past a full day the end time is masked instead of shown.
            if ((long)totalMin > 1440L){
                endTimeText = "**** ";
            }else
                endTimeText = "预计" + end.format();
            text = text + "<br/>" + StringUtil.wrapWithColorSmall(endTimeText," 结束", "#727272", 3);
        }
        String statusText;
        if (workMinutes > 0)
            statusText = "工作" + workMinutes * 1 + "分钟";
        else
            statusText = "" + "不工作";
        if (restMinutes > 0)
            statusText = statusText + "，休息" + restMinutes * 1 + "分钟";
        else
            statusText = statusText + "，不休息";
        String fullText = text + "<br/>" + StringUtil.wrapWithColorSmall("", statusText + "，循环" + cycleCount + "次", "#dddddd", 3);
        titleView.setText(Html.fromHtml(fullText));
    }
}
