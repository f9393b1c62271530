package com.pl.getaway.component.fragment.labs.vpn;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.databinding.CardVpnGlobalSettingBinding;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.GuideUtil;
import com.pl.getaway.util.WePayManager;

import de.greenrobot.event.EventBus;
import app.shared.PreferenceHelper;
import app.shared.PunishState;
import app.shared.ToastUtil;
import app.shared.VpnSettingChangedEvent;

/**
 * Card for the three global VPN mode choices, the sibling of FilterNoticeGlobalSettingCard. The
 * stored value of each mode is modeValues[index]: 0 not used, 1 easy mode, 2 customised mode. The
 * two sub-mode rows are only shown when the global mode is customised.
 */
public class VPNGlobalSettingCard extends AbsSettingCard {
    public static final String KEY_GLOBAL_MODE = "both_tag_vpn_forbidden_global_mode";
    public static final String KEY_IN_APP_MONITOR_MODE = "both_tag_vpn_forbidden_in_app_monitor_global_mode";
    public static final String KEY_WHITE_IN_PUNISH_MODE = "both_tag_vpn_forbidden_white_in_punish_global_mode";

    public static final int[] modeValues = {0, 1, 2};
    public static final CharSequence[] modeLabels = {"不使用", "简易模式", "定制模式"};

    public boolean userClicked;
    public CardVpnGlobalSettingBinding binding;

    public VPNGlobalSettingCard(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        binding = CardVpnGlobalSettingBinding.inflate(LayoutInflater.from(context), this, true);
        binding.inAppMonitorSwitch.setOnClickListener(clickListener);
        binding.whitelistInPunishSwitch.setOnClickListener(clickListener);
        binding.globalModeSwitch.setOnClickListener(clickListener);
        refresh();
    }

