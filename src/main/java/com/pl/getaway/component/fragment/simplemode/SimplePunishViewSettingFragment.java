/*
 * Settings page for the punish view. When its views are built, it marks the related hints as shown
 * and records that the white-list group was entered. It then clears three sticky EventBus events
 * before adding the preview, strict, white-list and extra white-list cards. On destroy it asks
 * AppListHelper to collect asynchronously. When the flag allows, becoming visible sets the action
 * bar title.
 */
package com.pl.getaway.component.fragment.simplemode;

import androidx.appcompat.app.AppCompatActivity;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.fragment.BaseSettingRecyclerFragment;
import com.pl.getaway.component.fragment.punishview.SimpleModePreviewPunishCard;
import com.pl.getaway.component.fragment.punishview.SimpleModePunishStrickEasySettingCard;
import com.pl.getaway.component.fragment.punishview.SimpleModePunishWhiteMoreSettingCard;
import com.pl.getaway.component.fragment.punishview.SimpleModePunishWhiteSettingCard;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.AppListHelper;

import de.greenrobot.event.EventBus;
import app.shared.AppConfig;
import app.shared.FeatureFlags;
import app.shared.MeFunctionEvent;
import app.shared.MeFunctionEvent2;
import app.shared.PrefUtil;
import app.shared.PunishViewSettingEvent;

public class SimplePunishViewSettingFragment extends BaseSettingRecyclerFragment {
    @Override
    public void initViews() {
        // Marking these hints as shown and setting the preference on entry means any indicator
        // keyed to them is treated as seen once this page has opened.
        AppConfig.setHintShown("punish_view_diy");
        AppConfig.setHintShown("punish_strike_function");
        PrefUtil.put("had_enter_punish_white_list_group", Boolean.TRUE);
        // Removing the sticky events here stops them from being delivered again to a later
        // subscriber after this page has already been reached.
        EventBus.getDefault().removeStickyEvent(MeFunctionEvent2.class);
        EventBus.getDefault().removeStickyEvent(PunishViewSettingEvent.class);
        EventBus.getDefault().removeStickyEvent(MeFunctionEvent.class);

        // The cards are added in display order, with the preview card first.
        cards.add(new SimpleModePreviewPunishCard(getActivity()));
        cards.add(new SimpleModePunishStrickEasySettingCard(getActivity()));
        cards.add(new SimpleModePunishWhiteSettingCard(getActivity()));
        cards.add(new SimpleModePunishWhiteMoreSettingCard(getActivity()));
    }

    @Override
    public void onDestroy() {
        // Called before super.onDestroy, so the asynchronous work is queued while the fragment is
        // still being torn down.
        AppListHelper.gcAsync();
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The title is updated only when FeatureFlags.updatePunishViewTitle is on and the fragment
        // is becoming visible. The cast requires the host to be a BaseActivity.
        if (FeatureFlags.updatePunishViewTitle && !hidden) {
            AppCompatActivity activity = (BaseActivity) getActivity();
            if (activity.getSupportActionBar() != null) {
                activity.getSupportActionBar().setTitle(R.string.punish_view_setting_menu);
            }
        }
    }
}
