/*
 * Lets the user edit the daily report settings: whether the notice is on, the notice time, the
 * start and end of the daily statistics period, and the weekly start weekday, all stored through
 * PreferenceHelper. refresh reads every value back from preferences into the fields and text
 * views. Each editor writes its preference and then calls refresh, so the preferences stay the
 * single source of the displayed values. All clicks go to one shared listener, which marks changes
 * as user initiated and opens the matching editor. Start and end times use dialogs built by
 * StartTimePickerBuilder and EndTimePickerBuilder, which save through their result listeners.
 */
package com.pl.getaway.component.fragment.usage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.db.dailyClick.DailyClickSaver;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.ScheduleUtils;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.HourMinTimePicker;
import com.pl.getaway.view.SimpleDialog;
import com.pl.getaway.view.SwitchTextView;
import com.pl.getaway.view.WheelViewDialogUtil;

import app.shared.PreferenceHelper;
import app.shared.TimeUtil;

public class DailyReportSettingCard extends AbsSettingCard {

    /**
     * 用户点击过后，开关的变更才同步到设置里
     */

    public boolean userInitiated = false;

    //日报提醒时间
    public String noticeTime;

    //日报起始时间
    public String startTime;
    //日报结束时间
    public String endTime;
    //周报起始星期
    public int weekIndex;

    public SwitchTextView noticeSwitch;

    public SwitchTextView noticeTimeSwitch;

    public SwitchTextView endTimeSwitch;

    public SwitchTextView startTimeSwitch;

    public SwitchTextView weeklyStartSwitch;


    public TextView noticeTimeText;

    public TextView endTimeText;

    public TextView startTimeText;

    public TextView weeklyStartText;

    /**
     * Loaded from the weeks string array. The stored weekday index is used directly as a position
     * in it, so that index must lie within its bounds.
     */
    public String[] weekNames;

    public DailyReportSettingCard(Context context) {
        super(context);
        initView(context);
    }

    public DailyReportSettingCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DailyReportSettingCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        // The context field is inherited from AbsSettingCard. It is cast to BaseActivity for the
        // time dialogs and lifecycle registration, and to AppCompatActivity for the weekday
        // dialog.
        this.context = context;
        View.inflate(context, R.layout.card_daily_report_setting, this);
        noticeSwitch = findViewById(R.id.notice_dayly_report);

        noticeTimeSwitch = findViewById(R.id.dayly_report_notice_time);
        endTimeSwitch = findViewById(R.id.dayly_report_end_time);
        startTimeSwitch = findViewById(R.id.dayly_report_start_time);
        weeklyStartSwitch = findViewById(R.id.weekly_report_start_time);

        weeklyStartText = findViewById(R.id.current_weekly_report_start_time);
        noticeTimeText = findViewById(R.id.current_dayly_report_notice_time);
        endTimeText = findViewById(R.id.current_dayly_report_end_time);
        startTimeText = findViewById(R.id.current_dayly_report_start_time);

        noticeSwitch.setOnClickListener(clickListener);
        startTimeSwitch.setOnClickListener(clickListener);
        noticeTimeSwitch.setOnClickListener(clickListener);
        endTimeSwitch.setOnClickListener(clickListener);
        weeklyStartSwitch.setOnClickListener(clickListener);

        noticeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The preference is written on every change. SettingsSaver only hears about it
                // once a click on this card has set userInitiated, and nothing here resets that
                // flag afterwards. So any change that happens before the first click, including
                // any caused by refresh during initView, reaches only the preference.
                PreferenceHelper.putBoolean("use_dayly_report", isChecked);
                if(userInitiated){
                    SettingsSaver.getInstance().setShowUsageInNotice(isChecked);
                }
                // Hides the notice time row while the notice is off. refresh sets the switch but
                // never sets this row's visibility directly.
                noticeTimeSwitch.setVisibility(isChecked ? VISIBLE : GONE);
            }
        });
        // Must run before refresh, because refresh indexes into weekNames.
        weekNames = this.context.getResources().getStringArray(R.array.weeks);
        refresh();
    }

    /**
     * Reloads every value from preferences on each resume, so edits made elsewhere appear on the
     * card. It is registered only between attach and detach.
     */
    public BaseActivity.ActivityLifecycleListener activityListener = new BaseActivity.ActivityLifecycleListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onResume() {
            refresh();
        }

        @Override
        public void onPause() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onDestroy() {

        }
    };

    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Set before dispatching, so every switch change from this point on is also forwarded
            // to SettingsSaver.
            userInitiated = true;
            switch (id) {
                case R.id.notice_dayly_report:
                    // Flips the switch relative to its current state, then refresh re-reads all
                    // values from preferences.
                    noticeSwitch.setChecked(!noticeSwitch.isSwitchChecked());
                    refresh();
                    break;
                case R.id.dayly_report_notice_time:
                    showNoticePicker();
                    break;
                case R.id.dayly_report_end_time:
                    showEndTimeDialog();
                    break;
                case R.id.dayly_report_start_time:
                    showStartTimeDialog();
                    break;
                case R.id.weekly_report_start_time:
                    showWeekStartDialog();
                    break;
            }
        }
    };

    /**
     * The end time dialog receives the stored start time as its fixed reference. Its title uses
     * that reference to tell whether the chosen end falls on the same day as the start or on the
     * following day.
     */
    public final void showEndTimeDialog(){
        int hour = ScheduleUtils.parseValidHour(startTime);
        int minute = ScheduleUtils.parseValidMinute(startTime);
        Dialog.Builder builder =
                new EndTimePickerBuilder(this, R.style.SimpleDialogLight, hour, minute);
        ((SimpleDialog.Builder) builder).title("日报统计的结束时间").positiveAction(context.getString(R.string.confirm))
                .negativeAction(context.getString(R.string.cancel));
        // Both time dialogs reuse this picker layout. The builder connects its wheels and result
        // listener in onBuildDone.
        builder.contentView(R.layout.dialog_daily_report_start_time_picker);

        DialogFragment.newInstance(builder).show(((BaseActivity)context).getSupportFragmentManager(), null);
    }

    /**
     * The picker starts at the stored notice time, defaulting to 22:30 as refresh does.
     */
    public final void showNoticePicker() {
        WheelViewDialogUtil.showHourMinPicker(((BaseActivity)context), "设置日报提醒时间"
                , PreferenceHelper.getString("dayly_report_notice_time", "22:30")
                , new HourMinTimePicker.HourMinResultListener() {
            @Override
            public void onResult(int hour, int minute) {
                PreferenceHelper.putString("dayly_report_notice_time", TimeUtil.formatClock(hour, minute));
                // Saving a new notice time also sets today's daily report notice flag in
                // DailyClickSaver to false before the card reloads.
                DailyClickSaver.setTodayDailyReportNotice(false);
                refresh();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Mirrors showEndTimeDialog, but here the stored end time is the reference the chosen start is
     * compared against.
     */
    public final void showStartTimeDialog(){
        int hour = ScheduleUtils.parseValidHour(endTime);
        int minute = ScheduleUtils.parseValidMinute(endTime);
        Dialog.Builder builder =
                new StartTimePickerBuilder(this, R.style.SimpleDialogLight, hour, minute);

        ((SimpleDialog.Builder) builder).title("日报统计的起始时间").positiveAction(context.getString(R.string.confirm))
                .negativeAction(context.getString(R.string.cancel));
        builder.contentView(R.layout.dialog_daily_report_start_time_picker);

        DialogFragment.newInstance(builder).show(((BaseActivity)context).getSupportFragmentManager(), null);
    }

    public final void showWeekStartDialog(){
        // Preselects the stored weekIndex. The preference is written only in the confirm handler
        // below.
        Dialog.Builder builder = new SimpleDialog.Builder(){

            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                super.onPositiveActionClicked(fragment);
                // The chosen item's position is stored as the weekday index, the same index
                // refresh uses into weekNames.
                int index = getSelectedIndex();
                PreferenceHelper.putInt("both_tag_weekly_report_start_index", index);
                DailyReportSettingCard.this.refresh();
            }

            @Override
            public void onBuildDone(Dialog dialog) {
                super.onBuildDone(dialog);
                dialog.layoutParams(-1, -2);
            }
        };

        ((SimpleDialog.Builder) builder).items(weekNames, weekIndex)
                .title("设置周报周期").positiveAction(context.getString(R.string.confirm))
                .negativeAction(context.getString(R.string.cancel));

        DialogFragment.newInstance(builder).show(((AppCompatActivity)context).getSupportFragmentManager(), null);
    }

    @Override
    public void onAttachedToWindow() {
        // The listener is added on attach and removed on detach, before super, so resume refreshes
        // reach only an attached card.
        super.onAttachedToWindow();
        ((BaseActivity) context).addLifecycleListener(activityListener);
    }

    @Override
    public void onDetachedFromWindow() {
        ((BaseActivity) context).removeLifecycleListener(activityListener);
        super.onDetachedFromWindow();
    }


    @Override
    public void refresh() {
        // Defaults apply when a key was never saved: notice on, weekday index 0, period from 00:00
        // to 22:00, and notice at 22:30.
        boolean useDylyReport = PreferenceHelper.getBoolean("use_dayly_report", true);
        weekIndex = PreferenceHelper.getInt("both_tag_weekly_report_start_index", 0);

        startTime = PreferenceHelper.getString("dayly_report_start_time", "00:00");
        endTime = PreferenceHelper.getString("dayly_report_end_time", "22:00");
        noticeTime = PreferenceHelper.getString("dayly_report_notice_time", "22:30");

        noticeSwitch.setChecked(useDylyReport);
        //自定义日报周期
        endTimeSwitch.setVisibility(VISIBLE);
        // Whatever the stored values, the weekly start row is always hidden here and the start and
        // end rows are always shown.
        weeklyStartSwitch.setVisibility(GONE);
        startTimeSwitch.setVisibility(VISIBLE);

        // Throws if the stored index lies outside weekNames.
        weeklyStartText.setText(weekNames[weekIndex]);
        endTimeText.setText(endTime);
        startTimeText.setText(startTime);
        noticeTimeText.setText(noticeTime);
    }

}
