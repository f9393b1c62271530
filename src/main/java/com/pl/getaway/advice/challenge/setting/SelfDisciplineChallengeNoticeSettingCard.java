/*
 * Switch card for whether the notification shows the self-discipline challenge target, kept in a
 * boolean preference. refresh copies the stored value into the switch. A user click sets
 * fromUserClick and flips the switch. The listener then saves the value, refreshes the settings
 * JSON, asks GetAwayService to refresh and posts a NoticeRefreshEvent.
 */
package com.pl.getaway.advice.challenge.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import app.shared.NoticeRefreshEvent;
import de.greenrobot.event.EventBus;
import app.shared.PreferenceHelper;

import com.pl.getaway.component.GetAwayService;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.databinding.CardSelfDisciplineChallengeNoticeSettingBinding;
import com.pl.getaway.db.setting.SettingsSaver;

public class SelfDisciplineChallengeNoticeSettingCard extends AbsSettingCard {
    public CardSelfDisciplineChallengeNoticeSettingBinding binding;

    public SelfDisciplineChallengeNoticeSettingCard(Context context) {
        super(context);
        init(context);
    }

    public SelfDisciplineChallengeNoticeSettingCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    /**
     * Blocks saving for the setChecked calls refresh makes during init. Once set true it stays
     * true, so later listener calls always save.
     */
    public boolean fromUserClick = false;
    private void toggleSwitch(View view) {
        fromUserClick = true;
        // The flip is based on the switch's current state; the checked-change listener then
        // persists it.
        binding.noticeShowSelfDisciplineChallenge.setChecked(!binding.noticeShowSelfDisciplineChallenge.isSwitchChecked());
    }

    public final void init(Context context) {
        this.context = context;
        binding = CardSelfDisciplineChallengeNoticeSettingBinding.inflate(LayoutInflater.from(context), this, true);
        binding.noticeShowSelfDisciplineChallenge.setOnClickListener(this::toggleSwitch);
        binding.noticeShowSelfDisciplineChallenge.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // 初始化不触发，只有用户触发后才在开始之后的每次操作触发
                if (!fromUserClick) {
                    return;
                }
                // save preference
                PreferenceHelper.putBoolean("notice_show_self_discipline_challenge_target", b);
                SettingsSaver.getInstance().refreshOtherSettingSaverJson();
                GetAwayService.requestRefresh();
                EventBus.getDefault().post(new NoticeRefreshEvent());
                refresh();
            }
        });
        refresh();
    }


    @Override
    public void refresh() {
        // A preference never set counts as on.
        binding.noticeShowSelfDisciplineChallenge.setChecked(PreferenceHelper.getBoolean("notice_show_self_discipline_challenge_target", true));
    }
}
