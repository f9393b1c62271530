/*
 * Simple-mode main screen that, on compatible devices, replaces the base menu with three bottom
 * tabs: usage statistics, the job table and "me". Otherwise it keeps the base setup. Most EventBus
 * handlers only select the bottom tab that hosts the event's target. Several of them also open a
 * further screen. Job-related events select menu_pomodoro, which hosts JobsTableFragment, and that
 * fragment handles several of the same events to pick its inner tab. Only UsageOpenEvent,
 * MeCardEvent and MeSettingEvent are removed from the sticky store here. The job-table events are
 * removed by JobsTableFragment's own handlers.
 */
package com.pl.getaway.component.fragment.usagemainui;

import com.pl.getaway.component.Activity.statistics.usage.UsageStatisticsOfDayFragment;
import com.pl.getaway.component.fragment.labs.LabsFragment;
import com.pl.getaway.component.fragment.me.MeSimpleModeFragment;
import com.pl.getaway.component.fragment.me.MoreFunctionCardSimpleMode;
import com.pl.getaway.component.fragment.simplemode.SimpleModeContainerActivity;
import com.pl.getaway.component.fragment.simplemode.SimpleModeMainFragment;
import com.pl.getaway.getaway.fast.R;

import app.shared.DeviceCheck;
import de.greenrobot.event.EventBus;
import app.shared.GeneralSettingOpenEvent;
import app.shared.GeneralSettingRedirect;
import app.shared.LabsEvent;
import app.shared.MeCardEvent;
import app.shared.MeFunctionEvent;
import app.shared.MeFunctionEvent2;
import app.shared.MeSettingEvent;
import app.shared.PomoEvent;
import app.shared.PomodoroOpenEvent;
import app.shared.PomodoroSelectEvent;
import app.shared.PunishCardEvent;
import app.shared.PunishCardEvent2;
import app.shared.PunishOpenEvent;
import app.shared.PunishSelectEvent;
import app.shared.PunishSwitchEvent;
import app.shared.SelfDisciplineGuideEvent;
import app.shared.SleepJobEvent;
import app.shared.SleepSwitchEvent;
import app.shared.SyncSettingEvent;
import app.shared.UsageOpenEvent;

public class UsageMainUIFragment extends SimpleModeMainFragment {
    @Override
    public void setupMenu() {
        // Fragments and titles are keyed by menu item id. The id menu_pomodoro holds the job
        // table, not a single pomodoro screen. Usage statistics is the tab selected by default.
        if (DeviceCheck.isCompatible()) {
            fragments.put(R.id.menu_usage, new UsageStatisticsOfDayFragment());
            titles.put(R.id.menu_usage, getString(R.string.usage_main_ui_usage_menu));

            fragments.put(R.id.menu_pomodoro, new JobsTableFragment());
            titles.put(R.id.menu_pomodoro, getString(R.string.usage_main_ui_job_list));

            fragments.put(R.id.menu_me, new MeSimpleModeFragment());
            titles.put(R.id.menu_me, "我的");

            defaultMenuId = R.id.menu_usage;
        } else {
            // Incompatible devices keep the base class's menu entries.
            super.setupMenu();
        }
    }

    @Override
    public void setupNavigation() {
        if (DeviceCheck.isCompatible()) {
            // The existing items are cleared before the usage-mode menu is inflated, so the ids
            // match the keys set in setupMenu. The base setup runs afterwards in both cases.
            binding.bottomNavigation.getMenu().clear();
            binding.bottomNavigation.inflateMenu(R.menu.main_bottom_usage_main_ui_menu);
        }
        super.setupNavigation();
    }

    @Override
    public void onEventMainThread(PomodoroOpenEvent pomodoroOpenEvent) {
        if (pomodoroOpenEvent == null) {
            return;
        }
        binding.bottomNavigation.setSelectedItemId(R.id.menu_pomodoro);
    }

    @Override
    public void onEventMainThread(PunishOpenEvent punishOpenEvent) {
        if (punishOpenEvent == null) {
            return;
        }
        binding.bottomNavigation.setSelectedItemId(R.id.menu_pomodoro);
    }

    @Override
    public void onEventMainThread(SleepJobEvent sleepJobEvent) {
        if (sleepJobEvent != null) {
            binding.bottomNavigation.setSelectedItemId(R.id.menu_pomodoro);
        }
    }

    /**
     * Opens the job table, where JobsTableFragment shows the self-discipline guide overlay and
     * clears this event.
     */
    public void onEventMainThread(SelfDisciplineGuideEvent selfDisciplineGuideEvent) {
        if (selfDisciplineGuideEvent != null) {
            binding.bottomNavigation.setSelectedItemId(R.id.menu_pomodoro);
        }
    }

