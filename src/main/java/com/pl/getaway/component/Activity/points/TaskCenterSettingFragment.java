/*
 * Fills the task center settings page with three reminder cards: sign-in, clock-in and cycle
 * clock-in. Each card sits under a titled divider, and they appear in the order added.
 */
package com.pl.getaway.component.Activity.points;

import com.pl.getaway.component.Activity.clockin.ClockInNoticeSettingCard;
import com.pl.getaway.component.baseCard.DividerCard;
import com.pl.getaway.component.fragment.BaseSimpleModeSettingRecyclerFragment;
import com.pl.getaway.getaway.fast.R;

public class TaskCenterSettingFragment extends BaseSimpleModeSettingRecyclerFragment {

    @Override
    public String getTitle() {
        return getString(R.string.task_center_setting);
    }

    @Override
    public void setupCards() {
        // Each card receives the host activity as its context; SignInNoticeSettingCard casts that
        // context to AppCompatActivity, so the host must be one.
        cardList.add(new DividerCard(getActivity(), "签到提醒"));
        cardList.add(new SignInNoticeSettingCard(getActivity()));
        cardList.add(new DividerCard(getActivity(), "打卡提醒"));
        cardList.add(new ClockInNoticeSettingCard(getActivity()));
        cardList.add(new DividerCard(getActivity(), "周期打卡提醒"));
        cardList.add(new ClockInCycleNoticeSettingCard(getActivity()));
    }
}
