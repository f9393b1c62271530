package com.pl.getaway.component.fragment.whitenoise;

import com.pl.getaway.component.fragment.BaseSimpleModeSettingRecyclerFragment;

/**
 * The white noise page opened from the "more functions" card in SimpleModeContainerActivity: the
 * introduction and the white noise list, where sounds are played, added and edited.
 */
public class WhiteNoiseSimpleModeTableFragment extends BaseSimpleModeSettingRecyclerFragment {

    @Override
    public String getTitle() {
        return "白噪声";
    }

    @Override
    public void setupCards() {
        cardList.add(new WhiteNoiseIntroduceCard(getActivity()));
        cardList.add(new WhiteNoiseListSettingCard(getActivity()));
    }
}
