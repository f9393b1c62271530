/*
 * Builds a settings screen by appending five threshold cards to the inherited cardList, each
 * preceded by a DividerCard header. The order of the calls is the order on screen. Each card reads
 * its prefs in its constructor, so the values show as soon as the list is built.
 */
package com.pl.getaway.advice.analysis.setting;

import com.pl.getaway.component.baseCard.DividerCard;
import com.pl.getaway.component.fragment.BaseSimpleModeSettingRecyclerFragment;
import com.pl.getaway.getaway.fast.R;

public class PlayDoctorSettingFragment extends BaseSimpleModeSettingRecyclerFragment {

    @Override
    public String getTitle() {
        return getString(R.string.play_doctor_setting_title);
    }

    @Override
    public void setupCards() {
        // getActivity() must be non-null here, because every card stores this context and later
        // casts it to BaseActivity.
        cardList.add(new DividerCard(getActivity(), "连续用机阈值"));
        cardList.add(new PlayDoctorTooLongSettingCard(getActivity()));

        cardList.add(new DividerCard(getActivity(), "早起分析阈值"));
        cardList.add(new PlayDoctorWakeupSettingCard(getActivity()));

        cardList.add(new DividerCard(getActivity(), "睡前分析阈值"));
        cardList.add(new PlayDoctorSleepSettingCard(getActivity()));

        cardList.add(new DividerCard(getActivity(), "碎片时间分析阈值"));
        cardList.add(new PlayDoctorFragmentSettingCard(getActivity()));

        cardList.add(new DividerCard(getActivity(), "APP分析阈值"));
        cardList.add(new PlayDoctorAppSettingCard(getActivity()));
    }
}
