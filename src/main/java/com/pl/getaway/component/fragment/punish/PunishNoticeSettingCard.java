/*
 * Edits two punishment notice settings: a duration in seconds, picked on an hour-minute-second
 * wheel, and an after-punish switch. Each change is written to preferences, posted on the EventBus
 * and logged to Analytics. The duration always goes to SettingsSaver, but the switch reaches it
 * only after a row click. Clicks are dropped while DelayTaskUtil refuses the task or a punishment
 * is running.
 */
package com.pl.getaway.component.fragment.punish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.databinding.CardPunishNoticeSettingBinding;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.view.ThreeWheelPicker;
import com.pl.getaway.view.WheelViewDialogUtil;

import app.shared.Analytics;
import de.greenrobot.event.EventBus;
import app.shared.PreferenceHelper;
import app.shared.PunishNoticeAfterPunishEvent;
import app.shared.PunishNoticeTimeEvent;
import app.shared.PunishState;
import app.shared.TimeUtil;
import app.shared.ToastUtil;

public class PunishNoticeSettingCard extends AbsSettingCard {
    public CardPunishNoticeSettingBinding binding;

    public PunishNoticeSettingCard(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        binding = CardPunishNoticeSettingBinding.inflate(LayoutInflater.from(context), this, true);
        // clickListener is already non-null here because field initializers run once super
        // returns, before the constructor calls initView.
        binding.punishNoticeRl.setOnClickListener(clickListener);
        binding.punishNoticeAfterPunishRl.setOnClickListener(clickListener);
        refresh();

        // Attached after refresh, so showing the stored value at construction does not write it
        // back, post an event or log it.
        binding.punishNoticeAfterPunishRl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceHelper.putBoolean("both_tag_punish_notice_after_punish", isChecked);
                EventBus.getDefault()
                        .post(new PunishNoticeAfterPunishEvent());
                Analytics.onValueEvent("value_punish_notice_after_punish", "" + isChecked);
                // Set by the first row click and never reset, so only changes after a user click
                // are passed to SettingsSaver.
                if (userChanged) {
                    SettingsSaver.getInstance()
                            .setPunishNoticeAfterPunish(isChecked);
                }
            }
        });
    }

    public boolean userChanged = false;
    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                userChanged = true;
                int id = view.getId();
                // userChanged is set even when the click is then dropped. Both rows wired by this
                // card pass through the DelayTaskUtil gate, since neither has the punish_run_rl
                // id.
                if (id != R.id.punish_run_rl && !DelayTaskUtil.canRunTask(view)) {
                    return;
                }
                if(PunishState.isPunishing()) {
                    ToastUtil.show(view, R.string.detail_set_set_in_punish);
                    return;
                }
                switch (id) {
                    case R.id.punish_notice_rl:
                        showTimePicker();
                        Analytics.onEvent("click_punish");
                        break;
                    case R.id.punish_notice_after_punish_rl:
                        // Toggles from the switch's current state; saving is left to the
                        // checked-change listener set in initView.
                        binding.punishNoticeAfterPunishRl.setChecked(!binding.punishNoticeAfterPunishRl.isSwitchChecked());
                        break;
                }
            } catch (Throwable e) {
                // Errors are logged and the click is dropped, including a ClassCastException from
                // showTimePicker when the context is not a BaseActivity.
                e.printStackTrace();
            }


        }
    };

    public final void showTimePicker() {
        // Splits the stored seconds into wheel values: for 3725 s, hour = 1, min = 62 - 60 = 2 and
        // sec = 3725 - 3600 - 120 = 5.
        int delay = getPunishNoticeTimeSecond();
        int hour = delay / 60 / 60;
        int min = delay / 60 - hour * 60;
        int sec = delay - hour * 60 * 60 - min * 60;
        // 展示一个三轮滚轮的dialog，分别是时、分、秒
        WheelViewDialogUtil.showThreeWheelPicker((BaseActivity) context, context.getString(R.string.punish_notice), context.getString(R.string.punish_notice_hint), hour, min, sec, new ThreeWheelPicker.OnResultListener() {
            @Override
            public void onValueChanged(int hour, int min, int sec) {

            }

            @Override
            public void onResult(int hour, int min, int sec) {
                // Recombines the wheels into seconds, so 1 h 2 min 5 s gives 62 * 60 + 5 = 3725.
                int delay = ((hour * 60 + min) * 60 + sec);
                // 更新记录时间
                PreferenceHelper.putInt("both_tag_punish_notice_time", delay);
                SettingsSaver.getInstance().setPunishNoticeTime(delay);
                EventBus.getDefault().post(new PunishNoticeTimeEvent());
                Analytics.onValueEvent("value_punish_notice", "" + delay);
                refresh();
            }

            @Override
            public void onCancel() {

            }
        });

    }

    @Override
    public void refresh() {
        int duration = getPunishNoticeTimeSecond();
        boolean afterPunish = PreferenceHelper.getBoolean("both_tag_punish_notice_after_punish", false);
        binding.punishNoticeTv.setText(TimeUtil.formatDurationSeconds(duration));
        binding.punishNoticeAfterPunishRl.setChecked(afterPunish);
    }

    /**
     * With no duration stored, falls back to the type value times 60; with neither key set that is
     * 2 * 60 = 120 seconds.
     */
    public static int getPunishNoticeTimeSecond() {
        int type = PreferenceHelper.getInt("both_tag_punish_noticet_type", 2);
        int duration = PreferenceHelper.getInt("both_tag_punish_notice_time", type * 60);
        return duration;
    }
}
