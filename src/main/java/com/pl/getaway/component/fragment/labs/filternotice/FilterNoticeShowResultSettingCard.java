/*
 * Holds two settings for filtered notices: how they are shown after punishment ends, and for how
 * many days they are kept. The display mode is an index into displayOptions, stored in
 * "both_tag_show_filtered_notice_after_punish". Until an index is stored, its default comes from
 * the boolean "use_clear_notice_show_after_punish" (true gives 1, false gives 0), and choosing a
 * mode stores the index and removes the boolean. The number of days kept is picked on a wheel and
 * stored in "both_tag_keep_filtered_notice_days" (default 3, with 0 meaning not kept). Each
 * handler calls refresh afterwards to redraw the labels.
 */
package com.pl.getaway.component.fragment.labs.filternotice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.databinding.CardPunishStrickShowFilterNoticeSettingBinding;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.view.WheelViewDialogUtil;

import app.shared.IntRangeProvider;
import app.shared.PreferenceHelper;

import java.util.ArrayList;

public class FilterNoticeShowResultSettingCard extends AbsSettingCard {
    /**
     * Positions 0 to 2 are the stored mode values, and refresh indexes this array directly, so a
     * stored mode must stay in that range.
     */
    public static final String[] displayOptions = new String[]{"不展示", "弹窗展示", "通知栏展示"};
    public CardPunishStrickShowFilterNoticeSettingBinding binding;

    // Only changes made after the user touched a setting are saved
    public boolean userTriggered = false;

    public FilterNoticeShowResultSettingCard(Context context) {
        super(context);
        initView(context);
    }


    public final void initView(Context context) {
        this.context = context;
        binding = CardPunishStrickShowFilterNoticeSettingBinding.inflate(LayoutInflater.from(context), this, true);
        // Writes the boolean only once a click has set userTriggered, so the setChecked call in
        // refresh does not save it.
        binding.showNoticeSetting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (userTriggered) {
                    PreferenceHelper.putBoolean("use_clear_notice_show_after_punish", isChecked);
                    SettingsSaver.getInstance().refreshOtherSettingSaverJson();
                }
            }
        });
        binding.showNoticeSetting.setOnClickListener(v -> onShowModeClick(v));
        binding.keepFilteredNoticeTimes.setOnClickListener(v -> onKeepDaysClick(v));

        refresh();
    }

    @Override
    public void refresh() {
        binding.showNoticeSetting.setChecked(PreferenceHelper.getBoolean("use_clear_notice_show_after_punish", true));
        int days = PreferenceHelper.getInt("both_tag_keep_filtered_notice_days", 3);
        // Zero shows the not-kept label and any other value shows the count followed by the day
        // unit, for example 5 becomes "5天".
        if (days == 0) {
            binding.keepFilteredNoticeTimesTv.setText("不保留");
        } else {
            binding.keepFilteredNoticeTimesTv.setText(days + "天");
        }
        // Example: with neither preference stored, the boolean defaults to true, giving index 1,
        // the popup option. Once a mode is chosen the int exists, so the fallback is no longer
        // used.
        int selectedPos = PreferenceHelper.getInt("both_tag_show_filtered_notice_after_punish", PreferenceHelper.getBoolean("use_clear_notice_show_after_punish", true) ? 1 : 0);
        binding.showNoticeSettingTv.setText(displayOptions[selectedPos]);
    }

    private void onShowModeClick(View view) {
        userTriggered = true;
        // Uses the same lookup as refresh, so the dialog opens with the currently shown option
        // selected.
        int selectedPos = PreferenceHelper.getInt("both_tag_show_filtered_notice_after_punish", PreferenceHelper.getBoolean("use_clear_notice_show_after_punish", true) ? 1 : 0);
        DialogUtil.showSingleChoiceDialog(((AppCompatActivity) context),
                new DialogUtil.SingleChoiceCallback() {
                    @Override
                    public String getTitle() {
                        return FilterNoticeShowResultSettingCard.this.context.getString(R.string.show_filtered_notice_setting);
                    }

                    @Override
                    public String getPositiveText() {
                        return FilterNoticeShowResultSettingCard.this.context.getString(R.string.confirm);
                    }

                    @Override
                    public String getNegativeText() {
                        return FilterNoticeShowResultSettingCard.this.context.getString(R.string.cancel);
                    }

                    @Override
                    public int getSelectedIndex() {
                        return selectedPos;
                    }

                    @Override
                    public CharSequence[] getItems() {
                        return displayOptions;
                    }

                    @Override
                    public boolean validateSelection(int pos) {
                        // The choice is saved here, on confirmation, rather than in onItemChecked;
                        // returning true accepts it.
                        super.onPositiveClick();
                        PreferenceHelper.putInt("both_tag_show_filtered_notice_after_punish", pos);
                        // Removing the boolean leaves the stored index as the only source for the
                        // display mode.
                        PreferenceHelper.remove("use_clear_notice_show_after_punish");
                        FilterNoticeShowResultSettingCard.this.refresh();
                        return true;
                    }

                    @Override
                    public void onItemChecked(int which, boolean isChecked) {
                    }
                });
    }

    private void onKeepDaysClick(View view) {
        // The list position equals the day count: position 0 is not kept and position i is i days,
        // giving 8 entries for 0 through 7.
        ArrayList<String> days = new ArrayList<>();
        days.add("不保留");
        for (int i = 1; i <= 7; i++) {
            days.add(i + "天");
        }
        // Passed as the initial wheel position, which works because position and day count match.
        int currentDay = PreferenceHelper.getInt("both_tag_keep_filtered_notice_days", 3);
        userTriggered = true;
        // The input range runs from 0 to 15, beyond the 0 to 7 entries listed; toInteger maps each
        // value to itself.
        WheelViewDialogUtil.showWheelPickerWithInput((BaseActivity) context, days, currentDay, context.getString(R.string.keep_filtered_notice_times),
                IntRangeProvider.create(0, 15, integer -> toInteger(integer)), new WheelViewDialogUtil.WheelPickerListener() {
                    @Override
                    public void onItemSelected(int position, String item) {
                        // Negative positions are ignored; any other position is stored as the day
                        // count, for example position 2 stores 2 and shows "2天".
                        if (position >= 0) {
                            PreferenceHelper.putInt("both_tag_keep_filtered_notice_days", position);
                            SettingsSaver.getInstance().refreshOtherSettingSaverJson();
                            FilterNoticeShowResultSettingCard.this.refresh();
                        }
                    }

                    @Override
                    public void onItemScrolled(int position, String item) {

                    }

                    @Override
                    public void onItemChanged(int position, String item) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Identity mapping used by the range provider above.
     */
    public static Integer toInteger(Integer integer) {
        return integer;
    }
}