    @Override
    public void onEventMainThread(UsageOpenEvent usageOpenEvent) {
        if (usageOpenEvent == null) {
            return;
        }
        binding.bottomNavigation.setSelectedItemId(R.id.menu_usage);
        EventBus.getDefault().removeStickyEvent(UsageOpenEvent.class);
    }

    @Override
    public void onEventMainThread(PomoEvent pomoEvent) {
        if (pomoEvent != null) {
            binding.bottomNavigation.setSelectedItemId(R.id.menu_pomodoro);
        }
    }

    @Override
    public void onEventMainThread(PomodoroSelectEvent pomodoroSelectEvent) {
        if (pomodoroSelectEvent != null) {
            binding.bottomNavigation.setSelectedItemId(R.id.menu_pomodoro);
        }
    }

    @Override
    public void onEventMainThread(PunishSwitchEvent punishSwitchEvent) {
        if (punishSwitchEvent != null) {
            binding.bottomNavigation.setSelectedItemId(R.id.menu_pomodoro);
        }
    }

    @Override
    public void onEventMainThread(PunishCardEvent2 punishCardEvent2) {
        if (punishCardEvent2 != null) {
            binding.bottomNavigation.setSelectedItemId(R.id.menu_pomodoro);
        }
    }

    @Override
    public void onEventMainThread(PunishCardEvent punishCardEvent) {
        if (punishCardEvent != null) {
            binding.bottomNavigation.setSelectedItemId(R.id.menu_pomodoro);
        }
    }

    @Override
    public void onEventMainThread(PunishSelectEvent punishSelectEvent) {
        if (punishSelectEvent != null) {
            binding.bottomNavigation.setSelectedItemId(R.id.menu_pomodoro);
        }
    }

    @Override
    public void onEventMainThread(SleepSwitchEvent sleepSwitchEvent) {
        if (sleepSwitchEvent != null) {
            binding.bottomNavigation.setSelectedItemId(R.id.menu_pomodoro);
        }
    }

    @Override
    public void onEventMainThread(SyncSettingEvent syncSettingEvent) {
        if (syncSettingEvent != null) {
            binding.bottomNavigation.setSelectedItemId(R.id.menu_usage);
        }
    }

    @Override
    public void onEventMainThread(MeCardEvent meCardEvent) {
        if (meCardEvent != null) {
            binding.bottomNavigation.setSelectedItemId(R.id.menu_me);
            EventBus.getDefault().removeStickyEvent(MeCardEvent.class);
            MoreFunctionCardSimpleMode.openWhiteNoise(getActivity());
        }
    }

    @Override
    public void onEventMainThread(MeFunctionEvent2 meFunctionEvent2) {
        if (meFunctionEvent2 != null) {
            binding.bottomNavigation.setSelectedItemId(R.id.menu_me);
            MoreFunctionCardSimpleMode.openPunishViewSetting(getActivity());
        }
    }

    @Override
    public void onEventMainThread(MeFunctionEvent meFunctionEvent) {
        if (meFunctionEvent != null) {
            binding.bottomNavigation.setSelectedItemId(R.id.menu_me);
            MoreFunctionCardSimpleMode.openPunishViewSetting(getActivity());
        }
    }

    @Override
    public void onEventMainThread(MeSettingEvent meSettingEvent) {
        if (meSettingEvent != null) {
            binding.bottomNavigation.setSelectedItemId(R.id.menu_me);
            EventBus.getDefault().removeStickyEvent(MeSettingEvent.class);
        }
    }

    @Override
    public void onEventMainThread(LabsEvent labsEvent) {
        if (labsEvent != null) {
            binding.bottomNavigation.setSelectedItemId(R.id.menu_me);
            SimpleModeContainerActivity.start(getActivity(), getResources().getString(R.string.labs_menu), LabsFragment.class);
        }
    }

    @Override
    public void onEventMainThread(GeneralSettingRedirect generalSettingRedirect) {
        if (generalSettingRedirect != null) {
            binding.bottomNavigation.setSelectedItemId(R.id.menu_me);
            MoreFunctionCardSimpleMode.openSettings(getActivity());
        }
    }

    public void onEventMainThread(GeneralSettingOpenEvent generalSettingOpenEvent) {
        if (generalSettingOpenEvent != null) {
            binding.bottomNavigation.setSelectedItemId(R.id.menu_me);
            MoreFunctionCardSimpleMode.openSettings(getActivity());
        }
    }
}
