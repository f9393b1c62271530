/*
 * Shows and edits the time of day at which app-monitor punishment resets, an option for members
 * only. The value is kept in preferences and SettingsSaver as milliseconds since midnight and is
 * displayed by converting it to minutes. Clicks are refused during a punishment, and non-members
 * get a purchase dialog instead of the picker. After a save, a PunishNoticeAfterPunishEvent is
 * posted on the default EventBus and the label is refreshed.
 */
package com.pl.getaway.component.fragment.punish.app;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.databinding.CardPunishAppMonitorResetTimeBinding;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.view.HourMinTimePicker;
import com.pl.getaway.view.WheelViewDialogUtil;

import app.shared.DensityUtil;
import de.greenrobot.event.EventBus;
import app.shared.PreferenceHelper;
import app.shared.PunishNoticeAfterPunishEvent;
import app.shared.PunishState;
import app.shared.TimeUtil;
import app.shared.ToastUtil;

public class PunishAppMonitorResetTimeCard
        extends AbsSettingCard
{

    public CardPunishAppMonitorResetTimeBinding binding;
    public boolean userTouched = false;

    public OnClickListener clickListener = new OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            int id = v.getId();
            userTouched = true;
            // The delay check is skipped only for that id; the start row still goes through it.
            if (id != R.id.punish_all_day_rl && !DelayTaskUtil.canRunTask(v))
                return;
            if (PunishState.isInPunish()) {
                ToastUtil.show(v, R.string.detail_set_set_in_punish);
                return;
            }
            switch (id)
            {
                case R.id.punish_all_day_start_rl:
                    showStartTimePicker();
                    break;
            }
        }
    };

    public PunishAppMonitorResetTimeCard(Context context)
    {
        super(context);
        initView(context);
    }

    public final void initView(Context context)
    {
        binding = CardPunishAppMonitorResetTimeBinding.inflate(LayoutInflater.from(context), this, true);
        binding.punishAllDayStartRl.setOnClickListener(clickListener);
        refresh();
    }

    public final void showStartTimePicker()
    {
        // Membership is checked before the picker opens, so non-members return before the save
        // path.
        if (!WePayManager.getInstance().isMember()){
            VipDescHelper.showPurchase((BaseActivity) DensityUtil.getActivity(cardContext), VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.punish_app_monitor_reset_time);
            return;
        }
        // Stored milliseconds are turned into minutes for the picker; the default of 0 opens it at
        // minute 0.
        long init = PreferenceHelper.getLong("both_tag_punish_monitor_all_day_start", 0) / 60000L;
        String time = TimeUtil.formatClockFromMinutes((int) init);
        WheelViewDialogUtil.showHourMinPicker((BaseActivity) cardContext, cardContext.getString(R.string.punish_all_day_start), time, new HourMinTimePicker.HourMinResultListener()
        {
            @Override
            public void onResult(int hour, int min)
            {
                // 保存
                long start = hour * DateUtils.HOUR_IN_MILLIS + min * DateUtils.MINUTE_IN_MILLIS;
                // For example, 7:30 becomes 7 × 3,600,000 + 30 × 60,000 = 27,000,000 ms, which
                // refresh divides back to 450 minutes.
                PreferenceHelper.putLong("both_tag_punish_monitor_all_day_start", start);
                SettingsSaver.getInstance().setMonitorAllDayStart(start);
                // Posted only after both stores hold the new start time.
                EventBus.getDefault().post(new PunishNoticeAfterPunishEvent());
                refresh();
            }

            @Override
            public void onCancel() { }
        });

    }

    @Override
    public void refresh()
    {
        long allDayStart = PreferenceHelper.getLong("both_tag_punish_monitor_all_day_start", 0);
        // Integer division drops any leftover seconds. For example, 27,000,000 ms gives minute
        // 450.
        String startHour = TimeUtil.formatClockFromMinutes((int) (allDayStart / 60000L));
        binding.punishAllDayStartTv.setText(startHour);
    }
}
