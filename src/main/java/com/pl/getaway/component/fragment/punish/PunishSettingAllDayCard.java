/*
 * Shows and edits the all-day step monitoring settings: an on/off switch, a total length in
 * minutes, and interval and punish durations in seconds. Each value is kept in PreferenceHelper
 * under a both_tag_punish_monitor_all_day key. User edits are mirrored to SettingsSaver, and every
 * change posts PunishNoticeAfterPunishEvent. refresh() reads the preferences back into the view
 * model and the switch; for non-members it first resets interval and punish to their defaults.
 * While the card is attached to a window, refreshTask repaints the switch label with today's total
 * play time.
 */
package com.pl.getaway.component.fragment.punish;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.databinding.CardPunishSettingAllDayBinding;
import com.pl.getaway.db.MonitorStatisticsSaver;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.floatguide.GuideTaskRegistry;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.view.HourMinTimePicker;
import com.pl.getaway.view.ThreeWheelPicker;
import com.pl.getaway.view.WheelViewDialogUtil;

import app.shared.AppDatabase;
import app.shared.DelayedRunner;
import app.shared.DensityUtil;
import de.greenrobot.event.EventBus;
import app.shared.PunishNoticeAfterPunishEvent;
import app.shared.PunishState;
import app.shared.PreferenceHelper;
import app.shared.TimeUtil;
import app.shared.Analytics;
import app.shared.ToastUtil;
import app.shared.ToastUtil2;

import java.util.ArrayList;
import java.util.List;

public class PunishSettingAllDayCard extends AbsSettingCard {
    /**
     * Holds the formatted length, interval and punish texts and the checked flag that the layout
     * binds to; refresh() fills them, and the length picker also sets the length text.
     */
    public PunishSettingCardAdvanceViewModel viewModel;
    /**
     * Set on every click and never cleared, so once the user has touched the card, later checked
     * changes also run the turn-off delay check and are written to SettingsSaver.
     */
    public boolean userClicked = false;

    public PunishSettingAllDayCard(Context context) {
        super(context);
        initView(context);
    }

