/*
 * Shows four saved on/off settings as switches and keeps them in preferences. The constructor
 * inflates the layout and gives each switch a change listener and the shared click listener. It
 * then calls refresh() to load the stored values. Taps go through clickListener, which sets
 * userInteracted and, unless a punishment is active, passes the tapped switch to
 * PunishStrickSettingCard.openPunishSetting. Change events are written back to preferences only
 * after such a tap, so the loading that refresh() does during construction writes nothing.
 */
package com.pl.getaway.component.fragment.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.component.fragment.punishview.PunishStrickSettingCard;
import com.pl.getaway.databinding.CardSelfControlDelayPunishSettingBinding;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DelayTaskUtil;

import app.shared.AlarmHelper;
import app.shared.PreferenceHelper;
import app.shared.ToastUtil;

public class SelfControlDelayPunishSettingCard extends AbsSettingCard {

    /**
     * Inflated with attachToParent true, so the layout's views become children of this card. Every
     * listener and refresh() reach the switches through it.
     */
    public CardSelfControlDelayPunishSettingBinding binding;

    // 用户点击过开关后才保存开关变化
    public boolean userInteracted = false;

    public SelfControlDelayPunishSettingCard(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Must run before refresh(), which uses binding. The context stored here is later cast to
     * AppCompatActivity by clickListener, so the card has to be created with an activity of that
     * type.
     */
    public final void initView(Context context) {

        this.context = context;
        binding = CardSelfControlDelayPunishSettingBinding.inflate(LayoutInflater.from(context), this, true);
        binding.waitOneMinPauseAppMonitorRl.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Until the first tap, userInteracted is false, so setChecked calls from
                        // refresh() fire this listener without saving anything.
                        if (userInteracted) {
                            // 关闭开关未通过检查时恢复为开启
                            if (!isChecked && !DelayTaskUtil.canRunTask(buttonView)) {
                                binding.waitOneMinPauseAppMonitorRl.setChecked(true);
                                return;
                            }
                            // Each switch has its own preference key, and refresh() reads the same
                            // four keys, so a key renamed here must be renamed there too.
                            PreferenceHelper.putBoolean("both_tag_wait_one_min_pause_app_monitor", isChecked);
                        }
                    }
                }
        );
        binding.waitOneMinManuallyRestRl.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (userInteracted) {
                            if (!isChecked && !DelayTaskUtil.canRunTask(buttonView)) {
                                binding.waitOneMinManuallyRestRl.setChecked(true);
                                return;
                            }
                            PreferenceHelper.putBoolean("both_tag_wait_one_min_manually_rest", isChecked);
                        }

                    }
                }
        );
        binding.waitOneMinDelayPunishRl.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (userInteracted) {
                            if (!isChecked && !DelayTaskUtil.canRunTask(buttonView)) {
                                binding.waitOneMinDelayPunishRl.setChecked(true);
                                return;
                            }
                            PreferenceHelper.putBoolean("both_tag_wait_one_min_delay_punish", isChecked);
                        }

                    }
                }
        );
        binding.waitOneMinSkipPunishRl.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (userInteracted) {
                            if (!isChecked && !DelayTaskUtil.canRunTask(buttonView)) {
                                binding.waitOneMinSkipPunishRl.setChecked(true);
                                return;
                            }
                            PreferenceHelper.putBoolean("both_tag_wait_one_min_skip_punish", isChecked);
                        }

                    }
                }
        );
        // One listener instance serves all four switches and tells them apart by view id.
        binding.waitOneMinManuallyRestRl.setOnClickListener(clickListener);
        binding.waitOneMinDelayPunishRl.setOnClickListener(clickListener);
        binding.waitOneMinSkipPunishRl.setOnClickListener(clickListener);
        binding.waitOneMinPauseAppMonitorRl.setOnClickListener(clickListener);

        refresh();
    }

    /**
     * This is a field initializer, so it is already assigned when the constructor's initView()
     * call hands it to the switches. Field initializers run after super() returns and before the
     * rest of the constructor body.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Set before the punishment check, so even a refused tap enables saving for all later
            // change events on every switch of this card. Nothing here resets it to false.
            userInteracted = true;
            int id = v.getId();
            // While a punishment is in effect, no setting can be opened: the toast is shown and
            // this listener returns without touching the switch.
            if (AlarmHelper.isInPunish()) {
                ToastUtil.showMessage(v, R.string.detail_set_set_in_punish);
                return;
            }
            switch (id) {
                case R.id.wait_one_min_pause_app_monitor_rl:
                    // The cast requires the card's context to be an AppCompatActivity.
                    // openPunishSetting receives the tapped switch itself.
                    PunishStrickSettingCard.openPunishSetting((AppCompatActivity) context, binding.waitOneMinPauseAppMonitorRl);
                    break;
                case R.id.wait_one_min_manually_rest_rl:
                    PunishStrickSettingCard.openPunishSetting((AppCompatActivity) context, binding.waitOneMinManuallyRestRl);
                    break;
                case R.id.wait_one_min_skip_punish_rl:
                    PunishStrickSettingCard.openPunishSetting((AppCompatActivity) context, binding.waitOneMinSkipPunishRl);
                    break;
                case R.id.wait_one_min_delay_punish_rl:
                    PunishStrickSettingCard.openPunishSetting((AppCompatActivity) context, binding.waitOneMinDelayPunishRl);
                    break;
            }
        }
    };

    // 按已保存的设置更新各开关
    @Override
    public void refresh() {
        // A key that was never saved reads as false, so on first use all four switches show as
        // off.
        binding.waitOneMinDelayPunishRl.setChecked(PreferenceHelper.getBoolean("both_tag_wait_one_min_delay_punish", false));
        binding.waitOneMinManuallyRestRl.setChecked(PreferenceHelper.getBoolean("both_tag_wait_one_min_manually_rest", false));
        binding.waitOneMinPauseAppMonitorRl.setChecked(PreferenceHelper.getBoolean("both_tag_wait_one_min_pause_app_monitor", false));
        binding.waitOneMinSkipPunishRl.setChecked(PreferenceHelper.getBoolean("both_tag_wait_one_min_skip_punish", false));
    }
}
