/*
 * Builds the screen for the punish-view white list as a vertical list of setting cards. An intro
 * card comes first, then the effect, combination and default white-list cards, with divider cards
 * between them. A feature flag decides whether a final enhance card is added.
 */
package com.pl.getaway.component.fragment.punishview;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.pl.getaway.component.baseCard.DividerCard;
import com.pl.getaway.component.fragment.BaseSettingRecyclerFragment;
import com.pl.getaway.getaway.fast.R;

import app.shared.FeatureFlags;
import app.shared.PrefUtil;

public class PunishViewWhiteListFragment extends BaseSettingRecyclerFragment {
    @Override
    public Pair<View, View> getGuideViews() {
        // Uses card 0 and a hint icon inside card 1. Any failed lookup or cast, such as card 1
        // lacking that view, is caught, and the method returns null.
        try {
            return new Pair<>((ViewGroup) cards.get(0), ((ViewGroup) cards.get(1)).findViewById(R.id.normal_white_list_set).findViewById(R.id.hint_icon));
        } catch (Throwable thr) {
            thr.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean shouldShowGuide() {
        // The guide is turned off for this page, whatever getGuideViews returns.
        return false;
    }

    @Override
    public void onGuideChecked(boolean checked) {
        // Stores the guide checkbox state under the key "PunishViewSettingFragment".
        PrefUtil.putBoolean("PunishViewSettingFragment", checked);
    }

    /**
     * The order of the adds fixes each card's index, and getGuideViews depends on the cards at
     * positions 0 and 1.
     */
    @Override
    public void initViews() {
        cards.add(new PunishViewIntroduceCard(getActivity()));
        cards.add(new DividerCard(getActivity()));
        cards.add(new PunishWhiteListEffectSettingCard(getActivity()));
        cards.add(new DividerCard(getActivity(), "屏保白名单组合", getString(R.string.punish_white_intro_msg)));
        cards.add(new PunishWhiteSettingCard(getActivity()));
        cards.add(new DividerCard(getActivity()));
        cards.add(new PunishWhiteListDefaultSettingCard(getActivity()));
        // When showPunishWhiteEnhance is off, the list ends at the default-setting card and has
        // seven entries instead of nine.
        if(FeatureFlags.showPunishWhiteEnhance){
            cards.add(new DividerCard(getActivity(), "想要彻底禁止打开一些页面？"));
            cards.add(new PunishWhiteEnhanceCard(getActivity()));
        }
    }
}
