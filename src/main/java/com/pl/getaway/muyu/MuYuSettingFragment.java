/*
 * Supplies the settings list's title and its cards: a divider headed "sound settings", then the
 * voice setting card.
 */
package com.pl.getaway.muyu;

import com.pl.getaway.component.baseCard.DividerCard;
import com.pl.getaway.component.fragment.BaseSimpleModeSettingRecyclerFragment;
import com.pl.getaway.getaway.fast.R;

/**
 * The wooden fish settings, opened from MuYuView in SimpleModeContainerActivity.
 */
public class MuYuSettingFragment extends BaseSimpleModeSettingRecyclerFragment {

    @Override
    public String getTitle() {
        return getString(R.string.qiao_mu_yu_setting);
    }

    @Override
    public void setupCards() {
        // Cards show in the order they are added to cardList, so the divider sits above the voice
        // card.
        cardList.add(new DividerCard(getActivity(), "声音设置"));
        cardList.add(new MuYuVoiceSettingCard(getActivity()));
    }
}
