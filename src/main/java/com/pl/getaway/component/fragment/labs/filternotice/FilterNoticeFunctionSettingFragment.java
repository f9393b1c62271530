/*
 * Builds the notice-filter settings screen as a list of cards: a card with the
 * notification-related switches, then a titled section with the punishment-time voice card, then a
 * titled section with the filter-result card. Closing the screen marks the guide task for learning
 * this feature as done.
 */
package com.pl.getaway.component.fragment.labs.filternotice;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.baseCard.DividerCard;
import com.pl.getaway.component.baseCard.OpenSwitchHintCard;
import com.pl.getaway.component.fragment.BaseSimpleModeSettingRecyclerFragment;
import com.pl.getaway.floatguide.GuideTaskRegistry;
import com.pl.getaway.getaway.fast.R;

public class FilterNoticeFunctionSettingFragment extends BaseSimpleModeSettingRecyclerFragment {
    @Override
    public String getTitle() {
        return getString(R.string.filter_notice_in_punish_setting);
    }

    @Override
    public void setupCards() {
        OpenSwitchHintCard switchCard = new OpenSwitchHintCard(getActivity());
        // The switch data is built from the host activity and this fragment's toolbar, so the cast
        // needs the host to be a BaseActivity.
        switchCard.setSwitchDatas(OpenSwitchHintCard.getNotificationSwitches((BaseActivity) getActivity(), toolbar));
        cardList.add(switchCard);
        cardList.add(new DividerCard(getActivity(), getActivity().getString(R.string.filter_notice_title_voice), getActivity().getString(R.string.filter_notice_title_voice_hint)));
        cardList.add(new FilterNoticeInPunishSettingCard(getActivity()));

        cardList.add(new DividerCard(getActivity(), getActivity().getString(R.string.filter_notice_check)));
        cardList.add(new FilterNoticeShowResultSettingCard(getActivity()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GuideTaskRegistry.onTaskCompleted("learn_to_use_filter_notice");
    }
}
