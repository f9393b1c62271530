/*
 * Shows the punishment whitelist settings as a card of switches and saves each toggle back to
 * preferences. Two switches only open other screens: the whitelist group editor and the app
 * picker. The other four switches share one click listener, which applies a delay gate and a
 * "currently punishing" block before it flips the switch. Auto-add and delete are subject to both
 * checks, while toast and vibrate are exempt. Flipping a switch fires its check listener, which
 * writes to PreferenceHelper and updates SettingsSaver. The write happens only once a click has
 * set checkListenerEnabled, so the initial refresh() loads values without saving them.
 */
package com.pl.getaway.component.fragment.punishview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import com.pl.getaway.component.Activity.listgroup.BaseListGroupActivity;
import com.pl.getaway.component.Activity.punishwhiteList.PunishWhiteListGroupActivity;
import com.pl.getaway.component.Activity.punishwhiteList.SelectAppToSetWhiteListActivity;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.view.SwitchTextView;

import app.shared.Analytics;
import app.shared.PunishWhiteGroupEnteredEvent;
import app.shared.PreferenceHelper;
import app.shared.PrefUtil;
import app.shared.PunishState;
import app.shared.ToastUtil;
import de.greenrobot.event.EventBus;

public class PunishWhiteSettingCard extends AbsSettingCard {

    public SwitchTextView normalWhiteListSetSwitch;

    public SwitchTextView autoAddAppLockerSwitch;
    public SwitchTextView appToSetWhiteListSwitch;

