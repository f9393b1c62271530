/*
 * Settings tab for sleep mode that builds a fixed list of cards and a first-run guide whose shown
 * state lives in a preference keyed by this class's simple name.
 */
package com.pl.getaway.component.fragment.sleeping;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.pl.getaway.component.baseCard.DividerCard;
import com.pl.getaway.component.fragment.BaseSettingRecyclerFragment;
import com.pl.getaway.getaway.fast.R;

import app.shared.PrefUtil;

public class SleepSettingFragment extends BaseSettingRecyclerFragment {

    @Override
    public void initViews() {
        // This order sets the indexes getGuideViews uses: 0 is the introduction card, 1 the first
        // divider.
        cards.add(new SleepIntroduceCard(getActivity()));
        cards.add(new DividerCard(getActivity()));
        cards.add(new SleepSettingCard(getActivity()));
        cards.add(new DividerCard(getActivity(), "睡眠提醒设置"));
        cards.add(new SleepNoticeSettingCard(getActivity()));
        cards.add(new DividerCard(getActivity()));
        cards.add(new SleepResultSettingCard(getActivity()));
    }

    @Override
    public Pair<View, View> getGuideViews() {
        // Any failure while finding the guide views, such as a view not being found, is logged and
        // gives null instead of throwing.
        try {
            return new Pair<View, View>((ViewGroup) cards.get(0),
                    ((ViewGroup) cards.get(1)).findViewById(R.id.sleep_notify_Rl).findViewById(R.id.hint_icon));
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean shouldShowGuide() {
        // Reads the same key onGuideChecked writes, defaulting to true when unset.
        return PrefUtil.getBoolean(SleepSettingFragment.class.getSimpleName(), true);
    }

    @Override
    public void onGuideChecked(boolean yetShown) {
        PrefUtil.putBoolean(SleepSettingFragment.class.getSimpleName(), yetShown);
    }
}
