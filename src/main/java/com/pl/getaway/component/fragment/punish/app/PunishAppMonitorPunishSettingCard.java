/*
 * Edits how app-monitor punishments appear: overlay background transparency, whether a notice is
 * posted and whether a toast is shown. Row clicks go through one listener that marks the card as
 * touched, applies a delay check and refuses changes during a punishment; the toast row skips both
 * the delay check and the punishment block. Flipping a switch fires its checked-change listener,
 * which saves the value only once userTouched is set, so the setChecked calls refresh makes during
 * construction write nothing. Transparency is stored as a whole percent and read back by refresh.
 */
package com.pl.getaway.component.fragment.punish.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.databinding.CardPunishAppMonitorListPunishSettingBinding;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.view.WheelViewDialogUtil;

import app.shared.PreferenceHelper;
import app.shared.PunishState;
import app.shared.ToastUtil;

import java.util.ArrayList;

public class PunishAppMonitorPunishSettingCard
        extends AbsSettingCard
{

    public CardPunishAppMonitorListPunishSettingBinding binding;
    /**
     * Starts false and becomes true on the first click that reaches clickListener.
     */
    public boolean userTouched = false;

    public OnClickListener clickListener = new OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            int id = v.getId();
            userTouched = true;
            // Only ids other than these two go through the delay check.
            boolean before = id != R.id.punish_all_day_rl && id != R.id.app_punish_toast;
            if (before && !DelayTaskUtil.canRunTask(v))
                return;
            // The toast row can be changed even during a punishment; every other row is refused
            // with a toast.
            boolean before1 = id != R.id.app_punish_toast && PunishState.isInPunish();
            if (before1) {
                ToastUtil.show(v, R.string.detail_set_set_in_punish);
                return;
            }
            switch (id)
            {
                case R.id.app_punish_view_background:
                    showAlphaPicker();
                    break;
                case R.id.app_punish_notice:
                    // Flips the switch in code; its checked-change listener,
                    // NoticeCheckedListener, then saves the new state.
                    binding.appPunishNotice.setChecked(!binding.appPunishNotice.isSwitchChecked());
                    break;
                case R.id.app_punish_toast:
                    binding.appPunishToast.setChecked(!binding.appPunishToast.isSwitchChecked());
                    break;
            }
        }
    };

    public PunishAppMonitorPunishSettingCard(Context context)
    {
        super(context);
        initView(context);
    }

    /**
     * 供开关监听判断是否由用户操作触发
     */
    public static boolean isUserTouched(PunishAppMonitorPunishSettingCard card)
    {
        // Static accessor that lets NoticeCheckedListener, a separate class, read the flag.
        return card.userTouched;
    }

    public final void initView(Context context)
    {
        binding = CardPunishAppMonitorListPunishSettingBinding.inflate(LayoutInflater.from(context), this, true);
        binding.appPunishViewBackground.setOnClickListener(clickListener);
        binding.appPunishNotice.setOnClickListener(clickListener);
        binding.appPunishToast.setOnClickListener(clickListener);
        // The notice switch saves through NoticeCheckedListener, which also updates the
        // notification channel; the toast switch below only saves its value.
        binding.appPunishNotice.setOnCheckedChangeListener(new NoticeCheckedListener(this));

        binding.appPunishToast.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Same guard as the notice listener: nothing is stored until a user click has been
                // seen.
                if (userTouched)
                {
                    PreferenceHelper.putBoolean("both_tag_app_monitor_punish_toast", isChecked);
                    SettingsSaver.getInstance().setAppMonitorPunishToast(isChecked);
                }
            }
        });
        refresh();
    }

    public final void showAlphaPicker()
    {
        //初始化准备数据
        final ArrayList<String> alphaDataList1 = new ArrayList<>();
        // Eleven steps of 5 percent, so the wheel index equals value / 5. For example, a stored 20
        // opens the wheel at index 4, showing "20%".
        alphaDataList1.add("0%");
        alphaDataList1.add("5%");
        alphaDataList1.add("10%");
        alphaDataList1.add("15%");
        alphaDataList1.add("20%");
        alphaDataList1.add("25%");
        alphaDataList1.add("30%");
        alphaDataList1.add("35%");
        alphaDataList1.add("40%");
        alphaDataList1.add("45%");
        alphaDataList1.add("50%");

        // 20 is used when nothing has been saved yet.
        int initValue = PreferenceHelper.getInt("both_tag_app_monitor_punish_view_bacground_alpha", 20);
        WheelViewDialogUtil.showWheelPicker((BaseActivity) cardContext, alphaDataList1, initValue / 5, "屏保透明度-0为彻底不透明", new WheelViewDialogUtil.WheelPickerListener()
        {
            @Override
            public void onItemSelected(int position, String result) { }

            @Override
            public void onItemChanged(int position, String result) { }

            @Override
            public void onItemScrolled(int position, String result)
            {
                // Saves on every scroll step rather than on selection, with the percent sign
                // stripped. For example, "35%" is stored as 35, and refresh updates the label as
                // the wheel moves.
                String alpha = alphaDataList1.get(position).replace("%", "");
                PreferenceHelper.putInt("both_tag_app_monitor_punish_view_bacground_alpha", Integer.parseInt(alpha));
                refresh();
            }

            @Override
            public void onCancel() { }
        });
    }

    @Override
    public void refresh()
    {
        // Uses the same default of 20 as the picker, so the label and the wheel agree before any
        // save.
        int alpha = PreferenceHelper.getInt("both_tag_app_monitor_punish_view_bacground_alpha", 20);
        binding.appPunishViewBackgroundTv.setText(alpha + "%");

        // The defaults of true mean the notice and toast both start enabled.
        boolean notice = PreferenceHelper.getBoolean("both_tag_app_monitor_punish_notice", true);
        binding.appPunishNotice.setChecked(notice);

        binding.appPunishToast.setChecked(PreferenceHelper.getBoolean("both_tag_app_monitor_punish_toast", true));
    }
}
