/*
 * Simple-mode sleep page: the base fragment gets a title, a 2dp elevation and the sleep switch
 * list, and setupCards builds a SleepSituationSettingCard headed by the sleep introduction card
 * with its hint hidden. The fragment is registered with EventBus from view creation until view
 * destruction.
 */
package com.pl.getaway.component.fragment.sleeping;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pl.getaway.component.baseCard.BaseIntroduceCard;
import com.pl.getaway.component.baseCard.OpenSwitchHintCard;
import com.pl.getaway.component.fragment.BaseSimpleModeJobRecyclerFragment;
import com.pl.getaway.getaway.fast.R;

import app.shared.DensityUtil;
import app.shared.DeviceCheck;
import de.greenrobot.event.EventBus;
import app.shared.PrefUtil;

import java.util.List;

public class SleepSimpleModeFragment extends BaseSimpleModeJobRecyclerFragment {

    @Override
    public String getTitle() {
        return getString(R.string.sleep_mode_menu_short);
    }

    @Override
    public float getElevation() {
        return DensityUtil.dpToPx(2.0F);
    }

    @Override
    public List<OpenSwitchHintCard.SwitchItem2> getSwitchDatas() {
        return OpenSwitchHintCard.getSleepSwitch();
    }

    @Override
    public void setupCards() {
        settingCard = new SleepSituationSettingCard(getActivity());
        BaseIntroduceCard baseIntroduceCard = new SleepIntroduceCard(getActivity());
        settingCard.setHeaderView(baseIntroduceCard);
        settingCard.setHintShow(false);
        // The introduction opens by itself only on supported devices whose
        // "has_introduced_simple_mode" flag for SleepIntroduceCard is unset or false.
        if (DeviceCheck.isSupported()
                && !PrefUtil.getBoolean("has_introduced_simple_mode" + SleepIntroduceCard.class.getName(), false)
        ) {
            baseIntroduceCard.showIntroduce();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the base teardown, mirroring the registration made after the base
        // setup in onViewCreated.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
    }
}
