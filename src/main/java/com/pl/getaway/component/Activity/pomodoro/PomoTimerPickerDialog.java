/*
 * Dialog builder for quickly filling a pomodoro plan. Work and rest lengths are picked on a
 * FastPomoJobPicker and a time on hour/minute wheels. The title shows the activity's start, that
 * picked time as the expected end, and how many work-rest cycles fit. Each wheel selection calls
 * showWorkRestDialog, which generates the chain directly when the plan has no work or rest
 * entries, and otherwise shows an overwrite confirmation. generatePomoChain appends into the
 * activity's pomoAddBean and then refreshes the activity's list and total. The builder reads and
 * writes those activity fields directly.
 */
package com.pl.getaway.component.Activity.pomodoro;

import android.text.Html;
import android.widget.TextView;

import cn.leancloud.R;

import com.pl.getaway.component.Activity.pomodoro.PomoAddBean.Pomo;
import com.pl.getaway.situation.pomodoro.PomodoroSituationHandler;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.ScheduleUtils;
import com.pl.getaway.util.StringUtil;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.FastPomoJobPicker;
import com.pl.getaway.view.HourMinTimePickerSmall;
import com.pl.getaway.view.SimpleDialog;
import com.pl.wheelview.WheelView;

import app.shared.TimeUtil;

