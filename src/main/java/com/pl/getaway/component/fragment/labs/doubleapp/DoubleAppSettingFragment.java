/*
 * Builds the double-app detection settings page as an ordered card list: a hint card for the
 * switches the feature relies on, a titled divider, the on/off switch card, a plain divider, and
 * the card that opens the app picker.
 */
package com.pl.getaway.component.fragment.labs.doubleapp;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.baseCard.DividerCard;
import com.pl.getaway.component.baseCard.OpenSwitchHintCard;
import com.pl.getaway.component.fragment.BaseSimpleModeSettingRecyclerFragment;
import com.pl.getaway.getaway.fast.R;

public class DoubleAppSettingFragment extends BaseSimpleModeSettingRecyclerFragment {
    @Override
    public String getTitle() {
        return getActivity().getString(R.string.check_double_app);
    }

    @Override
    public void setupCards() {
        OpenSwitchHintCard openSwitchHintCard = new OpenSwitchHintCard(getActivity());
        // getDoubleAppSwitches takes the host as a BaseActivity, so this cast fails if the
        // fragment sits in any other activity.
        openSwitchHintCard.setSwitchDatas(
                OpenSwitchHintCard.getDoubleAppSwitches((BaseActivity) getActivity(), toolbar)
        );
        cardList.add(openSwitchHintCard);
        cardList.add(new DividerCard(getActivity(), getString(R.string.check_double_app), getString(R.string.check_double_app_hint)));
        cardList.add(new DoubleAppSwitchCard(getActivity()));
        cardList.add(new DividerCard(getActivity()));
        cardList.add(new DoubleAppSettingCard(getActivity()));
    }
}
