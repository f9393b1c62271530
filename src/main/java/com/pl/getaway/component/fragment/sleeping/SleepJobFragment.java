/*
 * Sets up the sleep job list: the sleep situation card, with the sleep introduction as its header
 * and its hint hidden, plus the sleep switch items for the hint card.
 */
package com.pl.getaway.component.fragment.sleeping;

import com.pl.getaway.component.baseCard.BaseIntroduceCard;
import com.pl.getaway.component.baseCard.OpenSwitchHintCard;
import com.pl.getaway.component.fragment.BaseJobRecyclerFragment;

import app.shared.DeviceCheck;
import app.shared.PrefUtil;

import java.util.List;

/**
 * The sleep plan job list tab, the sibling of PunishJobFragment: the situation card lists, adds
 * and edits the sleep jobs.
 */
public class SleepJobFragment extends BaseJobRecyclerFragment {
    @Override
    public void setupCards() {
        situationCard = new SleepSituationSettingCard(getActivity());
        BaseIntroduceCard introduceCard = new SleepIntroduceCard(getActivity());
        situationCard.setHeaderView(introduceCard);
        situationCard.setHintShow(false);
        // In simple mode, the introduction opens by itself until the flag keyed by
        // "has_introduced_simple_mode" plus this card's class name is set.
        if (DeviceCheck.isSimpleMode() && !PrefUtil.getBoolean("has_introduced_simple_mode" + SleepIntroduceCard.class.getName(), false)) {
            introduceCard.showIntroduce();
        }
    }

    @Override
    public List<OpenSwitchHintCard.SwitchItem2> getHintItems() {
        return OpenSwitchHintCard.getSleepSwitch();
    }
}
