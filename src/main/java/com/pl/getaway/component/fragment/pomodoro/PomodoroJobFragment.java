/*
 * Sets up the pomodoro job list tab. It uses a PomodoroSituationSettingCard with a
 * PomodoroIntroduceCard as its header and its hint hidden, and supplies the pomodoro switch list
 * as the hint items.
 */
package com.pl.getaway.component.fragment.pomodoro;

import com.pl.getaway.component.baseCard.BaseIntroduceCard;
import com.pl.getaway.component.baseCard.OpenSwitchHintCard;
import com.pl.getaway.component.fragment.BaseJobRecyclerFragment;

import app.shared.DeviceCheck;
import app.shared.PrefUtil;

import java.util.List;

/**
 * The pomodoro job list tab, the sibling of PunishJobFragment: the situation card lists, adds and
 * edits the pomodoro jobs through PomodoroSituationManager.
 */
public class PomodoroJobFragment extends BaseJobRecyclerFragment {
    @Override
    public void setupCards() {
        situationCard = new PomodoroSituationSettingCard(getActivity());
        BaseIntroduceCard introduceCard = new PomodoroIntroduceCard(getActivity());
        situationCard.setHeaderView(introduceCard);
        situationCard.setHintShow(false);
        // In simple mode the introduction opens by itself while the flag named
        // "has_introduced_simple_mode" plus this card's class name is unset. This code only reads
        // that flag.
        if (DeviceCheck.isSimpleMode() && !PrefUtil.getBoolean("has_introduced_simple_mode" + PomodoroIntroduceCard.class.getName(), false)) {
            introduceCard.showIntroduce();
        }
    }

    @Override
    public List<OpenSwitchHintCard.SwitchItem2> getHintItems() {
        // The hint entries come from OpenSwitchHintCard.getPomoSwitch.
        return OpenSwitchHintCard.getPomoSwitch();
    }
}
