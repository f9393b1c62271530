/*
 * Provides the sleep comparison switches and the static helpers that every comparison card uses to
 * tie a SwitchTextView to a boolean preference. bindSwitch installs a click listener that goes
 * through handleSwitchClick and a change listener that saves the value. The two listeners share a
 * one-element flag, so only changes begun by an accepted click are stored. A save also refreshes
 * SettingsSaver's JSON and can offer a dialog that turns off the white-list permission.
 */
package com.pl.getaway.component.fragment.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.databinding.CardSelfControlSituationStrickCompareSleepSettingBinding;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.view.SwitchTextView;

import de.greenrobot.event.EventBus;
import app.shared.DensityUtil;
import app.shared.PreferenceHelper;
import app.shared.PunishState;
import app.shared.SettingChangedEvent;
import app.shared.ToastUtil;

public class SelfControlSituationStrickCompareSleepCard extends AbsSettingCard {
    public CardSelfControlSituationStrickCompareSleepSettingBinding binding;

    public SelfControlSituationStrickCompareSleepCard(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Filters user clicks. It returns early when DelayTaskUtil.canRunTask rejects the view. While
     * PunishState.isPunishing is true, it shows a toast and leaves the switch unchanged. Otherwise
     * it raises the flag and flips the switch.
     */
    public static void handleSwitchClick(boolean[] isUserClick, SwitchTextView switchTextView, View view) {
        if (!DelayTaskUtil.canRunTask(view))
            return;
        if (PunishState.isPunishing()) {
            ToastUtil.show(view, R.string.detail_set_set_in_punish);
            return;
        }
        // The flag is raised before setChecked, so the change listener, which checks it, treats
        // the change that follows as a user action.
        isUserClick[0] = true;
        switchTextView.setChecked(!switchTextView.isSwitchChecked());
    }

    public static void bindSwitch(String key, SwitchTextView switchTextView) {
        // A one-element array lets both anonymous listeners share and change one flag, since
        // captured locals must be effectively final.
        boolean[] isUserClick = new boolean[1];
        switchTextView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isUserClick[0]) {
                    PreferenceHelper.put(key, isChecked);
                    SettingsSaver.getInstance().refreshOtherSettingSaverJson();
                    // The warning appears only when a switch is turned off while
                    // strick_compare_allow_add_punish_white_list is true. It reads the same false
                    // default that the white-list card uses.
                    if (!isChecked && PreferenceHelper.getBoolean("strick_compare_allow_add_punish_white_list", false)){
                        // The activity is found from the switch's context and must be a
                        // BaseActivity for the cast and the dialog to work.
                        BaseActivity baseActivity = (BaseActivity) DensityUtil.getActivity(switchTextView);
                        DialogUtil.showCallbackDialogForActivity(baseActivity, new DialogUtil.DefaultDialogCallback(){

                            @Override
                            public String getNegativeText() {
                                return baseActivity.getString(R.string.cancel);
                            }

                            @Override
                            public void onPositiveClick() {
                                PreferenceHelper.put("strick_compare_allow_add_punish_white_list", Boolean.FALSE);
                                SettingsSaver.getInstance().refreshOtherSettingSaverJson();
                                EventBus.getDefault().post(new SettingChangedEvent());
                            }

                            @Override
                            public String getPositiveText() {
                                return "关闭【允许新建屏保白名单组合】";
                            }

                            @Override
                            public String getTitle() {
                                return "注意可能存在漏洞";
                            }

                            @Override
                            public String getMessage() {
                                return "如果关闭本项的同时【允许新建屏保白名单组合】，可以新建很宽松的屏保白名单组合，然后插入任务执行，从而导致强度变弱\n\n建议同时关闭【允许新建屏保白名单组合】";
                            }
                        });
                    }
                }
            }
        });
        switchTextView.setOnClickListener((v) -> handleSwitchClick(isUserClick, switchTextView, v));
    }

    public final void initView(Context context) {
        cardContext = context;
        binding = CardSelfControlSituationStrickCompareSleepSettingBinding.inflate(LayoutInflater.from(context), this, true);
        bindSwitch("strick_compare_punish_when_sleep", binding.checkPunishWhenSleep);
        bindSwitch("strick_compare_app_monitor_when_sleep", binding.checkAppMonitorWhenSleep);
        bindSwitch("strick_compare_sleep_when_sleep", binding.checkSleepWhenSleep);
        refresh();
    }

    @Override
    public void refresh() {
        binding.checkPunishWhenSleep.setChecked(PreferenceHelper.getBoolean("strick_compare_punish_when_sleep", false));
        binding.checkAppMonitorWhenSleep.setChecked(PreferenceHelper.getBoolean("strick_compare_app_monitor_when_sleep", false));
        binding.checkSleepWhenSleep.setChecked(PreferenceHelper.getBoolean("strick_compare_sleep_when_sleep", true));
    }
}
