/*
 * Lets the user choose whether the app's clock follows a server time, which time zone to use and
 * whether summer time applies. It also shows the current time and offers a manual sync button.
 * initView() inflates the layout, looks up the switches, wires their listeners and ends with
 * refresh(), which reloads every control from preferences. Attaching to a window registers a
 * resume listener that calls refresh() and starts a Timer that redraws the clock every ten seconds
 * and may prompt for a sync; detaching undoes both. userInteracted, set on the first tap, decides
 * whether server-time changes also go to SettingsSaver and show a warning dialog.
 */
package com.pl.getaway.component.fragment.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.databinding.CardSelfControlNetworkTimeSettingBinding;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.handler.TimeSyncHandler;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.SimpleDialog;
import com.pl.getaway.view.SwitchTextView;

import app.shared.Analytics;
import app.shared.AlarmHelper;
import app.shared.DensityUtil;
import app.shared.HolidayUtil;
import app.shared.MobileDataChecker;
import app.shared.PreferenceHelper;
import app.shared.TimeUtil;
import app.shared.ToastUtil;
import app.shared.ToastUtil2;

import java.util.Timer;
import java.util.TimerTask;

public class SelfControlNetworkTimeSettingCard extends AbsSettingCard {
    public CardSelfControlNetworkTimeSettingBinding binding;
    public SwitchTextView serverTimeSwitch;
    public SwitchTextView summerTimeSwitch;
    public SwitchTextView timeZoneSwitch;
    public TextView timeZoneText;
    /**
     * Loaded from a string array in initView(). The saved time-zone index is a position in this
     * array, so refresh() keeps it within 0 to length-1.
     */
    public String[] timeZoneNames;
    /**
     * Replaced by startRefreshTimer() on each start, because a cancelled java.util.Timer cannot
     * schedule further tasks.
     */
    public Timer syncTimer;
    /**
     * Time of the last accepted manual sync. It starts at 0, so the first tap passes the 10-second
     * throttle.
     */
    public long lastManualSyncTime;

    public boolean userInteracted = false;

    public SelfControlNetworkTimeSettingCard(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Requires the context to be a BaseActivity. The listener registered and the timer started
     * here are removed and cancelled in onDetachedFromWindow.
     */
    @Override
    public void onAttachedToWindow() {
        ((BaseActivity) context).addLifecycleListener(lifecycleListener);
        super.onAttachedToWindow();
        startRefreshTimer();
    }

    /**
     * Only onResume does work: it reloads the controls from preferences each time the activity
     * resumes.
     */
    public BaseActivity.ActivityLifecycleListener lifecycleListener = new BaseActivity.ActivityLifecycleListener() {
        @Override
        public void onResume() {
            SelfControlNetworkTimeSettingCard.this.refresh();
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onDestroy() {

        }

        @Override
        public void onStop() {

        }
    };

    public final void initView(Context context) {
        this.context = context;
        // Must be read before the refresh() call at the end of this method, since refresh()
        // indexes into it.
        timeZoneNames = context.getResources().getStringArray(R.array.time_zone_setting);
        binding = CardSelfControlNetworkTimeSettingBinding.inflate(LayoutInflater.from(context), this, true);
        // These views are looked up by id on the card itself, which works because inflation
        // attached the layout to it.
        serverTimeSwitch = findViewById(R.id.server_time_rl);
        summerTimeSwitch = findViewById(R.id.summer_time_rl);
        timeZoneSwitch = findViewById(R.id.time_zone_rl);
        timeZoneText = findViewById(R.id.time_zone);
        summerTimeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unlike the server-time switch, this saves on every change, including setChecked
                // calls from refresh(), and has no veto check.
                PreferenceHelper.putBoolean("both_tag_use_summer_time", isChecked);
            }

        });

        serverTimeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 关闭开关未通过检查时恢复为开启
                if (userInteracted && !isChecked && !DelayTaskUtil.canRunTask(buttonView)) {
                    serverTimeSwitch.setChecked(true);
                    return;
                }
                // The stored flag and the time-zone row's visibility follow every change, so the
                // zone row is visible only while server time is on.
                PreferenceHelper.putBoolean("both_tag_use_server_time", isChecked);
                if (isChecked) {
                    timeZoneSwitch.setVisibility(VISIBLE);
                } else {
                    timeZoneSwitch.setVisibility(GONE);
                }
                // Only user-driven changes are pushed to SettingsSaver and followed by the restart
                // warning. Loading from preferences does neither.
                if (userInteracted) {
                    SettingsSaver.getInstance().setUseServerTime(isChecked);
                    showServerTimeWarningDialog();
                }
            }

        });
        // These three rows share clickListener. The sync button gets its own listener below.
        serverTimeSwitch.setOnClickListener(clickListener);
        summerTimeSwitch.setOnClickListener(clickListener);
        timeZoneSwitch.setOnClickListener(clickListener);

        binding.syncServerTime.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap within 10000 ms of the last accepted sync is refused. For example, a sync
                // at 50000 ms blocks taps until 60000 ms. The timestamp is updated only when a
                // sync actually starts, so refused or offline taps do not extend the wait.
                if (TimeUtil.getSystemTimeMillis() - lastManualSyncTime < 10000) {
                    ToastUtil2.showToast("您操作得太频繁了，过10秒再来吧~");
                } else if (MobileDataChecker.isConnected()) {
                    ToastUtil2.showToast("正在同步时间~");
                    lastManualSyncTime = TimeUtil.getSystemTimeMillis();
                    TimeSyncHandler.syncServerTimeInProcess(true);
                    // Redraws the clock text and the switches straight after starting the sync.
                    refresh();
                    Analytics.logEvent("click_sync_server_time_manually", "in_card");
                    HolidayUtil.refreshHolidayState(true);
                } else {
                    ToastUtil2.showToast("无网络连接，请稍后再试~");
                }
            }
        });
        refresh();
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            userInteracted = true;
            int id = v.getId();
            // The DelayTaskUtil check runs before the punishment check, so a vetoed tap shows no
            // punishment toast. userInteracted is already true either way.
            if (!DelayTaskUtil.canRunTask(v)) {
                return;
            }
            if (AlarmHelper.isInPunish()) {
                ToastUtil.showMessage(v, R.string.detail_set_set_in_punish);
                return;
            }
            switch (id) {
                case R.id.server_time_rl:
                    // Tapping the row flips the switch, which runs the change listener above with
                    // userInteracted already true.
                    serverTimeSwitch.setChecked(!serverTimeSwitch.isSwitchChecked());
                    break;
                case R.id.summer_time_rl:
                    // Summer time flips, in either direction, only on the confirmation dialog's
                    // positive button. Cancelling leaves it unchanged.
                    DialogUtil.showCallbackDialog(
                            (AppCompatActivity) SelfControlNetworkTimeSettingCard.this.context,
                            new DialogUtil.DefaultDialogCallback() {
                                @Override
                                public String getMessage() {
                                    return "本功能未经过完全测试，仅供部分国外用户使用，国内用户请勿开启，否则可能造成不可预测的后果\n\n确认开启吗？";
                                }

                                @Override
                                public String getTitle() {
                                    return context.getString(R.string.attention_title);
                                }

                                @Override
                                public String getPositiveText() {
                                    return "确认开启";
                                }

                                @Override
                                public String getNegativeText() {
                                    return context.getString(R.string.cancel);
                                }

                                @Override
                                public void onPositiveClick() {
                                    summerTimeSwitch.setChecked(!summerTimeSwitch.isSwitchChecked());
                                }
                            }
                    );
                    break;
                case R.id.time_zone_rl:
                    showTimeZonePickerDialog();
                default:
                    break;
            }
        }
    };

    /**
     * Mirrors onAttachedToWindow: it unregisters the resume listener and cancels the timer so
     * neither keeps running for a detached card.
     */
    @Override
    public void onDetachedFromWindow() {
        ((BaseActivity) context).removeLifecycleListener(lifecycleListener);
        super.onDetachedFromWindow();
        stopRefreshTimer();
    }

    /**
     * 提示修改同步服务器时间设置后建议重启手机
     */
    public final void showServerTimeWarningDialog() {
        // Shown both after a server-time switch change and after a time-zone pick. Its negative
        // button doubles as a shortcut to sync at once.
        DialogUtil.showCallbackDialog(
                (AppCompatActivity) context,
                new DialogUtil.DefaultDialogCallback() {
                    @Override
                    public String getMessage() {
                        return "使用中同步时间可能会引起一些问题!\n\n修改本项设置后，建议重启手机生效，也可以手动点击\"立即同步时间\"生效";
                    }

                    @Override
                    public String getNegativeText() {
                        return "立即同步时间";
                    }

                    @Override
                    public String getPositiveText() {
                        return context.getString(R.string.confirm_known);
                    }

                    @Override
                    public void onNegativeClick() {
                        super.onNegativeClick();
                        // Simulates a tap on the view with this id, so that view's own click
                        // handling runs instead of sync logic being repeated here.
                        SelfControlNetworkTimeSettingCard.this.findViewById(R.id.sync_server_time_rl).performClick();
                    }
                });
    }

    public final void showTimeZonePickerDialog() {
        // The saved index preselects the current zone, or 0 when nothing has been saved.
        int selectedItemId = PreferenceHelper.getInt("both_tag_time_zone_index", 0);

        SimpleDialog.Builder dialogBuilder = new SimpleDialog.Builder() {
            @Override
            public void onPositiveActionClicked(com.pl.getaway.view.DialogFragment dialogFragment) {
                // The chosen index is saved to preferences and SettingsSaver first. The warning
                // and refresh() follow, so the card shows the new zone name.
                int index = getSelectedIndex();
                PreferenceHelper.putInt("both_tag_time_zone_index", index);
                SettingsSaver.getInstance().setTimeZone(index);
                showServerTimeWarningDialog();
                SelfControlNetworkTimeSettingCard.this.refresh();
                super.onPositiveActionClicked(dialogFragment);
            }

            @Override
            public void onBuildDone(Dialog dialog) {
                super.onBuildDone(dialog);
                // -1 and -2 are Android's MATCH_PARENT and WRAP_CONTENT, so the dialog is full
                // width and as tall as its content.
                dialog.layoutParams(-1, -2);
            }
        };

        dialogBuilder
                .items(timeZoneNames, selectedItemId)
                .title("请选择时区")
                .positiveAction(context.getString(R.string.confirm))
                .negativeAction(context.getString(R.string.cancel));
        com.pl.getaway.view.DialogFragment
                .newInstance(dialogBuilder)
                .show(((AppCompatActivity) context).getSupportFragmentManager(), null);
    }

    @Override
    public void refresh() {
        int index = PreferenceHelper.getInt("both_tag_time_zone_index", 0);
        // Clamps a stored index that no longer fits the array and saves the corrected value. For
        // example, index 7 with five zone names becomes 0.
        if (index < 0 || index >= timeZoneNames.length) {
            index = 0;
            PreferenceHelper.putInt("both_tag_time_zone_index", index);
        }
        timeZoneText.setText("" + timeZoneNames[index]);

        boolean useServerTime = PreferenceHelper.getBoolean("both_tag_use_server_time", false);
        serverTimeSwitch.setChecked(useServerTime);
        summerTimeSwitch.setChecked(PreferenceHelper.getBoolean("both_tag_use_summer_time", false));
        // Repeats the server-time listener's visibility rule, so the zone row also matches the
        // stored flag when this runs.
        if (useServerTime) {
            timeZoneSwitch.setVisibility(VISIBLE);
        } else {
            timeZoneSwitch.setVisibility(GONE);
        }
        binding.currentTime.setText(TimeUtil.getTodayDateString() + "\n" + TimeUtil.getCurrentTimeText());
    }

    /**
     * Gate for the bad-time prompt: the timer shows it only once the system clock is more than 60
     * s past this value. It starts at 0, so the first tick can prompt at once.
     */
    public long nextCheckTime = 0;

    public final void showSyncTimeDialog() {
        // Called from the timer's UI-thread callback when the synced time is below the threshold.
        // The positive button starts a sync and logs this class's simple name as the event source.
        DialogUtil.showCallbackDialog((AppCompatActivity) DensityUtil.getActivity(this),
                new DialogUtil.DefaultDialogCallback() {
                    @Override
                    public String getTitle() {
                        return "同步时间出错啦！";
                    }

                    @Override
                    public String getMessage() {
                        return "检测到您的时间不正常，可能影响到您的日程安排和会员功能，请同步时间！\n\n也可以前往【我的-实验室-自控力-立即同步时间】进行操作!\n\n如果频繁出现问题，可以联系开发者反馈";
                    }

                    @Override
                    public String getPositiveText() {
                        return "立即同步时间";
                    }

                    @Override
                    public void onDismiss() {
                        super.onDismiss();
                        // Resets the gate to the dismissal time, replacing the 10-minute value set
                        // when the dialog was shown. The next prompt can then come about a minute
                        // after dismissal.
                        nextCheckTime = TimeUtil.getSystemTimeMillis();
                    }

                    @Override
                    public String getNegativeText() {
                        return "我知道了";
                    }

                    @Override
                    public void onPositiveClick() {
                        super.onPositiveClick();
                        TimeSyncHandler.syncServerTimeInProcess(true);
                        Analytics.logEvent("click_sync_server_time_manually", SelfControlNetworkTimeSettingCard.this.getClass().getSimpleName());

                    }
                });
    }

    public final void startRefreshTimer() {
        // Cancels any earlier timer so repeated attaches never leave two timers updating the same
        // view.
        if (syncTimer != null) {
            syncTimer.cancel();
        }
        syncTimer = new Timer("SelfControlNetworkTimeSettingCard");
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, and posting to the view moves both the
                // check and the text update onto the UI thread.
                binding.currentTime.post(() -> {
                    // 同步后的时间明显异常时提示同步，之后 10 分钟内不再提示
                    if (nextCheckTime < TimeUtil.getSystemTimeMillis() - 60 * 1000 && TimeUtil.getSyncedTimeMillis() < 1000000000000L) {
                        showSyncTimeDialog();
                        // Example: a prompt at t=0 sets this to 600000, and the condition then
                        // needs a time above 660000 before another prompt. An earlier dismissal
                        // moves the gate as onDismiss describes.
                        nextCheckTime = TimeUtil.getSystemTimeMillis() + 10 * 60 * 1000;
                    }
                    binding.currentTime.setText(TimeUtil.getTodayDateString() + "\n" + TimeUtil.getCurrentTimeText());
                });
            }
        };
        // First run after 1 s, then every 10 s, so the clock text can lag real time by up to 10 s.
        syncTimer.schedule(timerTask, 1000, 10000);
    }

    public final void stopRefreshTimer() {
        // The cancelled timer stays in the field. startRefreshTimer() cancels it again harmlessly
        // and replaces it.
        if (syncTimer != null) {
            syncTimer.cancel();
        }
    }
}