    /**
     * No setting can change while a punishment is running; the click is refused with a toast.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            userClicked = true;
            if (PunishState.isPunishing()) {
                ToastUtil.showMessage(v, R.string.detail_set_set_in_punish);
                return;
            }
            BaseActivity activity = (BaseActivity) context;
            if (v == binding.inAppMonitorSwitch) {
                showModeDialog(activity, KEY_IN_APP_MONITOR_MODE, activity.getString(R.string.vpn_forbidden_in_app_monitor),
                        activity.getString(R.string.vpn_forbidden_in_app_monitor_easy_hint),
                        activity.getString(R.string.vpn_forbidden_in_app_monitor_advanced_hint));
            } else if (v == binding.whitelistInPunishSwitch) {
                showModeDialog(activity, KEY_WHITE_IN_PUNISH_MODE, activity.getString(R.string.vpn_forbidden_whitelist_in_punish),
                        activity.getString(R.string.vpn_forbidden_whitelist_in_punish_easy_hint),
                        activity.getString(R.string.vpn_forbidden_whitelist_in_punish_advanced_hint));
            } else if (v == binding.globalModeSwitch) {
                showModeDialog(activity, KEY_GLOBAL_MODE, activity.getString(R.string.vpn_forbidden_job_config_mode),
                        "1、APP监督中禁止使用的APP也禁止联网，手机控除外\n" +
                                "2、屏保时，屏保白名单以外的APP都禁止联网，手机控除外\n" +
                                "\n注意：\n" +
                                "1、APP达到使用量限制时，也会禁止联网\n" +
                                "2、暂停APP监督/屏保时，也会同时允许APP联网",
                        "1、可以选择在APP监督或屏保白名单中定制每一个APP是否允许联网\n" +
                                "\n注意：\n" +
                                "1、暂停APP监督/屏保时，也会同时允许APP联网");
            }
        }
    };

    /**
     * Shows a single-choice dialog for one mode preference. A selection is saved only for members
     * and, when the mode was already in use, only if the delay task check allows it.
     */
    public void showModeDialog(BaseActivity activity, String key, String title, String easyHint, String advancedHint) {
        DialogUtil.showSingleChoiceDialog(activity, new DialogUtil.SingleChoiceCallback() {
            @Override
            public boolean validateSelection(int index) {
                if (!WePayManager.getInstance().isMember()) {
                    VipDescHelper.showPurchase(activity,
                            VipDescHelper.PurchaseSource.TYPE_GET_VIP,
                            VipDescHelper.VipItemType.setting_vpn_setting);
                    return false;
                }
                if (getModeIndex(key) != 0) {
                    if (!DelayTaskUtil.canRunTask(VPNGlobalSettingCard.this)) {
                        return false;
                    }
                }
                PreferenceHelper.putInt(key, modeValues[index]);
                SettingsSaver.getInstance().refreshOtherSettingSaverJson();
                activity.sendBroadcast(new Intent("fastrefresh_vpn_setting_broadcast"));
                EventBus.getDefault().post(new VpnSettingChangedEvent());
                VPNGlobalSettingCard.this.refresh();
                return true;
            }

            @Override
            public void onItemChecked(int index, boolean isChecked) {
                if (!isChecked) {
                    return;
                }
                if (index == 1) {
                    GuideUtil.showMessageWithOptions(activity, "简易模式", "在此模式下：\n" + easyHint, activity.getString(R.string.query_word_vpn));
                } else if (index == 2) {
                    GuideUtil.showMessageWithOptions(activity, "定制模式", "在此模式下：\n" + advancedHint, activity.getString(R.string.query_word_vpn));
                }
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
                return getModeIndex(key);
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
        int index = getModeIndex(KEY_GLOBAL_MODE);
        binding.globalModeName.setText(modeLabels[index]);
        int subVisibility = index == 2 ? VISIBLE : GONE;
        binding.inAppMonitorSwitch.setVisibility(subVisibility);
        binding.whitelistInPunishSwitch.setVisibility(subVisibility);
        binding.inAppMonitorName.setText(modeLabels[getModeIndex(KEY_IN_APP_MONITOR_MODE)]);
        binding.whitelistInPunishName.setText(modeLabels[getModeIndex(KEY_WHITE_IN_PUNISH_MODE)]);
    }

    /**
     * Turns a stored mode value back into its position in modeValues; an unknown value is 0.
     */
    public static int getModeIndex(String key) {
        int mode = PreferenceHelper.getInt(key, modeValues[0]);
        for (int i = 0; i < modeValues.length; i++) {
            if (modeValues[i] == mode) {
                return i;
            }
        }
        return 0;
    }

    public static boolean isVpnSwitchOn() {
        return PreferenceHelper.getBoolean("both_tag_vpn_switch", false);
    }

    public static boolean isVpnSettingInJob() {
        return PreferenceHelper.getBoolean("both_tag_vpn_setting_in_job", false);
    }

    /**
     * The global mode is something other than "not used".
     */
    public static boolean isGlobalEnabled() {
        return PreferenceHelper.getInt(KEY_GLOBAL_MODE, 0) != 0;
    }

    /**
     * Global customised mode with the app monitor sub-mode customised too.
     */
    public static boolean isBothModesCustom() {
        return PreferenceHelper.getInt(KEY_GLOBAL_MODE, 0) == 2
                && PreferenceHelper.getInt(KEY_IN_APP_MONITOR_MODE, 0) == 2;
    }

    /**
     * Each app's own VPN choice counts in app monitoring: customised mode, or the per-job setting.
     */
    public static boolean isJobVpnForced() {
        return isBothModesCustom() || isVpnSettingInJob();
    }

    /**
     * Easy mode for app monitoring: global easy mode, or customised with the app monitor sub-mode
     * set to easy.
     */
    public static boolean isForbiddenByMode() {
        int global = PreferenceHelper.getInt(KEY_GLOBAL_MODE, 0);
        return global == 1 || global == 2 && PreferenceHelper.getInt(KEY_IN_APP_MONITOR_MODE, 0) == 1;
    }

    public static boolean isGlobalForbidden() {
        return isForbiddenByMode();
    }

    /**
     * Each white-listed app's own VPN choice counts while punishing.
     */
    public static boolean isWhitelistForced() {
        return PreferenceHelper.getInt(KEY_GLOBAL_MODE, 0) == 2
                && PreferenceHelper.getInt(KEY_WHITE_IN_PUNISH_MODE, 0) == 2
                || isVpnSettingInJob();
    }

    /**
     * Easy mode for the punish white list.
     */
    public static boolean isWhitelistForbidden() {
        int global = PreferenceHelper.getInt(KEY_GLOBAL_MODE, 0);
        return global == 1 || global == 2 && PreferenceHelper.getInt(KEY_WHITE_IN_PUNISH_MODE, 0) == 1;
    }

    /**
     * A looser per-app VPN choice changes nothing while the per-app choices are not used.
     */
    public static boolean skipRelaxCompare() {
        return !isBothModesCustom();
    }

    /**
     * A stricter per-app VPN choice changes nothing while the VPN is off or the per-app choices
     * are not used.
     */
    public static boolean skipStrictCompare() {
        return !isVpnSwitchOn() || !isBothModesCustom();
    }

    public static CharSequence getModeLabel(int mode) {
        for (int i = 0; i < modeValues.length; i++) {
            if (modeValues[i] == mode) {
                return modeLabels[i];
            }
        }
        return null;
    }

    /**
     * A job's VPN setting: -1 follows the global mode.
     */
    public static CharSequence getVpnDesc(int mode) {
        CharSequence label = getModeLabel(mode);
        if (label != null) {
            return label;
        }
        return "跟随全局(" + modeLabels[getModeIndex(KEY_GLOBAL_MODE)] + ")";
    }

    public static CharSequence getAppMonitorDesc(int mode) {
        return getSubModeDesc(mode, KEY_IN_APP_MONITOR_MODE);
    }

    public static CharSequence getPunishWhiteDesc(int mode) {
        return getSubModeDesc(mode, KEY_WHITE_IN_PUNISH_MODE);
    }

    /**
     * A sub-mode that follows the global setting shows the sub-mode in effect: the stored
     * sub-mode when the global mode is customised, else the global mode itself.
     */
    public static CharSequence getSubModeDesc(int mode, String subKey) {
        CharSequence label = getModeLabel(mode);
        if (label != null) {
            return label;
        }
        int globalIndex = getModeIndex(KEY_GLOBAL_MODE);
        int index = globalIndex == 2 ? getModeIndex(subKey) : globalIndex;
        return "跟随全局(" + modeLabels[index] + ")";
    }
}
