/*
 * Builds the monitoring settings page as an ordered list of cards, with divider cards between the
 * sections. It stores under the key PunishSettingFragment whether its first-use guide was checked,
 * and the guide shows until that is recorded.
 */
package com.pl.getaway.component.fragment.punish;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.pl.getaway.component.baseCard.DividerCard;
import com.pl.getaway.component.fragment.BaseSettingRecyclerFragment;
import com.pl.getaway.getaway.fast.R;

import app.shared.PrefUtil;

public class PunishSettingFragment extends BaseSettingRecyclerFragment {
    @Override
    public void initViews() {
        cards.add(new PunishIntroduceCard(getActivity()));
        cards.add(new DividerCard(getActivity()));
        cards.add(new PunishSettingCard(getActivity()));
        cards.add(new DividerCard(getActivity(), "监督提醒设置"));
        cards.add(new PunishNoticeSettingCard(getActivity()));
        cards.add(new DividerCard(getActivity()));
        cards.add(new PunishResultSettingCard(getActivity()));
        cards.add(new DividerCard(getActivity()));
        cards.add(new PunishPointSettingCard(getActivity()));
    }

    @Override
    public void onGuideChecked(boolean checked) {
        PrefUtil.putBoolean("PunishSettingFragment", checked);
    }

    @Override
    public boolean shouldShowGuide() {
        return PrefUtil.getBoolean("PunishSettingFragment", true);
    }

    @Override
    public Pair<View, View> getGuideViews() {
        // Returns the first card and the hint icon found under punish_notice_rl as the guide
        // targets; any throwable while locating them is printed and null is returned.
        try {
            View punishView = (View) cards.get(0);
            View punishContainer = (View) cards.get(1);
            View noticeSwitch = punishContainer.findViewById(R.id.punish_notice_rl);
            View noticeHint = noticeSwitch.findViewById(R.id.hint_icon);
            return new Pair<>((ViewGroup) punishView, noticeHint);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }
}
