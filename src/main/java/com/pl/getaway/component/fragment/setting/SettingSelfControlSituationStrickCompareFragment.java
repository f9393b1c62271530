/*
 * Builds the strict-comparison settings page. The white-list permission card comes first, then the
 * pomo and sleep check sections, and last the rule descriptions card. Each section sits under a
 * divider with a titled explanation.
 */
package com.pl.getaway.component.fragment.setting;

import com.pl.getaway.component.baseCard.DividerCard;
import com.pl.getaway.component.fragment.BaseSimpleModeSettingRecyclerFragment;
import com.pl.getaway.getaway.fast.R;

public class SettingSelfControlSituationStrickCompareFragment extends BaseSimpleModeSettingRecyclerFragment {
    @Override
    public String getTitle() {
        return getString(R.string.situation_strick_compare_setting);
    }
    @Override
    public void setupCards() {
        cardList.add(new DividerCard(getActivity()));
        cardList.add(new SelfControlSituationStrickComparePunishWhiteCard(getActivity()));
        // This DividerCard form takes a title resource and an explanation text. The switches card
        // added right after it belongs to that section.
        cardList.add(new DividerCard(getActivity(), getString(R.string.situation_strick_compare_setting_check_when_pomo_title), "手动执行番茄任务时，或者开启睡眠任务时，有可能影响已经设置好定时执行的番茄任务、监督任务、APP监督、睡眠任务，导致任务强度变弱\n\n如果你觉得此时应该允许手动执行番茄，可以关闭一些检测项，建议最多关闭【检查监督任务】和【检查APP监督】"));
        cardList.add(new SelfControlSituationStrickComparePomoCard(getActivity()));

        cardList.add(new DividerCard(getActivity(), getString(R.string.situation_strick_compare_setting_check_when_sleep_title), "提前执行睡眠任务时，或者开启睡眠任务时，有可能影响已经设置好定时执行监督任务、APP监督、其他睡眠任务，导致任务强度变弱\n\n如果你觉得此时应该允许提前执行睡眠任务，可以关闭一些检测项，建议最多关闭【检查监督任务】和【检查APP监督】"));
        cardList.add(new SelfControlSituationStrickCompareSleepCard(getActivity()));

        cardList.add(new DividerCard(getActivity(), getString(R.string.situation_compare_rule), getString(R.string.situation_compare_rule_hint)));
        cardList.add(new SelfControlSituationStrickCompareDescCard(getActivity()));
    }



}
