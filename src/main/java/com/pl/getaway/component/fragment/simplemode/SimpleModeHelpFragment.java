/*
 * About page for simple mode. It is built as an ordered card list that the base recycler fragment
 * renders: how-to-use, donate, privacy, check-update, an optional other-apps card and the version
 * card. Divider cards separate most of the entries. The title comes from the about string
 * resource.
 */
package com.pl.getaway.component.fragment.simplemode;

import com.pl.getaway.component.baseCard.DividerCard;
import com.pl.getaway.component.fragment.BaseSimpleModeSettingRecyclerFragment;
import com.pl.getaway.component.fragment.help.AboutPrivacyCard;
import com.pl.getaway.component.fragment.help.AboutVersionCard;
import com.pl.getaway.component.fragment.help.CheckUpdateCard;
import com.pl.getaway.component.fragment.help.DonateCard;
import com.pl.getaway.component.fragment.help.HowToUseCard;
import com.pl.getaway.component.fragment.help.OtherOurAppsCard;
import com.pl.getaway.getaway.fast.R;

import app.shared.FeatureFlags;

public class SimpleModeHelpFragment extends BaseSimpleModeSettingRecyclerFragment {
    @Override
    public String getTitle() {
        return getString(R.string.about);
    }

    @Override
    public void setupCards() {
        // The order of additions is the display order, and each card is built with the hosting
        // activity.
        cardList.add(new DividerCard(getActivity()));
        cardList.add(new HowToUseCard(getActivity()));
        cardList.add(new DividerCard(getActivity()));
        cardList.add(new DonateCard(getActivity()));
        cardList.add(new DividerCard(getActivity()));
        cardList.add(new AboutPrivacyCard(getActivity()));
        cardList.add(new DividerCard(getActivity()));
        cardList.add(new CheckUpdateCard(getActivity()));
        cardList.add(new DividerCard(getActivity()));
        // When FeatureFlags.hideOtherApps is set, the card is skipped, and no divider goes between
        // the last divider and the version card.
        if (!FeatureFlags.hideOtherApps) {
            cardList.add(new OtherOurAppsCard(getActivity()));
        }
        cardList.add(new AboutVersionCard(getActivity()));
    }
}
