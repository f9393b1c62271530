/*
 * Builds the blocked-page settings screen as a fixed stack of cards. The cards are a switch hint,
 * then a titled divider with the global setting card, then a titled divider with a hint and the
 * per-job setting card.
 */
package com.pl.getaway.component.fragment.labs.page;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.baseCard.DividerCard;
import com.pl.getaway.component.baseCard.OpenSwitchHintCard;
import com.pl.getaway.component.fragment.BaseSimpleModeSettingRecyclerFragment;
import com.pl.getaway.getaway.fast.R;

public class PageUninstallSettingFragment extends BaseSimpleModeSettingRecyclerFragment {
    @Override
    public String getTitle() {
        return getActivity().getString(R.string.page_uninstall_title);
    }

    @Override
    public void setupCards() {
        OpenSwitchHintCard openSwitchHintCard = new OpenSwitchHintCard(getActivity());
        // The switch data is built from the hosting activity and toolbar, so the fragment must be
        // attached to a BaseActivity.
        openSwitchHintCard.setSwitchDatas(OpenSwitchHintCard.getBlockPageSwitches(((BaseActivity) getActivity()), toolbar, false));
        cardList.add(openSwitchHintCard);

        cardList.add(new DividerCard(getActivity(), "全局屏蔽页面"));
        cardList.add(new PageUninstallGlobalSettingCard(getActivity()));

        // This divider carries both a title and a hint string for the per-job card added after it.
        cardList.add(new DividerCard(getActivity(), getString(R.string.page_uninstall_setting_groups),
                getString(R.string.page_uninstall_setting_in_jobs_hint)));

        cardList.add(new PageUninstallJobSettingCard(getActivity()));
    }
}
