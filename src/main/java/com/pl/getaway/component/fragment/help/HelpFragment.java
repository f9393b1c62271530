/*
 * Help screen that fills the inherited card list in display order, placing a DividerCard between
 * each pair of sections. OtherOurAppsCard is left out when the feature flag is set; there is no
 * divider after it, so AboutVersionCard then follows the last divider directly.
 */
package com.pl.getaway.component.fragment.help;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.baseCard.DividerCard;
import com.pl.getaway.component.fragment.BaseSettingRecyclerFragment;
import com.pl.getaway.getaway.fast.R;

import app.shared.FeatureFlags;

public class HelpFragment extends BaseSettingRecyclerFragment {

    @Override
    public void initViews() {
        cards.add(new DividerCard(getActivity()));
        cards.add(new HowToUseCard(getActivity()));
        cards.add(new DividerCard(getActivity()));
        cards.add(new ShareToFriendCard(getActivity()));
        cards.add(new DividerCard(getActivity()));
        cards.add(new DonateCard(getActivity()));
        cards.add(new DividerCard(getActivity()));
        cards.add(new AboutPrivacyCard(getActivity()));
        cards.add(new DividerCard(getActivity()));
        cards.add(new CheckUpdateCard(getActivity()));
        cards.add(new DividerCard(getActivity()));
        if (!FeatureFlags.hideOtherApps) {
            cards.add(new OtherOurAppsCard(getActivity()));
        }
        cards.add(new AboutVersionCard(getActivity()));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            BaseActivity baseActivity = (BaseActivity) getActivity();
            if (baseActivity.getSupportActionBar() != null)
                baseActivity.getSupportActionBar().setTitle(R.string.help_menu);
        }
    }

}
