/*
 * Settings card for self-control options: two mutually exclusive modes, a delay in minutes
 * (both_tag_delay_setting_min) and a reserved daily window (both_tag_reverse_setting_* keys), plus
 * the wait-one-minute and modify-during-punishment switches. refresh reads those preferences into
 * the switches and texts; clicks open the delay or reserve dialog through the static show methods,
 * whose done callbacks call refresh again. Both dialogs use bindAutoDisableTime and formatDayLabel
 * for an optional auto-disable time and report it to onDealTimeChanged. The static lastSettingTime
 * is shared by both dialogs and the wait-one-minute check.
 */
package com.pl.getaway.component.fragment.setting;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.user.deal.DealBreakChecker;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.component.fragment.simplemode.SimpleModeContainerActivity;
import com.pl.getaway.databinding.CardSelfControlSettingBinding;
import com.pl.getaway.db.DealPaymentSaver;
import com.pl.getaway.db.deal.DealDesc;
import com.pl.getaway.db.setting.ReserveSettingSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.ReverseSettingUtil;
import com.pl.getaway.util.WeekDay;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.SimpleDialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.SwitchTextView;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.shared.AppConfig;
import app.shared.Callback;
import app.shared.Callback2;
import app.shared.CollectionUtil;
import app.shared.GuideRefreshEvent;
import app.shared.PomodoroSituationManager;
import app.shared.PrefUtil;
import app.shared.PreferenceHelper;
import app.shared.PunishSituationManager;
import app.shared.PunishState;
import app.shared.SituationConflicts;
import app.shared.SleepSituationManager;
import app.shared.TimeUtil;
import app.shared.ToastUtil;
import app.shared.ToastUtil2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SelfControlSettingCard extends AbsSettingCard {

    public SwitchTextView delaySettingSwitch;
    public TextView delaySettingText;
    public SwitchTextView reserveSettingSwitch;
    public TextView reserveSettingText;
    /**
     * Copy of both_tag_delay_setting_min taken at the last refresh.
     */
    public int delayMinutes;
    public CardSelfControlSettingBinding binding;
    /**
     * Synced time of the last confirmed or cleared setting in either dialog; it is static, so it
     * is shared across card instances, and it is 0 until the first setting in this process.
     */
    public static long lastSettingTime;

    /**
     * Only onResume acts, re-reading preferences so that changes made elsewhere show when the
     * activity returns.
     */
    public BaseActivity.ActivityLifecycleListener lifecycleListener = new BaseActivity.ActivityLifecycleListener() {

        @Override
        public void onStart() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onResume() {
            refresh();
        }

        @Override
        public void onPause() {

        }

        @Override
        public void onDestroy() {

        }
    };
    /**
     * False until a click on the card; the checked-change listeners ignore changes while it is
     * false, so the setChecked calls refresh makes during initView store nothing.
     */
    public boolean cardActive = false;

    public SelfControlSettingCard(Context context) {
        super(context);
        initView(context);
    }

    @Override
    public void onAttachedToWindow() {
        ((BaseActivity) context).addLifecycleListener(lifecycleListener);
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        ((BaseActivity) context).removeLifecycleListener(lifecycleListener);
        super.onDetachedFromWindow();
    }

    /**
     * Updates only the click-guide markers, not the preference-backed state.
     */
    public void onEventMainThread(GuideRefreshEvent event) {
        updateClickGuide();
    }

    public final void initView(Context context) {
        this.context = context;
        LayoutInflater from = LayoutInflater.from(context);
        binding = CardSelfControlSettingBinding.inflate(from, this, true);
        delaySettingSwitch = findViewById(R.id.delay_setting_rl);
        reserveSettingSwitch = findViewById(R.id.reserve_setting_rl);
        delaySettingText = findViewById(R.id.delay_setting);
        reserveSettingText = findViewById(R.id.reserve_setting);
        // Switching wait-one-minute off while a supervised task is active or starts soon needs the
        // one-minute confirm.
        binding.waitOneMin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            // Turns the switch off: cardActive goes false first so the listener ignores this
            // setChecked, then the preference is written and the card re-read.
            private void revertWaitOneMin() {
                cardActive = false;
                binding.waitOneMin.setChecked(false);
                PreferenceHelper.putBoolean("main_tag_wait_one_min_setting", false);
                refresh();
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 仅处理用户点击引起的变化
                if (!cardActive) {
                    return;
                }

                // Each pending-soon flag counts only while its feature preference (pomodoro auto
                // start, sleep monitor, punish monitor) is on; all three default to true.
                boolean isPomodoroPending = SituationConflicts.isPendingSoon(PomodoroSituationManager.getInstance());
                if (isPomodoroPending && !PreferenceHelper.getBoolean("both_tag_pomodoro_auto_start", true)){
                    isPomodoroPending = false;
                }
                boolean isSleepPending = SituationConflicts.isPendingSoon(SleepSituationManager.getInstance());
                if (isSleepPending && !PreferenceHelper.getBoolean("both_tag_is_sleep_monitor_run", true)){
                    isSleepPending = false;
                }
                boolean isPunishPending = SituationConflicts.isPendingSoon(PunishSituationManager.getInstance());
                if (isPunishPending && !PreferenceHelper.getBoolean("both_tag_is_punish_monitor_run", true)){
                    isPunishPending = false;
                }
                // The change is allowed and stored when switching on, when a delay setting exists
                // and the last setting is at least 60000 ms old, when the service is off, or when
                // nothing is pending; for example, with a delay set and lastSettingTime 90 s ago,
                // it can be switched off freely.
                if (!cardActive || isChecked || (DelayTaskUtil.hasDelaySetting() && getLastSettingTime() != 0 && TimeUtil.getSyncedTimeMillis() - getLastSettingTime() >= 60 * 1000L) || !PreferenceHelper.getBoolean("both_tag_is_run_service", true) || (!isPomodoroPending && !isSleepPending && !isPunishPending)) {
                    if (cardActive) {
                        PreferenceHelper.putBoolean("main_tag_wait_one_min_setting", isChecked);
                    }
                    return;
                }
                // Re-checking re-enters this listener on the allowed path and stores true; the off
                // state is then reached through revertWaitOneMin, the dialog's callback.
                binding.waitOneMin.setChecked(true);
                String waitMessage = null;
                // 优先级 punish >sleep > pomodoro
                if (isPunishPending) {
                    // Punish outranks sleep, and sleep outranks pomodoro; for punish, the text
                    // depends on whether pickSuitableSituation returned a handler (task in effect)
                    // or not (task starts within 30 minutes).
                    waitMessage = PunishSituationManager.getInstance().pickSuitableSituation().handler != null ? "由于有监督任务正在生效中，本次操作需要等待1分钟方可继续。" : "由于有监督任务离开始时间不到30分钟，本次操作需要等待1分钟方可继续。";
                } else if (isSleepPending) {
                    waitMessage = "由于有睡眠任务离开始时间不到30分钟，本次操作需要等待1分钟方可继续。";
                }else if (isPomodoroPending){
                    waitMessage = "由于有番茄任务离开始时间不到30分钟，本次操作需要等待1分钟方可继续。";
                }
                DelayTaskUtil.confirmCloseTask((BaseActivity) getPunishDialogContext(), waitMessage, () -> revertWaitOneMin());
            }
        });
        binding.modifyInPunish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 仅处理用户点击引起的变化
                if (!cardActive) {
                    return;
                }
                PreferenceHelper.putBoolean("main_tag_modify_in_punish", isChecked);
            }
        });
        // These four views share clickListener, so each tap first sets cardActive and then has to
        // pass the canRunTask and punishing checks.
        delaySettingSwitch.setOnClickListener(clickListener);
        reserveSettingSwitch.setOnClickListener(clickListener);
        binding.waitOneMin.setOnClickListener(clickListener);
        binding.modifyInPunish.setOnClickListener(clickListener);
        binding.situationStrickCompareSetting.setOnClickListener(this::onStrictCompareClick);
        refresh();
    }

    /**
     * Field initializers run before the constructor body, so this field and clickListener are
     * already set when the constructor calls initView.
     */
    public Callback2<Long> timeCallback = this::onDealTimeChanged;

    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            cardActive = true;
            int id = v.getId();
            // cardActive is set before these checks, so even a blocked tap enables the switch
            // listeners.
            if (!DelayTaskUtil.canRunTask(v)) {
                return;
            }
            if (PunishState.isPunishing()) {
                ToastUtil.showTip(v, R.string.detail_set_set_in_punish);
                return;
            }
            switch (id) {
                case R.id.delay_setting_rl:
                    // The done callback refreshes the card; getTimeCallback routes chosen
                    // auto-disable times to onDealTimeChanged.
                    showDelaySettingDialog((BaseActivity) getDelayDialogContext(), this::onDelaySettingDone, false, getTimeCallback());
                    AppConfig.setHintShown("self_control_function");
                    PrefUtil.put("had_click_self_control_intro", Boolean.TRUE);
                    refreshCard();
                    break;
                case R.id.reserve_setting_rl:
                    showReserveSettingDialog((BaseActivity) getReserveDialogContext(), this::onReserveSettingDone, false, getTimeCallback());
                    AppConfig.setHintShown("self_control_function");
                    PrefUtil.put("had_click_self_control_intro", Boolean.TRUE);
                    refreshCard();
                    break;
                case R.id.wait_one_min_setting_rl:
                    // Flipping the switch fires the checked-change listeners in initView, which do
                    // the gating and storing.
                    binding.waitOneMin.setChecked(!binding.waitOneMin.isSwitchChecked());
                    break;
                case R.id.modify_in_punish_rl:
                    binding.modifyInPunish.setChecked(!binding.modifyInPunish.isSwitchChecked());
                    break;
                default:
                    break;

            }
        }

        private void onDelaySettingDone() {
            refresh();
        }

        private void onReserveSettingDone() {
            refresh();
        }
    };

    public static long getLastSettingTime() {
        return lastSettingTime;
    }

    public static long setLastSettingTime(long setTime) {
        lastSettingTime = setTime;
        return lastSettingTime;
    }

    @Override
    public void refresh() {
        delayMinutes = PreferenceHelper.getInt("both_tag_delay_setting_min", 0);
        // Long-click handlers are cleared here and re-added by applyReserveHint only when an
        // auto-disable is scheduled.
        delaySettingSwitch.setOnLongClickListener(null);
        reserveSettingSwitch.setOnLongClickListener(null);
        delaySettingSwitch.showEmptyState();
        reserveSettingSwitch.showEmptyState();
        // The start key alone marks a saved reserved window, matching the check in
        // showDelaySettingDialog.
        if (PreferenceHelper.contains("both_tag_reverse_setting_start")) {
            applyReserveHint(reserveSettingSwitch, context.getString(R.string.reserve_setting_msg));
            reserveSettingText.setText(R.string.delay_setting_setted);
        } else {
            reserveSettingText.setText(R.string.delay_setting_zero);
        }
        if (delayMinutes == 0) {
            delaySettingText.setText(R.string.delay_setting_zero);
        } else if (delayMinutes > 1440) {
            applyReserveHint(delaySettingSwitch, context.getString(R.string.delay_setting_msg));
            delaySettingText.setText(TimeUtil.formatDaysHours(delayMinutes));
        } else {
            applyReserveHint(delaySettingSwitch, context.getString(R.string.delay_setting_msg));
            delaySettingText.setText(TimeUtil.formatHoursMinutes(delayMinutes));
        }
        // Defaults: wait-one-minute on, modify-in-punish off.
        binding.waitOneMin.setChecked(PreferenceHelper.getBoolean("main_tag_wait_one_min_setting", true));
        binding.modifyInPunish.setChecked(PreferenceHelper.getBoolean("main_tag_modify_in_punish", false));
        updateClickGuide();
    }
    public final void updateClickGuide(){
        delaySettingSwitch.setClickGuide(AppConfig.isShowHintPending("self_control_function"));
        reserveSettingSwitch.setClickGuide(AppConfig.isShowHintPending("self_control_function"));
    }
    private Context getPunishDialogContext() {
        return context;
    }

    private Callback2<Long> getTimeCallback() {
        return timeCallback;
    }

    private Context getDelayDialogContext() {
        return context;
    }

    private void refreshCard() {
        updateClickGuide();
    }


    private Context getReserveDialogContext() {
        return context;
    }

    private Context getAttentionContext() {
        return context;
    }

    private Context getConfirmContext() {
        return context;
    }

    /**
     * A deal limit needs both the deal-enabled flag and DealBreakChecker reporting limitModify.
     */
    public static boolean isDealLimitActive() {
        return PreferenceHelper.getBoolean("both_tag_make_deal_enable", false) && new DealBreakChecker().isLimitModify();
    }

    /**
     * Receives each auto-disable time reported by the dialogs; null (box unchecked) is ignored.
     */
    private void onDealTimeChanged(Long time) {
        if (time == null) {
            return;
        }
        DealPaymentSaver payment = DealBreakChecker.findUnbrokenDeal(false);
        if (payment == null) {
            return;
        }
        String descJson = payment.getDealDescJson();
        DealDesc dealDesc;
        // An empty description falls back to defaults that limit modification; JSON that parses to
        // null shows a data-error toast and stops.
        if (!TextUtils.isEmpty(descJson)) {
            dealDesc = JSON.parseObject(descJson, DealDesc.class);
            if (dealDesc == null) {
                ToastUtil2.show("监督保证金数据错误");
                return;
            }
        } else {
            dealDesc = new DealDesc();
            dealDesc.backgroundUnstableMillis = 10 * 60 * 1000L;
            dealDesc.backgroundStableMillis = -1L;
            dealDesc.limitModify = true;
        }
        // Only deals that limit modification lead to the warning.
        if (!dealDesc.limitModify) {
            return;
        }
        // The deal ends at the real pay time plus effect_days calendar days, so a deal paid on day
        // D with 30 effect days ends on D+30; both days are then compared as formatted date
        // strings.
        int effectDays = payment.getEffect_days();
        Calendar payDayTime = Calendar.getInstance();
        payDayTime.setTimeInMillis(payment.getRealPayTimeStamp());
        payDayTime.add(Calendar.DATE, effectDays);
        String payEndDay = TimeUtil.formatDate(payDayTime.getTimeInMillis());
        String selectedDay = TimeUtil.formatDate(time);
        // A positive daysBetweenStrings result between the chosen day and the end day shows a
        // warning that closing early may cost the deposit; the choice itself is not blocked.
        if (TimeUtil.daysBetweenStrings(selectedDay, payEndDay) > 0) {
            DialogUtil.showCallbackDialog((AppCompatActivity) context, new DialogUtil.DefaultDialogCallback() {
                @Override
                public String getPositiveText() {
                    return getConfirmContext().getString(R.string.confirm);
                }

                @Override
                public String getTitle() {
                    return getAttentionContext().getString(R.string.attention_title);
                }

                @Override
                public String getMessage() {
                    return "当前设置的戒机保证金将在【" + payEndDay + "】结束，而自动关闭时间为【" + selectedDay + "】，提前关闭可能导致保证金被抵扣。\n请慎重设置！\n请慎重设置！\n请慎重设置！";
                }
            });
        }
    }

    public static void showDelaySettingDialog(BaseActivity activity, Callback callback, boolean isModify, Callback2<Long> timeCallback) {
        // A saved reserved window blocks the delay dialog unless isModify is set (coming from the
        // reserve dialog's switch), in which case saving the delay removes the window keys.
        if (!isModify && PreferenceHelper.contains("both_tag_reverse_setting_start")) {
            ToastUtil2.show("请先关闭“定时修改设置”！");
            return;
        }
        int min = PreferenceHelper.getInt("both_tag_delay_setting_min", 0);
        // The saved minutes, or 0, seed the wheels.
        SimpleDialog.Builder builder = new DelaySettingDialogBuilder(R.style.SimpleDialogLight, min, activity, timeCallback, callback, isModify);
        builder.message(activity.getString(R.string.delay_setting_msg)).positiveAction(activity.getString(R.string.confirm))
                .negativeAction(activity.getString(R.string.cancel)).neutralAction(activity.getString(R.string.delay_setting_zero))
                .contentView(R.layout.dialog_delay_setting_time_picker);
        DialogFragment.newInstance(builder).show(activity.getSupportFragmentManager(), null);
    }

    public static void showReserveSettingDialog(BaseActivity activity, Callback callback, boolean isModify, Callback2<Long> timeCallback) {
        // Mirror check: a delay above zero blocks this dialog unless isModify is set.
        if (!isModify && PreferenceHelper.getInt("both_tag_delay_setting_min", 0) > 0) {
            ToastUtil2.show("请先关闭“预约修改设置”！");
            return;
        }
        // A window that was never saved defaults to one and two hours after the synced current
        // time.
        String hourStart = PreferenceHelper.getString("both_tag_reverse_setting_start", TimeUtil.formatTimeInZone(TimeUtil.getSyncedTimeMillis() + 60 * 60 * 1000L));
        String hourEnd = PreferenceHelper.getString("both_tag_reverse_setting_end", TimeUtil.formatTimeInZone(TimeUtil.getSyncedTimeMillis() + 2 * 60 * 60 * 1000L));
        List<WeekDay> oldDays = null;
        String daysStr = PreferenceHelper.getString("both_tag_reverse_setting_weekday", "");
        boolean oldIsHoliday = PreferenceHelper.getBoolean("both_tag_reverse_setting_holiday", false);
        boolean oldIsWorkday = PreferenceHelper.getBoolean("both_tag_reverse_setting_workday", false);
        boolean oldIsCycleStart = PreferenceHelper.getBoolean("both_tag_reverse_setting_cycle_from_start", true);
        if (!TextUtils.isEmpty(daysStr)) {
            try {
                // A parse failure is printed and leaves oldDays null, which the next check turns
                // into all seven days, as it does with a list containing WeekDay.NULL.
                oldDays = JSON.parseArray(daysStr, WeekDay.class);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        if (CollectionUtil.isEmpty(oldDays) || oldDays.contains(WeekDay.NULL)) {
            oldDays = new ArrayList<>();
            oldDays.add(WeekDay.Sun);
            oldDays.add(WeekDay.Mon);
            oldDays.add(WeekDay.Tues);
            oldDays.add(WeekDay.Wed);
            oldDays.add(WeekDay.Thur);
            oldDays.add(WeekDay.Fri);
            oldDays.add(WeekDay.Sat);
        }
        SimpleDialog.Builder builder = new ReserveSettingDialogBuilder(R.style.SimpleDialogLight, oldIsHoliday, oldIsWorkday, oldIsCycleStart, oldDays, activity, timeCallback,
                hourStart, hourEnd, isModify, callback);
        builder.contentView(R.layout.dialog_reserve_setting_time_picker);
        builder.message(activity.getString(R.string.reserve_setting_msg)).positiveAction(activity.getString(R.string.confirm_next))
                .neutralAction(activity.getString(R.string.delay_setting_zero)).negativeAction(activity.getString(R.string.cancel));
        DialogUtil.showBuilderDialog(activity, builder);
    }

    private void onStrictCompareClick(View view) {
        SimpleModeContainerActivity.start(context,
                getContext().getString(R.string.situation_strick_compare_setting),
                SettingSelfControlSituationStrickCompareFragment.class);
    }

    /**
     * Labels today, the next day and the day after as "今天", "明天" and "后天", and any other day
     * through formatDate; for example, a time two days ahead reads "后天".
     */
    public static String formatDayLabel(long timeMillis) {
        CalendarDay targetDay = CalendarDay.from(new Date(timeMillis));
        CalendarDay today = CalendarDay.today();
        if (targetDay.equals(today)) {
            return "今天";
        }
        if (targetDay.equals(TimeUtil.nextDay(today))) {
            return "明天";
        }
        if (targetDay.equals(TimeUtil.addDays(today, 2))) {
            return "后天";
        }
        return TimeUtil.formatDate(timeMillis);
    }

    /**
     * Wires the auto-disable checkbox row: the label shows the stored or initial time, checking
     * the box reports that time through timeCallback, and unchecking it reports null.
     */
    public static void bindAutoDisableTime(BaseActivity activity, View shotTimeLayout, Calendar initialSelected, String hint, Callback2<Long> timeCallback) {
        CheckBox box = shotTimeLayout.findViewById(R.id.set_auto_disable_time);
        TextView detailText = shotTimeLayout.findViewById(R.id.set_auto_disable_time_detail);
        long initialTime = initialSelected.getTimeInMillis();
        boolean isLimited = false;
        // An auto-disable already stored overrides initialSelected and makes the box start
        // checked.
        ReserveSettingSaver reserveSetting = ReserveSettingSaver.loadScheduledSpReserveSetting("reserve_disable_delay_settings", false);
        if (reserveSetting != null) {
            initialTime = reserveSetting.getMillis();
            isLimited = true;
        }
        // Single-slot holder shared with AutoDisableClickListener, so a new time picked there is
        // the one the checked listener reports.
        final long[] finalTime = new long[]{initialTime};
        String dayText = formatDayLabel(initialTime);
        detailText.setText("在【" + dayText + " " + TimeUtil.formatTimeInZone(initialTime) + "】自动关闭\n" + hint + "（点击调整时间日期）");
        // Reports null first, so the caller starts with no auto-disable even when the box ends up
        // unchecked without firing.
        timeCallback.call(null);
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    detailText.setBackgroundResource(R.drawable.tf_rect_rounded_light_shape);
                    timeCallback.call(finalTime[0]);
                } else {
                    detailText.setBackgroundResource(0);
                    timeCallback.call(null);
                }
            }
        });
        // CompoundButton listeners fire only on a change, so unchecking first makes
        // setChecked(true) fire and report the stored time; with isLimited false, nothing further
        // is reported.
        box.setChecked(false);
        box.setChecked(isLimited);
        detailText.setOnClickListener(new AutoDisableClickListener(activity, initialSelected, detailText, hint, finalTime, box, timeCallback));
    }

    /**
     * With a stored auto-disable, installs a long-click handler on the switch that refreshes the
     * card afterwards and passes that time on; otherwise it passes -1.
     */
    public void applyReserveHint(SwitchTextView switchView, String hint) {
        long millis = -1;
        ReserveSettingSaver reserveSetting = ReserveSettingSaver.loadScheduledSpReserveSetting("reserve_disable_delay_settings", false);
        if (reserveSetting != null) {
            millis = reserveSetting.getMillis();
            ReverseSettingUtil.setReserveLongClick((BaseActivity)context, switchView, "sp", "reserve_disable_delay_settings", true, this::refreshSelf);
        }
        ReverseSettingUtil.updateSwitchText(switchView, hint, false, millis);
    }

    private void refreshSelf() {
        refresh();
    }
}
