/*
 * Builds the pomodoro settings page as a list of setting cards separated by divider cards, one
 * divider carrying a heading for the sound and vibration section. It also feeds the base
 * fragment's first-use guide. getGuideViews supplies the two views to highlight, and one
 * preference flag, written by onGuideChecked and read by shouldShowGuide, decides whether the
 * guide appears again.
 */
package com.pl.getaway.component.fragment.pomodoro;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.pl.getaway.component.baseCard.DividerCard;
import com.pl.getaway.component.fragment.BaseSettingRecyclerFragment;
import com.pl.getaway.getaway.fast.R;

import app.shared.PrefUtil;

public class PomodoroSettingFragment extends BaseSettingRecyclerFragment {
    @Override
    public void initViews() {
        cards.add(new PomodoroIntroduceCard(getActivity()));
        cards.add(new DividerCard(getActivity()));
        cards.add(new PomodoroAutoStartSettiingCard(getActivity()));
        cards.add(new DividerCard(getActivity()));
        cards.add(new PomodoroFastStartSettingCard(getActivity()));
        cards.add(new DividerCard(getActivity()));
        cards.add(new PomodoroKeepScreenOnCard(getActivity()));
        cards.add(new DividerCard(getActivity()));
        cards.add(new PomodoroInNoticeCard(getActivity()));
        cards.add(new DividerCard(getActivity(), "声音/震动提醒设置"));
        cards.add(new PomodoroVoiceAndVibrateSettingCard(getActivity()));
        cards.add(new DividerCard(getActivity()));
        cards.add(new PomodoroResultSettingCard(getActivity()));
    }

    @Override
    public Pair<View, View> getGuideViews() {
        try {
            // Takes the first card and the second card in insertion order, then searches the
            // second one for the screen-on row and its hint icon.
            ViewGroup fastSettingCard = (ViewGroup) cards.get(0);
            ViewGroup simpleSwitchCard = (ViewGroup) cards.get(1);
            View keepBindView = simpleSwitchCard.findViewById(R.id.pomodoro_screen_on_rl);
            View keepHintView = keepBindView.findViewById(R.id.hint_icon);
            return new Pair<View, View>(fastSettingCard, keepHintView);
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        return null;
    }

    @Override
    public void onGuideChecked(boolean useSimpleMode) {
        // Stores the chosen mode under the same key that shouldShowGuide reads, so storing false
        // stops the guide.
        PrefUtil.putBoolean("PomodoroSettingFragment", useSimpleMode);
    }

    @Override
    public boolean shouldShowGuide() {
        // Defaults to true, so the guide shows until onGuideChecked has stored a value.
        return PrefUtil.getBoolean("PomodoroSettingFragment", true);
    }
}
