/*
 * Shows and edits the notice-filter mode settings: one global mode, plus two further modes (app
 * monitoring, and the whitelist during punishment) that are visible only when the global mode's
 * index is 2. Each row opens a single-choice dialog. Its confirm step checks membership and a
 * delay gate, stores the chosen entry of VPNGlobalSettingCard.modeValues in a preference, then
 * sends the change out through the settings JSON, a broadcast and EventBus before redrawing the
 * card. The static helpers read the same preference keys, so other code can test which mode is
 * active and build labels for per-app values that follow the global setting.
 */
package com.pl.getaway.component.fragment.labs.filternotice;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.component.fragment.labs.vpn.VPNGlobalSettingCard;
import com.pl.getaway.databinding.CardFilterNoticeGlobalSettingBinding;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.floatguide.GuideTaskRegistry;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.GuideUtil;
import com.pl.getaway.util.WePayManager;

import app.shared.Callback2;
import de.greenrobot.event.EventBus;
import app.shared.PreferenceHelper;
import app.shared.PunishState;
import app.shared.RefreshEvent4;
import app.shared.ToastUtil;

public class FilterNoticeGlobalSettingCard extends AbsSettingCard{
    public boolean userClicked;
    /**
     * Inflated and attached to this card in initView. Every listener and refresh goes through it,
     * so it must be set before refresh first runs.
     */
    public CardFilterNoticeGlobalSettingBinding binding;

