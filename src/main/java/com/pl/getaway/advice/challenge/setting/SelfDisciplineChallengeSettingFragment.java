/*
 * Settings screen listing, in order, a labelled divider, the reminder-time card, then the
 * notification and float-view switch cards, each after a plain divider; getTitle supplies the
 * screen title.
 */
package com.pl.getaway.advice.challenge.setting;

import com.pl.getaway.component.baseCard.DividerCard;
import com.pl.getaway.component.fragment.BaseSimpleModeSettingRecyclerFragment;
import com.pl.getaway.getaway.fast.R;

public class SelfDisciplineChallengeSettingFragment extends BaseSimpleModeSettingRecyclerFragment {
    @Override
    public void setupCards() {
        // Only this first divider carries a heading label.
        cardList.add(new DividerCard(getActivity(), "提醒设置"));
        cardList.add(new SelfDisciplineChallengeCheckSettingCard(getActivity()));
        cardList.add(new DividerCard(getActivity()));
        cardList.add(new SelfDisciplineChallengeNoticeSettingCard(getActivity()));
        cardList.add(new DividerCard(getActivity()));
        cardList.add(new SelfDisciplineChallengeFloatSettingCard(getActivity()));
    }

    @Override
    public String getTitle() {
        return getString(R.string.self_discipline_challenge_setting);
    }
}
