package com.pl.getaway.component.fragment.punishview;

import com.pl.getaway.component.baseCard.DividerCard;
import com.pl.getaway.component.fragment.BaseSettingRecyclerFragment;

import app.shared.PrefUtil;

/**
 * The "屏保界面" tab of PunishViewTabSimpleModeFragment: the preview entry, the target and motto
 * shown on the punish view, and the repair of a stuck punish state.
 */
public class PunishViewSettingFragment extends BaseSettingRecyclerFragment {
    @Override
    public void initViews() {
        cards.add(new PunishViewIntroduceCard(getActivity()));
        cards.add(new DividerCard(getActivity()));
        cards.add(new SimpleModePreviewPunishCard(getActivity()));
        cards.add(new DividerCard(getActivity()));
        cards.add(new PunishViewTargetAndMottoSettingCard(getActivity()));
        cards.add(new DividerCard(getActivity(), "屏保状态不对？"));
        cards.add(new RecoverPunishStateCard(getActivity()));
    }

    @Override
    public boolean shouldShowGuide() {
        return PrefUtil.getBoolean("PunishViewSettingFragment", true);
    }

    @Override
    public void onGuideChecked(boolean checked) {
        PrefUtil.putBoolean("PunishViewSettingFragment", checked);
    }
}
