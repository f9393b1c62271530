/*
 * Sets up the punishment job screen: a situation card headed by the punishment introduction card,
 * with the situation card's own hint hidden. It also supplies the punishment switches for the hint
 * list.
 */
package com.pl.getaway.component.fragment.punish;

import com.pl.getaway.component.baseCard.BaseIntroduceCard;
import com.pl.getaway.component.baseCard.OpenSwitchHintCard;
import com.pl.getaway.component.fragment.BaseJobRecyclerFragment;

import app.shared.DeviceCheck;
import app.shared.PrefUtil;

import java.util.List;

public class PunishJobFragment extends BaseJobRecyclerFragment {
    @Override
    public void setupCards() {
        situationCard = new PunishSituationSettingCard(getActivity());
        // 自定义头部
        BaseIntroduceCard introduceCard = new PunishIntroduceCard(getActivity());
        situationCard.setHeaderView(introduceCard);
        situationCard.setHintShow(false);
        // In simple mode the introduction opens during setup while this flag reads false; its key
        // is a fixed prefix plus the intro card's class name.
        if (DeviceCheck.isSimpleMode() && !PrefUtil.getBoolean("has_introduced_simple_mode" + PunishIntroduceCard.class.getName(), false)) {
            introduceCard.showIntroduce();
        }
    }

    @Override
    public List<OpenSwitchHintCard.SwitchItem2> getHintItems() {
        return OpenSwitchHintCard.getPunishSwitch();
    }
}
