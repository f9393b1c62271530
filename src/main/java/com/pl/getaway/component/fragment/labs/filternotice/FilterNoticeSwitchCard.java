/*
 * A settings card that turns the filter-notice preference on and off and opens that feature's
 * settings screen. A click sets userChanging and flips the switch, and the checked-change listener
 * acts only while that flag is true. Turning on requires membership; turning off must pass
 * DelayTaskUtil and possibly a monitor warning. Either way doRevert stores the value, tells other
 * components, and when turning off offers to schedule a later re-enable. refresh redraws the
 * switch from the stored preference and any scheduled reversal.
 */
package com.pl.getaway.component.fragment.labs.filternotice;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.antiuninstall.AntiUninstallGuideActivity;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.component.fragment.simplemode.SimpleModeContainerActivity;
import com.pl.getaway.databinding.CardFilterNoticeSwitchBinding;
import com.pl.getaway.db.setting.ReserveSettingSaver;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.util.ReverseSettingUtil;
import com.pl.getaway.util.WePayManager;

import app.shared.Callback;
import app.shared.DensityUtil;
import de.greenrobot.event.EventBus;
import app.shared.PreferenceHelper;
import app.shared.PunishState;
import app.shared.RefreshEvent4;
import app.shared.ToastUtil;

public class FilterNoticeSwitchCard extends AbsSettingCard {
    public CardFilterNoticeSwitchBinding binding;
    /**
     * Set by the click listener so the checked-change listener can tell a user click from
     * setChecked calls made while redrawing; the monitor-warning callbacks clear it before they
     * set the switch themselves.
     */
    public boolean userChanging = false;

    public final void setupView(Context context) {
        binding = CardFilterNoticeSwitchBinding.inflate(LayoutInflater.from(context), this, true);
        binding.filterNoticeSwitch.setOnClickListener(clickListener);
        binding.filterNoticeSetting.setOnClickListener(clickListener);
        binding.filterNoticeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                if (userChanging) {
                    // Non-members cannot turn the filter on: the purchase screen opens and the
                    // switch is put back to off without storing anything.
                    if (isChecked && !WePayManager.getInstance().isMember()) {
                        VipDescHelper.showPurchase((BaseActivity) DensityUtil.getActivity(FilterNoticeSwitchCard.this.context), VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.setting_filter_notice_setting);
                        binding.filterNoticeSwitch.setChecked(false);
                        return;
                    }
                    // Turning off must pass DelayTaskUtil.canRunTask; when it refuses, the switch
                    // goes back to on and nothing is stored.
                    if (!isChecked && !DelayTaskUtil.canRunTask(buttonView)) {
                        binding.filterNoticeSwitch.setChecked(true);
                        return;
                    }
                    // 取消以前的预约
                    ReserveSettingSaver.deleteScheduleSpReserveSetting("both_tag_filter_notice_switch", isChecked, false);
                    // Applies the chosen value and makes other components reload it through the
                    // settings JSON, the broadcast and RefreshEvent4. When the value is off, a
                    // sheet lets the user pick a time at which it is scheduled back to true.
                    final Callback doRevert = () -> {
                        PreferenceHelper.putBoolean("both_tag_filter_notice_switch", isChecked);
                        SettingsSaver.getInstance().refreshOtherSettingSaverJson();
                        context.sendBroadcast(new Intent("fastrefresh_filter_notice_setting_broadcast"));
                        EventBus.getDefault().post(new RefreshEvent4());
                        refresh();
                        // 启用的需要询问什么时候启用
                        if (!isChecked) {
                            ReverseSettingUtil.showMidnightEnableSheet((BaseActivity) FilterNoticeSwitchCard.this.context, "sp", true, millis -> {
                                ReserveSettingSaver.scheduleSpReserveSetting("both_tag_filter_notice_switch", true, millis);
                                refresh();
                            });
                        }
                    };

                    // When turning on, doRevert runs at once. When turning off, doRevert runs here
                    // only if showMonitorWarningIfRunning returns false. If it returns true, the
                    // change waits for its callbacks: the first restores the switch to on without
                    // storing, and the second applies doRevert and leaves it off.
                    if (isChecked || !AntiUninstallGuideActivity.showMonitorWarningIfRunning((BaseActivity) FilterNoticeSwitchCard.this.context, () -> {
                        userChanging = false;
                        binding.filterNoticeSwitch.setChecked(true);
                        refresh();
                    }, () -> {
                        doRevert.call();
                        refresh();
                        userChanging = false;
                        binding.filterNoticeSwitch.setChecked(false);
                    })) {
                        doRevert.call();
                    }
                }
            }
        });

        // Long-pressing the switch hands the same preference key to ReverseSettingUtil, which
        // calls back here to redraw.
        ReverseSettingUtil.setSpReserveLongClick((BaseActivity) this.context, binding.filterNoticeSwitch, "both_tag_filter_notice_switch", () -> {
            onSettingReversed();
        });
        refresh();
    }

    private void onSettingReversed() {
        refresh();
    }


    @Override
    public void refresh() {
        boolean userUseGetawayCameraSetting = PreferenceHelper.getBoolean("both_tag_filter_notice_switch", false);
        binding.filterNoticeSwitch.setChecked(userUseGetawayCameraSetting);
        // Looks up a scheduled change toward the opposite of the stored value. For example, with
        // the filter off it finds the scheduled true written after the midnight sheet, and start
        // becomes its time in millis, or -1 when nothing is scheduled.
        ReserveSettingSaver saver = ReserveSettingSaver.loadScheduledSpReserveSetting("both_tag_filter_notice_switch", !userUseGetawayCameraSetting);
        long start = saver != null ? saver.getMillis() : -1;
        // 更新开关文字
        ReverseSettingUtil.updateSwitchText(binding.filterNoticeSwitch, context.getString(R.string.filter_notice_switch), !userUseGetawayCameraSetting, start);
    }

    public FilterNoticeSwitchCard(Context context) {
        super(context);
        setupView(context);
        refresh();
    }

    /**
     * The punishment check applies only to the switch, so the settings screen can still be opened
     * while punished. The switch is toggled by hand here so the listener above sees userChanging
     * already set.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            userChanging = true;
            switch (v.getId()) {
                case R.id.filter_notice_setting:
                    break;
                default:
                    // 进入惩罚后无法再进行更改
                    if (PunishState.isInPunish()) {
                        ToastUtil.show(v, R.string.detail_set_set_in_punish);
                        return;
                    }
                    break;
            }
            if (v.getId() == R.id.filter_notice_switch) {
                binding.filterNoticeSwitch.setChecked(!binding.filterNoticeSwitch.isSwitchChecked());
            }
            if (v.getId() == R.id.filter_notice_setting) {
                SimpleModeContainerActivity.start(context, context.getString(R.string.filter_notice_in_punish_setting), FilterNoticeFunctionSettingFragment.class);
            }
        }
    };
}
