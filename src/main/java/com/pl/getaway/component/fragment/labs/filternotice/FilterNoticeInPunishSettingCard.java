/*
 * Edits the notice-filter options that apply during punishment: a ring switch, two four-way
 * choices (ring control and do-not-disturb), and a shortcut to the system notification-channel
 * page. The ring switch writes straight to preferences and SettingsSaver. The two choices go
 * through a single-choice dialog that checks membership and a delay gate, then saves the chosen
 * index and sends the change out through the settings JSON, a broadcast and EventBus. userClicked
 * separates user changes from the card's own redraws, so refreshing the switch does not write
 * back.
 */
package com.pl.getaway.component.fragment.labs.filternotice;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.SystemSettingGuides;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.view.SwitchTextView;

import app.shared.CardRefreshEvent;
import de.greenrobot.event.EventBus;
import app.shared.PreferenceHelper;
import app.shared.RefreshEvent4;

public class FilterNoticeInPunishSettingCard extends AbsSettingCard{
    /**
     * Set to true on each click and back to false on each CardRefreshEvent; the ring switch
     * listener saves only while it is true.
     */
    public boolean userClicked = false;

    public FilterNoticeInPunishSettingCard(Context context) {
        super(context);
        initView(context);
    }

    public SwitchTextView ringSwitch;
    public SwitchTextView controlRingSwitch;
    public SwitchTextView dndSwitch;
    public SwitchTextView channelSettingSwitch;
    public TextView controlRingText, dndText;

    public final void initView(Context context) {
        // Stored before the views are wired, because the click handler and showModeDialog both use
        // it and cast it to BaseActivity.
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.card_punish_strick_filte_notice_in_punish_setting, this);
        ringSwitch = (SwitchTextView) findViewById(R.id.clear_notice_in_punish_open_ring);
        controlRingSwitch = (SwitchTextView) findViewById(R.id.filter_notice_in_punish_control_ring);
        dndSwitch = (SwitchTextView) findViewById(R.id.clear_notice_in_punish_open_dnd);
        channelSettingSwitch = (SwitchTextView) findViewById(R.id.filter_notice_channel_setting);
        controlRingText = (TextView) findViewById(R.id.filter_notice_in_punish_control_ring_tv);
        dndText = (TextView) findViewById(R.id.clear_notice_in_punish_open_dnd_tv);
        ringSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // only persist changes that come from a user click
                if (userClicked) {
                    // Written to both the preference and SettingsSaver so the two stay in step;
                    // refresh reads back the preference.
                    PreferenceHelper.putBoolean("use_clear_notice_in_punish_open_ring", b);
                    SettingsSaver.getInstance().setClearNoticeOpenRing(b);
                }
            }
        });

        ringSwitch.setOnClickListener(clickListener);
        dndSwitch.setOnClickListener(clickListener);
        controlRingSwitch.setOnClickListener(clickListener);
        channelSettingSwitch.setOnClickListener(clickListener);

        // Runs while userClicked is still false, so setting the switch from the stored value is
        // not saved back.
        refresh();
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Set before the switch is toggled below, so the checked listener treats the change as
            // a user change and saves it.
            userClicked = true;
            switch (v.getId()) {
                case R.id.clear_notice_in_punish_open_ring: {
                    // A click on the row flips the switch directly, and the change then reaches
                    // the checked listener.
                    ringSwitch.setChecked(!ringSwitch.isSwitchChecked());
                    break;
                }
                case R.id.filter_notice_in_punish_control_ring: {
                    showModeDialog(context.getString(R.string.filter_notice_in_punish_control_ring), "filter_notice_with_control_ring");
                    break;
                }
                case R.id.clear_notice_in_punish_open_dnd: {
                    showModeDialog(context.getString(R.string.filter_notice_in_punish_open_dnd), "filter_notice_with_dnd");
                    break;
                }
                case R.id.filter_notice_channel_setting: {
                    // Opens the system settings for the notification channel
                    // getaway_filter_notice, with a guide built from the given strings and layout.
                    SystemSettingGuides.GuideInfo guide = SystemSettingGuides.getNotificationChannelGuide("getaway_filter_notice", R.string.system_setting_guide_filter_notice_title, R.string.system_setting_guide_filter_notice_hint, R.layout.activity_system_setting_guide_include_filter_notice_channel);
                    SystemSettingGuides.openPermissionSetting(v, guide);
                    break;
                }
            }
        }
    };

    /**
     * Dialog items and row labels. The stored preference is the index into this array (0 to 3),
     * and refresh uses it directly as an array index.
     */
    public final static String[] modeLabels = new String[]{"不生效", "仅屏保", "(APP)监督", "(APP)监督+屏保"};

    public final void showModeDialog(String title, String key) {
        // Stored index, defaulting to 0. It is read once when the dialog opens and becomes the
        // pre-selected item.
        int index = PreferenceHelper.getInt(key, 0);
        BaseActivity activity = (BaseActivity) context;
           DialogUtil.showSingleChoiceDialog(activity, new DialogUtil.SingleChoiceCallback() {
               @Override
               public boolean validateSelection(int index) {
                   if (!WePayManager.getInstance().isMember()) {
                       VipDescHelper.showPurchase(activity,
                               VipDescHelper.PurchaseSource.TYPE_GET_VIP,
                                VipDescHelper.VipItemType.setting_filter_notice_setting);
                       return false;
                   }
                   // Unlike the global card, the delay gate applies to every change here,
                   // including a change away from 0.
                   if (!DelayTaskUtil.canRunTask(FilterNoticeInPunishSettingCard.this)) {
                       return false;
                   }
                   // Saves the item index itself, not a mapped value, so refresh can index
                   // modeLabels with it.
                   PreferenceHelper.putInt(key, index);
                   SettingsSaver.getInstance().refreshOtherSettingSaverJson();
                   //发广播刷新
                   activity.sendBroadcast(new Intent("fastrefresh_filter_notice_setting_broadcast"));
                   EventBus.getDefault().post(new RefreshEvent4());
                   FilterNoticeInPunishSettingCard.this.refresh();
                   return true;
               }

               // Nothing is shown when an item is checked; only the confirm step acts.
               @Override
               public void onItemChecked(int index, boolean isChecked) {
               }

               @Override
               public CharSequence[] getItems() {
                   return modeLabels;
               }

               @Override
               public String getTitle() {
                   return title;
               }

               @Override
               public int getSelectedIndex() {
                   return index;
               }

               @Override
               public String getPositiveText() {
                   return activity.getString(R.string.confirm);
               }

               @Override
               public String getNegativeText() {
                   return activity.getString(R.string.cancel);
               }
           });
    }


    /**
     * Called by EventBus on the main thread for a posted CardRefreshEvent. It clears userClicked
     * before redrawing, so the switch update is not saved as a user change.
     */
    public void onEventMainThread(CardRefreshEvent cardRefreshEvent) {
        userClicked = false;
        refresh();
    }

    @Override
    public void refresh() {
        // The ring option defaults to on when never set, while both choices default to index 0.
        ringSwitch.setChecked(PreferenceHelper.getBoolean("use_clear_notice_in_punish_open_ring", true));
        controlRingText.setText(modeLabels[PreferenceHelper.getInt("filter_notice_with_control_ring", 0)]);
        dndText.setText(modeLabels[PreferenceHelper.getInt("filter_notice_with_dnd", 0)]);
    }
}
