/*
 * Builds the card list of the network-blocking screen in display order. A hint card for the
 * related switches comes first, then three sections, each headed by a DividerCard: the VPN switch
 * card, VPNGlobalSettingCard and VPNJobSettingCard.
 */
package com.pl.getaway.component.fragment.labs.vpn;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.baseCard.DividerCard;
import com.pl.getaway.component.baseCard.OpenSwitchHintCard;
import com.pl.getaway.component.fragment.BaseSimpleModeSettingRecyclerFragment;
import com.pl.getaway.getaway.fast.R;

/**
 * The network block screen, opened in SimpleModeContainerActivity from the labs list, the VIP
 * descriptions and the VPN notification: the switch, the global modes and the per-job setting.
 */
public class VPNSettingFragment extends BaseSimpleModeSettingRecyclerFragment {

    @Override
    public String getTitle() {
        return getActivity().getString(R.string.vpn_title);
    }

    @Override
    public void setupCards() {
        OpenSwitchHintCard hintCard = new OpenSwitchHintCard(getActivity());
        // The hint card's entries come from OpenSwitchHintCard.getBlockNetworkSwitches, which is
        // given the activity and this fragment's toolbar.
        hintCard.setSwitchDatas(OpenSwitchHintCard.getBlockNetworkSwitches((BaseActivity) getActivity(), toolbar));
        cardList.add(hintCard);

        cardList.add(new DividerCard(getActivity(), getString(R.string.vpn_title), getString(R.string.vpn_switch_hint)));
        cardList.add(new VPNSwitchCard(getActivity()));
        cardList.add(new DividerCard(getActivity(), getString(R.string.vpn_setting_in_dialog_title), getString(R.string.vpn_setting_in_dialog_hint)));
        cardList.add(new VPNGlobalSettingCard(getActivity()));
        // This section title is an inline string, while the other divider titles are string
        // resources.
        cardList.add(new DividerCard(getActivity(), "断网设置（按任务）", getString(R.string.vpn_setting_in_dialog_job_hint)));
        cardList.add(new VPNJobSettingCard(getActivity()));
    }
}
