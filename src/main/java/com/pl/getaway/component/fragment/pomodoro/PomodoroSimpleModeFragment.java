/*
 * Shows the simple-mode pomodoro page: a situation settings card with the fast-start card as its
 * header and its hint hidden. A status helper is bound to the page's root view. The fragment is
 * registered with EventBus from onViewCreated until onDestroyView, and it passes each
 * PomoStatusEvent it receives to the helper.
 */
package com.pl.getaway.component.fragment.pomodoro;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.baseCard.OpenSwitchHintCard;
import com.pl.getaway.component.fragment.BaseSimpleModeJobRecyclerFragment;
import com.pl.getaway.getaway.fast.R;

import de.greenrobot.event.EventBus;
import app.shared.PomoStatusEvent;

import java.util.List;

public class PomodoroSimpleModeFragment extends BaseSimpleModeJobRecyclerFragment {
    public PomoStatusHelper statusHelper;

    @Override
    public String getTitle() {
        return getString(R.string.pomodoro_mode_menu_short);
    }

    @Override
    public List<OpenSwitchHintCard.SwitchItem2> getSwitchDatas() {
        return OpenSwitchHintCard.getPomoSwitch();
    }

    @Override
    public void setupCards() {
        settingCard = new PomodoroSituationSettingCard(getActivity());
        settingCard.setHeaderView(new PomodoroSimpleModeFastStartCard(getActivity()));
        settingCard.setHintShow(false);
        // The cast requires the host activity to be a BaseActivity, otherwise this throws
        // ClassCastException.
        statusHelper = new PomoStatusHelper((BaseActivity) getActivity(), rootView);
    }

    @Override
    public void onDestroy() {
        // Stops routing back presses to the status helper.
        statusHelper.release();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Unregisters in step with the register call in onViewCreated, so status events reach the
        // helper only while the view exists.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void onEventMainThread(PomoStatusEvent event) {
        statusHelper.onEvent(event);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
    }
}
