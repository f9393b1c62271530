/*
 * Card that shows and edits the daily reminder time for checking yesterday's self-discipline
 * challenge. One string preference holds either a time or the marker
 * "notice_sign_in_time_not_use". Clicking the row opens a TimePickerDialogBuilder dialog, whose
 * result listener writes the preference back and calls refresh, which reloads the label.
 */
package com.pl.getaway.advice.challenge.setting;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;

import app.shared.PreferenceHelper;

import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.databinding.CardSelfDisciplineChallengeCheckSettingBinding;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.view.Dialog;

public class SelfDisciplineChallengeCheckSettingCard extends AbsSettingCard {
    public CardSelfDisciplineChallengeCheckSettingBinding binding;

    public SelfDisciplineChallengeCheckSettingCard(Context context) {
        super(context);
        init(context);
    }

    /**
     * Lets the dialog builder reach the card's context for string lookups when it relabels its
     * checkbox.
     */
    public static Context getCardContext(SelfDisciplineChallengeCheckSettingCard card) {
        return card.context;
    }

    public final void init(Context context) {
        // Set before refresh and before any dialog opens, because showTimePickerDialog and the
        // builder both read it.
        this.context = context;
        binding = CardSelfDisciplineChallengeCheckSettingBinding.inflate(LayoutInflater.from(context), this, true);
        binding.noticeCheckSelfDisciplineChallenge.setOnClickListener(v -> {
            showTimePickerDialog();
        });
        refresh();
    }


    public final void showTimePickerDialog() {
        String timeStr = PreferenceHelper.getString("notice_check_yesterday_self_discipline_challenge_time", "08:00");
        boolean notUsed = TextUtils.equals(timeStr, "notice_sign_in_time_not_use");
        // The picker still needs a real starting time when reminders are off, so it falls back to
        // 08:00. notUsed makes the checkbox start unticked.
        if (notUsed) {
            timeStr = "08:00";
        }
        Dialog.Builder builder = new TimePickerDialogBuilder(this, R.style.SimpleDialogLight, notUsed, timeStr);
        builder.title(context.getString(R.string.notice_check_self_discipline_challenge))
                .positiveAction(context.getString(R.string.confirm)).negativeAction(context.getString(R.string.cancel));
        builder.contentView(R.layout.dialog_sign_in_notice_time_picker);
        // The context must be an AppCompatActivity, or this cast throws ClassCastException.
        DialogUtil.showBuilderDialog(((AppCompatActivity) context), builder);
    }

    @Override
    public void refresh() {
        String timeStr = PreferenceHelper.getString("notice_check_yesterday_self_discipline_challenge_time", "08:00");
        // The marker shows the no-reminder label; a preference never written shows the 08:00
        // default.
        if (TextUtils.equals(timeStr, "notice_sign_in_time_not_use")) {
            binding.noticeCheckSelfDisciplineChallengeTime.setText("不提醒");
        } else {
            binding.noticeCheckSelfDisciplineChallengeTime.setText(timeStr);
        }
    }
}
