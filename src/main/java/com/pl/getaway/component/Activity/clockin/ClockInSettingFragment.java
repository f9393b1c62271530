/*
 * Builds the clock-in settings screen by appending cards to cardList in this order: ring, notices,
 * cycle notices and make-up clock-in, each preceded by a DividerCard. The first divider has no
 * title and the rest carry section headings.
 */
package com.pl.getaway.component.Activity.clockin;

import com.pl.getaway.component.Activity.points.ClockInCycleNoticeSettingCard;
import com.pl.getaway.component.baseCard.DividerCard;
import com.pl.getaway.component.fragment.BaseSimpleModeSettingRecyclerFragment;
import com.pl.getaway.getaway.fast.R;

public class ClockInSettingFragment extends BaseSimpleModeSettingRecyclerFragment {

    @Override
    public void setupCards() {
        // Each card's constructor inflates its layout and loads its state at once, so
        // getActivity() must be non-null here.
        cardList.add(new DividerCard(getActivity()));
        cardList.add(new ClockInRingSettingCard(getActivity()));

        cardList.add(new DividerCard(getActivity(), "打卡提醒"));
        cardList.add(new ClockInNoticeSettingCard(getActivity()));

        cardList.add(new DividerCard(getActivity(), "周期打卡提醒"));
        cardList.add(new ClockInCycleNoticeSettingCard(getActivity()));

        cardList.add(new DividerCard(getActivity(), "补打卡设置"));
        cardList.add(new ClockInSettingCard(getActivity()));
    }

    @Override
    public String getTitle() {
        return getString(R.string.clock_in_setting);
    }
}
