/*
 * Builds the all-day punishment settings list from five cards: the introduction, the effect card
 * and the all-day card, separated by dividers. It also supplies the views a first-use guide points
 * at. Whether the guide shows is a preference defaulting to true, written back by onGuideChecked.
 */
package com.pl.getaway.component.fragment.punish;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.pl.getaway.component.baseCard.DividerCard;
import com.pl.getaway.component.fragment.BaseSettingRecyclerFragment;
import com.pl.getaway.getaway.fast.R;

import app.shared.PrefUtil;

public class PunishAllDaySettingFragment extends BaseSettingRecyclerFragment {

    @Override
    public Pair<View, View> getGuideViews() {
        // Relies on the card order set in initViews; any failure in the index lookup, casts or
        // view searches is caught and logged, and null is returned instead.
        try {
            ViewGroup introduceCard = (ViewGroup) cards.get(0);
            View iconHint = ((ViewGroup) cards.get(1)).findViewById(R.id.punish_notice_rl).findViewById(R.id.hint_icon);
            return new Pair<>(introduceCard, iconHint);
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
        return null;
    }

    @Override
    public void initViews() {
        cards.add(new AllDayPunishIntroduceCard(getActivity()));
        cards.add(new DividerCard(getActivity()));
        cards.add(new PunishSettingAllDayEffectCard(getActivity()));
        cards.add(new DividerCard(getActivity()));
        cards.add(new PunishSettingAllDayCard(getActivity()));
    }

    @Override
    public void onGuideChecked(boolean b) {
        PrefUtil.putBoolean("PunishSettingFragment", b);
    }

    @Override
    public boolean shouldShowGuide() {
        return PrefUtil.getBoolean("PunishSettingFragment", true);
    }
}