    public FilterNoticeGlobalSettingCard(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        binding = CardFilterNoticeGlobalSettingBinding.inflate(LayoutInflater.from(context), this, true);

        binding.filterNoticeForbiddenInAppMonitor.setOnClickListener(clickListener);
        binding.filterNoticeWhitelistInPunish.setOnClickListener(clickListener);
        binding.filterNoticeForbiddenGlobalMode.setOnClickListener(clickListener);

        // Draws the stored modes at once, which also hides the two sub-rows unless the global mode
        // index is 2.
        refresh();
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            userClicked = true;
            // While a punishment is running, each row only shows a toast and no dialog opens, so
            // none of these modes can change mid-punishment.
            if (PunishState.isPunishing()) {
                ToastUtil.show(v, R.string.detail_set_set_in_punish);
                return;
            }
            if (v == binding.filterNoticeForbiddenInAppMonitor) {
                BaseActivity activity = (BaseActivity) context;
                String title = activity.getString(R.string.filter_notice_in_app_monitor);
                // All three rows reuse VPNGlobalSettingCard's mode labels and values, so an index
                // picked here maps to the same stored value as in that card.
                CharSequence[] items = VPNGlobalSettingCard.modeLabels;
                Callback2<Integer> callback = new Callback2<Integer>() {
                    @Override
                    public void call(Integer index) {
                        // Runs when an item becomes checked, before confirming. Indexes 1 and 2
                        // show an explanation of that mode, and index 0 shows nothing.
                        switch (index) {
                            case 1: {
                                GuideUtil.showMessageWithOptions(activity, "简易模式", "在此模式下：\n" + activity.getString(R.string.filter_notice_in_app_monitor_easy_hint), activity.getString(R.string.query_word_filter_notice));
                                break;
                            }
                            case 2: {
                                GuideUtil.showMessageWithOptions(activity, "定制模式", "在此模式下：\n" + activity.getString(R.string.filter_notice_in_app_monitor_advanced_hint), activity.getString(R.string.query_word_filter_notice));
                                break;
                            }
                        }
                    }
                };
                // There is no after-callback here; only the global-mode row reports a guide step.
                showModeDialog(activity, "both_tag_filter_notice_in_app_monitor_global_mode", title, items, callback, null);
            } else if (v == binding.filterNoticeWhitelistInPunish) {
                BaseActivity activity = (BaseActivity) context;
                String title = activity.getString(R.string.filter_notice_whitelist_in_punish);
                CharSequence[] items = VPNGlobalSettingCard.modeLabels;
                Callback2<Integer> callback = new Callback2<Integer>() {
                    @Override
                    public void call(Integer index) {
                        switch (index) {
                            case 1: {
                                GuideUtil.showMessageWithOptions(activity, "简易模式", "在此模式下：\n" + activity.getString(R.string.filter_notice_whitelist_in_punish_easy_hint), activity.getString(R.string.query_word_filter_notice));
                                break;
                            }
                            case 2: {
                                GuideUtil.showMessageWithOptions(activity, "定制模式", "在此模式下：\n" + activity.getString(R.string.filter_notice_whitelist_in_punish_advanced_hint), activity.getString(R.string.query_word_filter_notice));
                                break;
                            }
                        }
                    }
                };
                showModeDialog(activity, "both_tag_filter_notice_white_in_punish_global_mode", title, items, callback, null);
            }else if (v == binding.filterNoticeForbiddenGlobalMode) {
                BaseActivity activity = (BaseActivity) context;
                String title = activity.getString(R.string.filter_notice_global_mode);
                CharSequence[] items = VPNGlobalSettingCard.modeLabels;
                Callback2<Integer> callback = new Callback2<Integer>() {
                    @Override
                    public void call(Integer index) {
                        switch (index) {
                            case 1: {
                                GuideUtil.showMessageWithOptions(activity, "简易模式", "在简易模式下：\n" +
                                        "1、APP监督中禁止使用的APP也禁止发通知，手机控除外\n" +
                                        "2、屏保时，屏保白名单以外的APP都禁止发通知，手机控除外\n" +
                                        "\n" +
                                        "注意：\n" +
                                        "1、APP达到使用量限制时，也会禁止发通知。例如，若限制连续使用1分钟休息3分钟，则在1分钟内允许发通知，超过1分钟则禁止发通知，休息3分钟后恢复成允许发通知\n" +
                                        "2、暂停APP监督/屏保时，也会同时允许APP发通知", activity.getString(R.string.query_word_filter_notice));
                                break;
                            }
                            case 2: {
                                GuideUtil.showMessageWithOptions(activity, "定制模式", "在定制模式下：\n" +
                                        "1、可以选择在APP监督或屏保白名单中定制每一个APP是否允许发通知\n" +
                                        "\n" +
                                        "注意：\n" +
                                        "1、暂停APP监督/屏保时，也会同时允许APP发通知", activity.getString(R.string.query_word_filter_notice));
                                break;
                            }
                        }
                    }
                };
                // Runs only after a selection passes validation and is saved. The easy-mode guide
                // task therefore completes on any confirmed global choice, whichever index was
                // picked.
                Callback2<Integer> after = new Callback2<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        GuideTaskRegistry.onTaskCompleted("learn_to_use_filter_notice_easy_mode");
                    }
                };
                showModeDialog(activity, "both_tag_filter_notice_global_mode", title, items, callback, after);
            }
        }
    };

    /**
     * Shared dialog builder. key names the preference the choice is stored under, callback
     * explains a checked item, and afterCallback may be null; when it is not, it runs once the new
     * value is saved.
     */
    public void showModeDialog(BaseActivity activity, String key, String title, CharSequence[] items, Callback2<Integer> callback, Callback2<Integer> afterCallback) {
           DialogUtil.showSingleChoiceDialog(activity, new DialogUtil.SingleChoiceCallback() {
               @Override
               public boolean validateSelection(int index) {
                   // Non-members get the purchase screen instead, and the selection is rejected
                   // before anything is written.
                   if (!WePayManager.getInstance().isMember()) {
                       VipDescHelper.showPurchase(activity,
                               VipDescHelper.PurchaseSource.TYPE_GET_VIP,
                                VipDescHelper.VipItemType.setting_filter_notice_setting);
                       return false;
                   }
                   // The delay gate is checked only when the stored mode is not at index 0. Moving
                   // away from index 0 saves at once. Changing an already set mode must pass
                   // DelayTaskUtil.canRunTask, and a refusal keeps the old value.
                   if (getModeIndex(key) != 0) {
                       if (!DelayTaskUtil.canRunTask(FilterNoticeGlobalSettingCard.this)) {
                           return false;
                       }
                   }
                   // The stored value is modeValues[index], not the index itself, and getModeIndex
                   // reverses this mapping. For example, picking item 2 stores modeValues[2], and
                   // getModeIndex later finds that value at position 2.
                   PreferenceHelper.putInt(key, VPNGlobalSettingCard.modeValues[index]);
                   // The preference is written first, so the settings JSON, the broadcast
                   // receivers and the RefreshEvent4 subscribers all read the new value.
                   SettingsSaver.getInstance().refreshOtherSettingSaverJson();
                   //发广播刷新
                   activity.sendBroadcast(new Intent("fastrefresh_filter_notice_setting_broadcast"));
                   EventBus.getDefault().post(new RefreshEvent4());
                   // Redraws this card so the row labels and sub-row visibility match the value
                   // just saved.
                   FilterNoticeGlobalSettingCard.this.refresh();
                   if (afterCallback != null) {
                       afterCallback.call(index);
                   }
                   return true;
               }

               @Override
               public void onItemChecked(int index, boolean isChecked) {
                    // Only a newly checked item gets an explanation; unchecking does nothing.
                    if (isChecked) {
                        callback.call(index);
                    }
               }

               @Override
               public CharSequence[] getItems() {
                   return items;
               }

               @Override
               public String getTitle() {
                   return title;
               }

               @Override
               public int getSelectedIndex() {
                   // Reads the stored value each time the dialog asks, so the pre-selected item
                   // matches the latest save.
                   return FilterNoticeGlobalSettingCard.getModeIndex(key);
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

    @Override
    public void refresh() {
        // The sub-rows are shown only when the global mode is at index 2. Their labels are still
        // updated below when they are hidden.
        int index = getModeIndex("both_tag_filter_notice_global_mode");
        binding.filterNoticeForbiddenGlobalModeName.setText(VPNGlobalSettingCard.modeLabels[index]);
        if (index == 2) {
            binding.filterNoticeForbiddenInAppMonitor.setVisibility(VISIBLE);
            binding.filterNoticeWhitelistInPunish.setVisibility(VISIBLE);
        }else{
            binding.filterNoticeForbiddenInAppMonitor.setVisibility(GONE);
            binding.filterNoticeWhitelistInPunish.setVisibility(GONE);
        }

        binding.filterNoticeForbiddenInAppMonitorName.setText(VPNGlobalSettingCard.modeLabels[getModeIndex("both_tag_filter_notice_in_app_monitor_global_mode")]);
        binding.filterNoticeForbiddenWhitelistInPunishName.setText(VPNGlobalSettingCard.modeLabels[getModeIndex("both_tag_filter_notice_white_in_punish_global_mode")]);
    }

    /**
     * Maps a stored preference value back to its position in modeValues. A missing key reads as
     * modeValues[0], and a value not in the array also gives 0, so the result always indexes
     * modeLabels.
     */
    public static int getModeIndex(String key) {
        int defalutMode = VPNGlobalSettingCard.modeValues[0];
        int tag = PreferenceHelper.getInt(key, defalutMode);
        for (int i = 0; i < VPNGlobalSettingCard.modeValues.length; i++) {
            if (VPNGlobalSettingCard.modeValues[i] == tag) {
                return i;
            }
        }
        return 0;
    }
    /**
     * Master switch for the feature; it is off when never set.
     */
    public static boolean isFilterNoticeEnabled(){
        return PreferenceHelper.getBoolean("both_tag_filter_notice_switch", false);
    }

    /**
     * The global mode is something other than "not used".
     */
    public static boolean isGlobalEnabled(){
        return PreferenceHelper.getInt("both_tag_filter_notice_global_mode", 0) != 0;
    }

    /**
     * A looser per-app notice choice changes nothing while the per-app choices are not used.
     */
    public static boolean skipRelaxCompare(){
        return !isAdvancedModeEnabled();
    }

    /**
     * A stricter per-app notice choice changes nothing while filtering is off or the per-app
     * choices are not used.
     */
    public static boolean skipStrictCompare(){
        return !isFilterNoticeEnabled() || !isAdvancedModeEnabled();
    }

    /**
     * Precedence groups this as (global == 2 and app-monitor mode == 2) or the in-job flag, so the
     * in-job flag alone makes it true.
     */
    public static boolean isAdvancedModeActive(){
        return PreferenceHelper.getInt("both_tag_filter_notice_global_mode", 0) == 2
                && PreferenceHelper.getInt("both_tag_filter_notice_in_app_monitor_global_mode", 0) == 2
                || PreferenceHelper.getBoolean("both_tag_filter_notice_setting_in_job", false);

    }
    /**
     * Same result as isEasyModeEnabled, with no extra condition added.
     */
    public static boolean isEasyModeActive(){
        return isEasyModeEnabled();
    }
    /**
     * Both the global mode and the app-monitor mode must be 2. Unlike isAdvancedModeActive, the
     * in-job flag is not considered.
     */
    public static boolean isAdvancedModeEnabled(){
        return PreferenceHelper.getInt("both_tag_filter_notice_global_mode", 0) == 2
                && PreferenceHelper.getInt("both_tag_filter_notice_in_app_monitor_global_mode", 0) == 2;
    }
    /**
     * Grouped as global == 1, or (global == 2 and app-monitor mode == 1). For example, global 2
     * with app-monitor 1 gives true, global 1 gives true whatever the app-monitor mode is, and
     * global 2 with app-monitor 2 gives false.
     */
    public static boolean isEasyModeEnabled(){
        return PreferenceHelper.getInt("both_tag_filter_notice_global_mode", 0) == 1
                || PreferenceHelper.getInt("both_tag_filter_notice_global_mode", 0) == 2
                && PreferenceHelper.getInt("both_tag_filter_notice_in_app_monitor_global_mode", 0) == 1;
    }
    /**
     * Whitelist counterpart of isAdvancedModeActive, reading the whitelist key; the in-job flag
     * alone also makes it true.
     */
    public static boolean isWhitelistAdvancedMode(){
        return PreferenceHelper.getInt("both_tag_filter_notice_global_mode", 0) == 2
                && PreferenceHelper.getInt("both_tag_filter_notice_white_in_punish_global_mode", 0) == 2
                || PreferenceHelper.getBoolean("both_tag_filter_notice_setting_in_job", false);
    }
    /**
     * Whitelist counterpart of isEasyModeEnabled: global 1, or global 2 with the whitelist mode at
     * 1.
     */
    public static boolean isWhitelistEasyMode(){
        return PreferenceHelper.getInt("both_tag_filter_notice_global_mode", 0) == 1
                || PreferenceHelper.getInt("both_tag_filter_notice_global_mode", 0) == 2
                && PreferenceHelper.getInt("both_tag_filter_notice_white_in_punish_global_mode", 0) == 1;
    }

    /**
     * Returns the label of a known mode value. Any other value, such as a per-app choice that
     * follows the global setting, is shown as the global mode's label wrapped in 跟随全局(...). That
     * label comes from calling this method again with the stored global mode.
     */
    public static CharSequence getGlobalModeLabel(int mode) {
        for (int i = 0; i < VPNGlobalSettingCard.modeValues.length; i++) {
            if (VPNGlobalSettingCard.modeValues[i] == mode) {
                return VPNGlobalSettingCard.modeLabels[i];
            }
        }
        return "跟随全局(" + getGlobalModeLabel(PreferenceHelper.getInt("both_tag_filter_notice_global_mode", 0)) + ")";
    }

    /**
     * Like getGlobalModeLabel, but an unknown value follows the app-monitor mode when the global
     * mode is 2, and the global mode itself otherwise.
     */
    public static CharSequence getAppMonitorModeLabel(int mode) {
        for (int i = 0; i < VPNGlobalSettingCard.modeValues.length; i++) {
            if (VPNGlobalSettingCard.modeValues[i] == mode) {
                return VPNGlobalSettingCard.modeLabels[i];
            }
        }
        int globalMode = PreferenceHelper.getInt("both_tag_filter_notice_global_mode", 0);
        if (globalMode == 2) {
            // For example, with global 2 and a stored app-monitor value of 1 that is in
            // modeValues, the result is that value's label wrapped in 跟随全局(...).
            int appMonitorMode = PreferenceHelper.getInt("both_tag_filter_notice_in_app_monitor_global_mode", 0);
            return "跟随全局(" + getAppMonitorModeLabel(appMonitorMode) + ")";
        }
        // 如果全局模式不是定制模式，则高级设置使用同全局模式
        return "跟随全局(" + getAppMonitorModeLabel(globalMode) + ")";

    }

    public static CharSequence getWhitelistModeLabel(int mode) {
        for (int i = 0; i < VPNGlobalSettingCard.modeValues.length; i++) {
            if (VPNGlobalSettingCard.modeValues[i] == mode) {
                return VPNGlobalSettingCard.modeLabels[i];
            }
        }
        // Same fallback as getAppMonitorModeLabel, but it reads the whitelist key when the global
        // mode is 2.
        int globalMode = PreferenceHelper.getInt("both_tag_filter_notice_global_mode", 0);
        if (globalMode == 2) {
            int whitelistMode = PreferenceHelper.getInt("both_tag_filter_notice_white_in_punish_global_mode", 0);
            return "跟随全局(" + getWhitelistModeLabel(whitelistMode) + ")";
        }
        // 如果全局模式不是定制模式，则高级设置使用同全局模式
        return "跟随全局(" + getWhitelistModeLabel(globalMode) + ")";

    }
}