/**
 * 番茄计划的快速设置
 */
    class PomoTimerPickerDialog extends SimpleDialog.Builder {
        public TextView titleView;
        public FastPomoJobPicker timePicker;
        /**
         * Set by the hour and minute wheels; refreshTitle and showWorkRestDialog treat this time
         * as the end, while the start comes from the activity's own fields.
         */
        public int startHour, startMinute;
        public HourMinTimePickerSmall hourMinPicker;
        public final PomodoroAddActivity activity;
        public final int initWork;
        public final int initRest;
        /**
         * Seeded from initWork/initRest; the positive button hands the current values to the
         * activity's job picker.
         */
        public int workMin, restMin;

        public PomoTimerPickerDialog(PomodoroAddActivity activity, int style, int initWork, int initRest) {
            super(style);
            this.activity = activity;
            this.initWork = initWork;
            this.initRest = initRest;
            workMin = initWork;
            restMin = initRest;
        }

        /**
         * The span in minutes is the hour and minute of ScheduleUtils.subtractTimes(startTime,
         * endTime). Each round adds one work entry and then one rest entry at full length. An
         * entry that would pass the span is cut to the minutes left and ends the loop. Example
         * with work 25, rest 5, span 70: work 25 (25), rest 5 (30), work 25 (55), rest 5 (60),
         * then a 10-minute work entry and break. With both lengths 0, nothing is added.
         */
        public void generatePomoChain(int workLenMin, int restLenMin, String startTime, String endTime){
            ScheduleUtils.TimeOfDay generateStartTime = ScheduleUtils.subtractTimes(startTime, endTime);
            int startLenMin = generateStartTime.hour * 60 + generateStartTime.minute;
            if (generateStartTime.nextDay) {
                startLenMin = generateStartTime.hour * 60 + generateStartTime.minute;
            }
            int sumMin = 0;
            boolean mayHasNext;
            do{
                mayHasNext = false;
                // 工作
                if (workLenMin > 0 && sumMin < startLenMin){
                    int realLength = (int) workLenMin * 1;
                    if (sumMin + realLength > startLenMin){ // 超过了最大长度，完结
                        Pomo addPomo = new Pomo("", Pomo.TYPE_WORK, startLenMin - sumMin);
                        activity.pomoAddBean.addPomo(addPomo);
                        break;
                    }else {
                        Pomo addPomo = new Pomo("", Pomo.TYPE_WORK, realLength);
                        activity.pomoAddBean.addPomo(addPomo);
                        sumMin += realLength;
                        mayHasNext = true;
                    }
                }


                // 休息
                if (restLenMin > 0 && sumMin < startLenMin){
                    int realLength = (int) restLenMin * 1;
                    if (sumMin + realLength > startLenMin){ // 超过了最大长度，完结
                        Pomo addPomo = new Pomo("", Pomo.TYPE_REST, startLenMin - sumMin);
                        activity.pomoAddBean.addPomo(addPomo);
                        break;
                    }else {
                        Pomo addPomo = new Pomo("", Pomo.TYPE_REST, realLength);
                        activity.pomoAddBean.addPomo(addPomo);
                        sumMin += realLength;
                        mayHasNext = true;
                    }
                }
            }while (mayHasNext);
            // 刷新高亮
            activity.pomoAdapter.setSelectedPosition(-1);
            activity.pomoAdapter.notifyDataSetChanged();
            activity.pomoList.scrollToPosition(activity.pomoAddBean.getPomos().size() - 1);
            // 更新总长度
            activity.refreshDistanceText();
        }

        /**
         * Three HTML lines: the activity's start, the wheel time marked as next day when
         * getMinutesBetween is negative, and a work/rest summary with the cycle count. A negative
         * distance gets a day added: -1260 plus 1440 gives 180 minutes, which with work 25 and
         * rest 5 shows 6.00 cycles.
         */
        public void refreshTitle(){
            String startTimeStr = TimeUtil.formatClock(activity.startHour, activity.startMinute);
            String endTimeStr = TimeUtil.formatClock(startHour, startMinute);
            int distanceMin = ScheduleUtils.getMinutesBetween(startTimeStr, endTimeStr);
            String title = StringUtil.wrapWithColorSmall(startTimeStr, " 开始 ", "#727272", 3) + "<br/>" +
                    StringUtil.wrapWithColorSmall((distanceMin < 0 ? "预计次日" : "预计") + endTimeStr, " 结束", "#727272", 3);
            String desStr = "";
            if (workMin > 0)
                desStr += "工作" + workMin * 1 + "分钟";
            else
                desStr += "不工作";
            if (restMin > 0)
                desStr += "，休息" + restMin * 1 + "分钟";
            else
                desStr += "，不休息";
            title += "<br/>" + StringUtil.wrapWithColorSmall("", desStr + String.format("，循环%.2f次", 1.0 * (distanceMin < 0 ? 24 * 60 + distanceMin : distanceMin) / (workMin * 1 + restMin * 1)), "#dddddd", 3);
            titleView.setText(Html.fromHtml(title));
        }

        /**
         * The activity's start is built unpadded as hour:minute, and if parseTimeOfDay rejects it
         * nothing happens. The activity's situation handler supplies the current plan's end and
         * total length. When the plan already has work or rest entries, the overwrite dialog gets
         * tooLong if compareTimeStrings of that end against the wheel time is positive, or if the
         * total exceeds 1440 minutes. Otherwise the chain is generated from the wheel time to the
         * activity's end time.
         */
        public void showWorkRestDialog(int maxWorkMin, int maxRestMin){
            String startTimeStr = activity.startHour + ":" + activity.startMinute;
            String endTimeStr = TimeUtil.formatClock(startHour, startMinute);
            if (!ScheduleUtils.parseTimeOfDay(startTimeStr).valid)
                return;
            PomodoroSituationHandler situationHandler = activity.buildSituationHandlerForStart();
            String regenerateList = situationHandler.getEnd();
            int regenerateLength = situationHandler.getTotalPomoLengthMin();
            if (activity.pomoAddBean.countPomos() > 0){
                // 询问是否要覆盖
                long enderDistance = TimeUtil.compareTimeStrings(regenerateList, endTimeStr);
                boolean tooLong = enderDistance > 0 || regenerateLength > 24 * 60;
                DialogUtil.showCallbackDialogForActivity(activity, new PomodoroOverwriteConfirmDialog(PomoTimerPickerDialog.this, tooLong, maxWorkMin, maxRestMin, endTimeStr, regenerateList));
            }else {
                generatePomoChain(maxWorkMin, maxRestMin, startHour + ":" + startMinute, TimeUtil.formatClock(activity.endHour, activity.endMinute));
            }
        }



        @Override
        public void onNegativeActionClicked(DialogFragment dialog) {
            // The picker reports its result before super closes the dialog, so the result listener
            // runs first.
            timePicker.notifyResult();
            super.onNegativeActionClicked(dialog);
        }

        @Override
        public void onPositiveActionClicked(DialogFragment dialog) {
            // Opens the activity's job picker with the lengths the wheels last reported.
            super.onPositiveActionClicked(dialog);
            activity.showJobPicker(workMin, restMin);
        }

        @Override
        public void onBuildDone(Dialog dialog) {
            // -1 and -2 are Android's match-parent width and wrap-content height.
            dialog.layoutParams(-1, -2);
            dialog.contentMargin(0);
            titleView = (TextView) dialog.findViewById(R.id.title);
            timePicker = (FastPomoJobPicker) dialog.findViewById(com.pl.getaway.getaway.fast.R.id.timepicker);
            timePicker.setLoopVisibility(false);
            // Needs titleView looked up first. It runs before the wheels are initialised, so the
            // first title uses the constructor's initWork/initRest.
            refreshTitle();
            timePicker.setOnResultListener(new PomodoroTimerPickerListener(this));
            timePicker.initWheels(initWork, initRest, 2);

            hourMinPicker = (HourMinTimePickerSmall) dialog.findViewById(com.pl.getaway.getaway.fast.R.id.hour_min_picker);
            titleView = (TextView) dialog.findViewById(R.id.title);
            WheelView hourPicker = (WheelView) hourMinPicker.findViewById(com.pl.getaway.getaway.fast.R.id.from_hour);
            hourPicker.setOnSelectListener(new WheelView.OnSelectListener() {
                @Override
                public void endSelect(int pos, String text) {
                    startHour = pos;
                    refreshTitle();
                    // The hour wheel triggers generation only when the minute is already non-zero,
                    // while the minute wheel triggers it on every selection.
                    if (startMinute > 0)
                        showWorkRestDialog(workMin, restMin);
                }
            });
            WheelView minutePicker = (WheelView) hourMinPicker.findViewById(com.pl.getaway.getaway.fast.R.id.from_minute);
            minutePicker.setOnSelectListener(new WheelView.OnSelectListener() {
                @Override
                public void endSelect(int pos, String text) {
                    startMinute = pos;
                    refreshTitle();
                    showWorkRestDialog(workMin, restMin);
                }
            });
            hourMinPicker.setOnResultListener(new HourMinTimePickerSmall.HourMinSmallResultListener() {
                @Override
                public void onResult(int hour, int min) {
                    dialog.dismiss();
                }
            });
            // The wheels start one hour (3,600,000 ms) after the synced current time.
            hourMinPicker.setCurrentDate(TimeUtil.formatTimeInZone(TimeUtil.getSyncedTimeMillis() + 3600000L));

        }
    }