    public SwitchTextView punishWhiteToastSwitch;
    public SwitchTextView punishWhiteVibrateNoticeSwitch;
    public SwitchTextView punishWhiteDeleteSwitch;
    // Check changes are only persisted once the user has clicked one of the switches
    public boolean checkListenerEnabled = false;
    /**
     * Field initializers run after super() and before the constructor calls initView, so this
     * listener already exists when initView attaches it.
     */
    public View.OnClickListener punishWhiteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // This is set before the guards below, so even a click that is then rejected turns on
            // saving for any later check changes; it is never reset to false.
            checkListenerEnabled = true;
            int id = v.getId();
            // The toast and vibrate switches skip the delay gate, so they respond to every click.
            if (id != R.id.punish_white_toast && id != R.id.punish_white_vibrate_notice) {
                if(!DelayTaskUtil.canRunTask(v)){
                    return;
                }
            }
            if (id != R.id.punish_white_toast && id != R.id.punish_white_vibrate_notice) {
                // While a punishment is running, only the toast and vibrate switches can still be
                // changed; the others show a toast and stay as they are.
                if (PunishState.isPunishing()) {
                    ToastUtil.show(v, R.string.detail_set_set_in_punish);
                    return;
                }
            }
            switch (id) {
                case R.id.auto_add_app_locker_in_white_list:
                    Analytics.onEvent("click_add_app_locker_to_white_list");
                    // The click only inverts the visible state; writing the new value is left to
                    // the check listener registered for the same switch in initView.
                    autoAddAppLockerSwitch.setChecked(!autoAddAppLockerSwitch.isSwitchChecked());
                    break;
                case R.id.punish_white_toast:
                    punishWhiteToastSwitch.setChecked(!punishWhiteToastSwitch.isSwitchChecked());
                    break;
                case R.id.punish_white_vibrate_notice:
                    punishWhiteVibrateNoticeSwitch.setChecked(!punishWhiteVibrateNoticeSwitch.isSwitchChecked());
                    break;
                case R.id.punish_white_delete:
                    punishWhiteDeleteSwitch.setChecked(!punishWhiteDeleteSwitch.isSwitchChecked());
                    break;
            }
        }
    };

    public PunishWhiteSettingCard(Context context) {
        super(context);
        initView(context);
    }

    /**
     * This also records that the group screen was opened, so the click guide on this switch goes
     * away.
     */
    private void openWhiteListGroup(View v) {
        Analytics.onEvent("click_set_white_list");
        BaseListGroupActivity.startEditMode(mContext, PunishWhiteListGroupActivity.class);
        // This must be stored before updateClickGuide runs below, because that method reads this
        // key to decide whether the guide is shown.
        PrefUtil.put("had_enter_punish_white_list_group", Boolean.TRUE);
        // Posts an event on EventBus.getDefault() so that other parts can react to the group screen having been
        // entered.
        EventBus.getDefault().post(new PunishWhiteGroupEnteredEvent());
        updateClickGuide();
    }

    private void openAppToSetWhiteList(View v) {
        SelectAppToSetWhiteListActivity.start(mContext);
    }

    public final void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.card_punish_white_setting, this);
        normalWhiteListSetSwitch = findViewById(R.id.normal_white_list_set);
        autoAddAppLockerSwitch = findViewById(R.id.auto_add_app_locker_in_white_list);
        appToSetWhiteListSwitch = findViewById(R.id.app_to_set_white_list);
        punishWhiteToastSwitch = findViewById(R.id.punish_white_toast);
        punishWhiteVibrateNoticeSwitch = findViewById(R.id.punish_white_vibrate_notice);
        punishWhiteDeleteSwitch = findViewById(R.id.punish_white_delete);

        normalWhiteListSetSwitch.setOnClickListener(v -> openWhiteListGroup(v));
        appToSetWhiteListSwitch.setOnClickListener(v -> openAppToSetWhiteList(v));
        autoAddAppLockerSwitch.setOnClickListener(punishWhiteClickListener);
        punishWhiteToastSwitch.setOnClickListener(punishWhiteClickListener);
        punishWhiteVibrateNoticeSwitch.setOnClickListener(punishWhiteClickListener);
        punishWhiteDeleteSwitch.setOnClickListener(punishWhiteClickListener);

        // Each check listener ignores changes until a click has enabled saving. Auto-add pushes
        // its value through a dedicated SettingsSaver setter; the other three call
        // refreshOtherSettingSaverJson instead.
        autoAddAppLockerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!checkListenerEnabled) {
                    return;
                }
                // 白名单
                PreferenceHelper.putBoolean("add_app_locker_to_white_list", isChecked);
                SettingsSaver.getInstance().setAddAppLockerToWhiteList(isChecked);
            }
        });
        punishWhiteToastSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!checkListenerEnabled) {
                    return;
                }
                // 白名单
                PreferenceHelper.putBoolean("both_tag_white_list_use_show_toast", isChecked);
                SettingsSaver.getInstance().refreshOtherSettingSaverJson();
            }
        });
        punishWhiteVibrateNoticeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!checkListenerEnabled) {
                    return;
                }
                // 白名单
                PreferenceHelper.putBoolean("both_tag_punish_white_vibrate_notice", isChecked);
                SettingsSaver.getInstance().refreshOtherSettingSaverJson();
            }
        });
        punishWhiteDeleteSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!checkListenerEnabled) {
                    return;
                }
                // 白名单
                PreferenceHelper.putBoolean("both_tag_show_punish_white_delete", isChecked);
                SettingsSaver.getInstance().refreshOtherSettingSaverJson();
            }
        });
        // This runs while checkListenerEnabled is still false, so loading the stored values does
        // not write them back.
        refresh();
    }

    /**
     * The guide shows until the group screen has been opened once, because an unset key reads as
     * false and that is negated to true.
     */
    public void updateClickGuide() {
        normalWhiteListSetSwitch.setClickGuide(!PrefUtil.getBoolean("had_enter_punish_white_list_group", false));
    }

    @Override
    public void refresh() {
        // Every toggle defaults to on when its key has never been stored.
        autoAddAppLockerSwitch.setChecked(PreferenceHelper.getBoolean("add_app_locker_to_white_list", true));
        punishWhiteToastSwitch.setChecked(PreferenceHelper.getBoolean("both_tag_white_list_use_show_toast", true));
        punishWhiteVibrateNoticeSwitch.setChecked(PreferenceHelper.getBoolean("both_tag_punish_white_vibrate_notice", true));
        punishWhiteDeleteSwitch.setChecked(PreferenceHelper.getBoolean("both_tag_show_punish_white_delete", true));
        updateClickGuide();
    }
}