    public CardPunishSettingAllDayBinding binding;
    /**
     * Tracks whether the card is in a window; refreshTask reschedules itself only while this is
     * true, which ends the 10-second loop after detach.
     */
    public boolean attached = false;
    // 每10秒刷新一次今日玩机总时长
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (attached) {
                AppDatabase.ensureInit();
                // Reads today's monitor statistics row; when there is none, the label falls back
                // to the plain title without a time.
                MonitorStatisticsSaver monitorStatisticsSaver = MonitorStatisticsSaver.getTimeFromMonitorTableWithDate(TimeUtil.getTodayDate());
                String timeText = "";
                if (monitorStatisticsSaver != null) {
                    // Play time is in milliseconds, and integer division yields whole minutes,
                    // e.g. 125000 ms gives 2; a negative total shows an error text instead.
                    long time = (monitorStatisticsSaver.getPlay_time() - 0) / 60000;
                    if (time < 0) {
                        timeText = "获取总时长出错";
                    } else {
                        timeText = context.getString(R.string.running_punish_all_day_with_time, time + "");
                    }
                    // Html.fromHtml lets the minute count render bold, small and orange after the
                    // title text.
                    binding.fourthSwitch.setText(Html.fromHtml(context.getString(R.string.running_punish_all_day) + "<font size=8 color=\"#ff795e\"><b><small><small>" + timeText + "</small></small></b></font>"));
                } else {
                    binding.fourthSwitch.setText(context.getString(R.string.running_punish_all_day));
                }
                // Reposts only from inside the attached branch, so the chain stops on the first
                // run after attached turns false.
                DelayedRunner.postDelayed(this, 10000);
            }
        }
    };

    /**
     * Inflates the layout into this card and binds a fresh view model. It routes all four rows'
     * clicks through clickListener and installs the checked listener before the first refresh(),
     * so the initial state is drawn from preferences.
     */
    public final void initView(Context con) {
        binding = CardPunishSettingAllDayBinding.inflate(LayoutInflater.from(con), this, true);
        viewModel = new PunishSettingCardAdvanceViewModel();
        binding.setViewModel(viewModel);
        binding.fourthSwitch.setOnClickListener(clickListener);
        binding.secondSwitch.setOnClickListener(clickListener);
        binding.firstSwitch.setOnClickListener(clickListener);
        binding.thirdSwitch.setOnClickListener(clickListener);
        binding.fourthSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch off after a user click needs DelayTaskUtil.canRunTask; if
                // that refuses, the switch is forced back on and nothing is stored.
                if (userClicked && !isChecked && !DelayTaskUtil.canRunTask(buttonView)) {
                    binding.fourthSwitch.setChecked(true);
                    return;
                }
                // The preference, the event and the analytics value are written on every change,
                // but SettingsSaver is updated only once the user has clicked.
                PreferenceHelper.putBoolean("both_tag_punish_monitor_all_day", isChecked);
                EventBus.getDefault().post(new PunishNoticeAfterPunishEvent());
                Analytics.onValueEvent("value_punish_all_day", isChecked + "");
                if (userClicked) {
                    SettingsSaver.getInstance().setPunishAllDay(isChecked);
                }
                refresh();
            }
        });
        refresh();
    }

    /**
     * Dispatches row clicks by view id. The on/off row toggles the switch, which then goes through
     * the checked listener; the other three rows open pickers.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            userClicked = true;

            // Every row except the on/off row must pass DelayTaskUtil.canRunTask first; the on/off
            // row is checked later, in the checked listener, and only when turning off.
            if (id != R.id.punish_all_day_rl && !DelayTaskUtil.canRunTask(v)) {
                return;
            }

            // No setting can change while a punishment is running; a toast explains why.
            if (PunishState.isPunishing()) {
                ToastUtil.show(v, R.string.detail_set_set_in_punish);
                return;
            }

            switch (id) {
                case R.id.punish_all_day_rl:
                    binding.fourthSwitch.setChecked(!binding.fourthSwitch.isSwitchChecked());
                    Analytics.onEvent("click_punish_all_day");
                    break;
                case R.id.punish_all_day_length_rl:
                    showLengthPicker();
                    break;
                case R.id.punish_all_day_interval_rl:
                    showIntervalPicker();
                    break;
                case R.id.punish_all_day_punish_rl:
                    showPunishPicker();
                    break;
            }
        }
    };

    /**
     * Opens an hour/minute picker seeded from the stored total length in minutes. The default of
     * 180 splits into 3 hours and 0 minutes.
     */
    public final void showLengthPicker() {
        List<String> list = new ArrayList<>();
        String minStr = context.getString(R.string.unite_min);
        int show = PreferenceHelper.getInt("both_tag_punish_monitor_all_day_length", 180);

        int hour = show / 60;
        int min = show - hour * 60;

        WheelViewDialogUtil.showDayHourMinPicker((BaseActivity) context,
                context.getString(R.string.punish_all_day_length),
                hour, min, new HourMinTimePicker.HourMinResultListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onResult(int hour, int min) {
                        // Converts the choice back to minutes, e.g. 2 h 30 min gives 150, then
                        // stores it, syncs it, notifies and redraws.
                        int sum = hour * 60 + min;
                        viewModel.lengthText.set(TimeUtil.formatMinutes(sum));
                        PreferenceHelper.putInt("both_tag_punish_monitor_all_day_length", sum);
                        SettingsSaver.getInstance().setMonitorAllDayLength(sum);
                        EventBus.getDefault().post(new PunishNoticeAfterPunishEvent());
                        Analytics.onValueEvent("value_punish_all_day_length", sum + "");
                        refresh();
                        // Completes the guide task only when all-day monitoring is already
                        // switched on.
                        if (PreferenceHelper.getBoolean("both_tag_punish_monitor_all_day", false)) {
                            GuideTaskRegistry.onTaskCompleted("learn_to_use_try_step_punish");
                        }
                    }
                });
    }

    /**
     * Members only; others get the purchase sheet. The stored interval in seconds (default 60) is
     * split into hours, minutes and seconds for the three wheels, e.g. 3725 becomes 1, 2 and 5.
     */
    public final void showIntervalPicker() {
        if (!WePayManager.getInstance().isMember()) {
            VipDescHelper.showPurchase((BaseActivity) DensityUtil.getActivity(context), VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.punish_step_punish_inteval_time);
            return;
        }
        int intervalSec = PreferenceHelper.getInt("both_tag_punish_monitor_all_day_interval", 60);
        int hour = intervalSec / 60 / 60;
        int min = (intervalSec - hour * 60 * 60) / 60;
        int sec = intervalSec - hour * 60 * 60 - min * 60;
        WheelViewDialogUtil.showThreeWheelPicker((BaseActivity) context,
                context.getString(R.string.punish_all_day_interval),
                null,
                hour, min, sec, new ThreeWheelPicker.OnResultListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onValueChanged(int hour, int second, int third) {

                    }

                    @Override
                    public void onResult(int hour, int second, int third) {
                        int sum = hour * 60 * 60 + second * 60 + third;
                        // Rejects totals of 30 seconds or less with a toast and keeps the stored
                        // value.
                        if (sum <= 30) {
                            ToastUtil2.show("玩机时间不能少于30秒");
                            return;
                        }
                        PreferenceHelper.putInt("both_tag_punish_monitor_all_day_interval", sum);
                        SettingsSaver.getInstance().setMonitorAllDayInterval(sum);
                        EventBus.getDefault().post(new PunishNoticeAfterPunishEvent());
                        Analytics.onValueEvent("value_punish_all_day_interval", sum + "");
                        refresh();
                    }
                });
    }

    /**
     * Uses the same member gate and seconds split as the interval picker, with a default of 180
     * seconds (0 h, 3 min, 0 s) and no lower bound on the chosen total.
     */
    public final void showPunishPicker() {
        if (!WePayManager.getInstance().isMember()) {
            VipDescHelper.showPurchase((BaseActivity) DensityUtil.getActivity(context), VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.punish_step_punish_inteval_time);
            return;
        }
        int intervalSec = PreferenceHelper.getInt("both_tag_punish_monitor_all_day_punish", 180);
        int hour = intervalSec / 60 / 60;
        int min = (intervalSec - hour * 60 * 60) / 60;
        int sec = intervalSec - hour * 60 * 60 - min * 60;
        WheelViewDialogUtil.showThreeWheelPicker((BaseActivity) context,
                context.getString(R.string.punish_all_day_punish),
                null,
                hour, min, sec, new ThreeWheelPicker.OnResultListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onValueChanged(int hour, int second, int third) {

                    }

                    @Override
                    public void onResult(int hour, int second, int third) {
                        int sum = hour * 60 * 60 + second * 60 + third;
                        PreferenceHelper.putInt("both_tag_punish_monitor_all_day_punish", sum);
                        SettingsSaver.getInstance().setMonitorAllDayPunish(sum);
                        EventBus.getDefault().post(new PunishNoticeAfterPunishEvent());
                        Analytics.onValueEvent("value_punish_all_day_punish", sum + "");
                        refresh();
                    }
                });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sets attached before posting, so the first run of refreshTask passes its check and
        // starts the 10-second loop.
        attached = true;
        DelayedRunner.post(refreshTask);
    }

    @Override
    public void onDetachedFromWindow() {
        // Clears attached and removes any pending run, so the task stops updating a detached view.
        attached = false;
        DelayedRunner.remove(refreshTask);
        super.onDetachedFromWindow();
    }

    @Override
    public void refresh() {
        boolean open = PreferenceHelper.getBoolean("both_tag_punish_monitor_all_day", false);
        int interval = PreferenceHelper.getInt("both_tag_punish_monitor_all_day_interval", 60);
        int punish = PreferenceHelper.getInt("both_tag_punish_monitor_all_day_punish", 180);

        // 非会员时恢复默认的间隔与监督时长
        if (!WePayManager.getInstance().isMember() && (interval != 60 || punish != 180)) {
            // Runs only when a stored value differs from the default, so repeated refreshes write
            // nothing. The reset also reaches SettingsSaver, and the view model lines below
            // re-read the preferences, so they show 60 s and 180 s.
            PreferenceHelper.putInt("both_tag_punish_monitor_all_day_interval", 60);
            PreferenceHelper.putInt("both_tag_punish_monitor_all_day_punish", 180);
            SettingsSaver.getInstance().setMonitorAllDayInterval(60);
            SettingsSaver.getInstance().setMonitorAllDayPunish(180);
            EventBus.getDefault().post(new PunishNoticeAfterPunishEvent());
        }

        int length = PreferenceHelper.getInt("both_tag_punish_monitor_all_day_length", 180);
        viewModel.lengthText.set(TimeUtil.formatMinutes(length));
        viewModel.intervalText.set(TimeUtil.formatSeconds(PreferenceHelper.getInt("both_tag_punish_monitor_all_day_interval", 60)));
        viewModel.punishText.set(TimeUtil.formatSeconds(PreferenceHelper.getInt("both_tag_punish_monitor_all_day_punish", 180)));

        binding.secondSwitch.setVisibility(View.VISIBLE);
        binding.firstSwitch.setVisibility(View.VISIBLE);
        binding.thirdSwitch.setVisibility(View.VISIBLE);
        // Sets the switch from the stored flag, and viewModel.checked mirrors it for the layout.
        binding.fourthSwitch.setChecked(open);
        viewModel.checked.set(open);
    }
}
