/*
 * Card that shows and edits three VPN modes held by a BaseSituationHandler: the global mode, the
 * in-app-monitor mode and the punish-whitelist mode. The stored values -1, 0, 1 and 2 map by
 * position to the four labels in modeNames. Tapping a row opens a single-choice dialog through
 * showModeDialog. Checking an item only shows a hint, while validating the selection writes the
 * value to the handler and calls refresh. refresh reads the handler to redraw the labels and row
 * visibility.
 */
package app.shared;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.baseCard.AbsFrameLayoutCard;
import com.pl.getaway.databinding.CardVpnJobConfigSettingBinding;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.BaseSituationHandler;
import com.pl.getaway.situation.punish.PunishSituationHandler;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.GuideUtil;

public class VpnSettingCard extends AbsFrameLayoutCard {
    /**
     * Stored setting values, parallel to modeNames: position 0 holds -1 and position 3 holds 2.
     */
    public static final int[] modeValues = {-1, 0, 1, 2};
    /**
     * Labels for follow global, not used, simple mode and custom mode, in that order.
     */
    public static final CharSequence[] modeNames = {"跟随全局", "不使用", "简易模式", "定制模式"};
    public BaseSituationHandler situationHandler;
    public CardVpnJobConfigSettingBinding binding;
    public boolean userTouched;

    public VpnSettingCard(Context context, BaseSituationHandler situationHandler) {
        super(context);
        this.situationHandler = situationHandler;
        bindView(context);
    }

    /**
     * Inflates the layout into this card, wires the three rows to clickListener and draws the
     * initial state. clickListener is a field initializer, so it is already assigned when the
     * constructor calls this method.
     */
    public final void bindView(Context context) {
        binding = CardVpnJobConfigSettingBinding.inflate(LayoutInflater.from(context), this, true);
        binding.inAppMonitorSwitch.setOnClickListener(clickListener);
        binding.whitelistInPunishSwitch.setOnClickListener(clickListener);
        binding.globalModeSwitch.setOnClickListener(clickListener);
        refresh();
    }

    /**
     * Maps a stored value to its modeNames position; an unknown value falls back to 0, the
     * follow-global label. Example: 2 gives 3.
     */
    public final int indexOfValue(int mode) {
        for (int i = 0; i < modeValues.length; i++) {
            if (modeValues[i] == mode) return i;
        }
        return 0;
    }

    /**
     * Inverse of indexOfValue for positions 0 to 3. An out-of-range index returns value 0, which
     * is position 1, not position 0.
     */
    public final int valueAt(int index) {
        if (index >= 0 && index < modeValues.length) return modeValues[index];
        return 0;
    }

    /**
     * Opens the choice dialog with selectedIndex preselected and sends choices to callback as
     * (value, flag). The flag is true when an item is checked and false when the selection is
     * validated. Example: confirming position 3 calls callback with (2, false), then refresh.
     */
    public void showModeDialog(BaseActivity activity, String title, int selectedIndex, CharSequence[] items, BiConsumer<Integer, Boolean> callback) {
        DialogUtil.showSingleChoiceDialog(activity, new DialogUtil.SingleChoiceCallback() {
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
                return selectedIndex;
            }

            @Override
            public String getPositiveText() {
                return activity.getString(R.string.confirm);
            }

            @Override
            public String getNegativeText() {
                return activity.getString(R.string.cancel);
            }

            @Override
            public void onItemChecked(int which, boolean isChecked) {
                // Unchecking is ignored. Each newly checked item reports its value with true,
                // which the row callbacks use only to show a hint.
                if (isChecked) {
                    callback.call(valueAt(which), true);
                }
            }

            @Override
            public boolean validateSelection(int which) {
                // Reports with false, which the row callbacks treat as the save, then redraws so
                // the labels and switch visibility match the new setting.
                callback.call(valueAt(which), false);
                refresh();
                return true;
            }
        });
    }

    @Override
    public void refresh() {
        // From here on, mode is a modeNames position, not a stored value, so 3 means custom mode
        // (stored value 2).
        int mode = indexOfValue(situationHandler.getDiyVPNSetting());
        binding.globalModeName.setText(modeNames[mode]);

        if (mode == 3) { // 定制模式
            binding.inAppMonitorSwitch.setVisibility(VISIBLE);
            binding.whitelistInPunishSwitch.setVisibility(VISIBLE);
        } else {
            binding.inAppMonitorSwitch.setVisibility(GONE);
            binding.whitelistInPunishSwitch.setVisibility(GONE);
        }

        // Must come after the block above: it hides the in-app-monitor row again for any handler
        // that is not a PunishSituationHandler, even in custom mode.
        if (!(situationHandler instanceof PunishSituationHandler)) {
            binding.inAppMonitorSwitch.setVisibility(GONE);
        }

        // The two detail labels are updated even while their rows are hidden, so they are already
        // current when custom mode shows the rows.
        mode = indexOfValue(situationHandler.getDiyAppMonitorVPNSetting());
        binding.inAppMonitorName.setText(modeNames[mode]);

        mode = indexOfValue(situationHandler.getDiyPunishWhiteVPNSetting());
        binding.whitelistInPunishName.setText(modeNames[mode]);
    }

    /**
     * Shared by the three rows, which it tells apart by identity against the binding's views. Each
     * branch casts the card's context to BaseActivity, so the card must be created with such a
     * context or a click throws ClassCastException.
     */
    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            userTouched = true;
            if (view == binding.inAppMonitorSwitch) {
                BaseActivity activity = (BaseActivity) context;
                String title = activity.getString(R.string.vpn_forbidden_in_app_monitor);
                CharSequence[] items = modeNames;
                BiConsumer<Integer, Boolean> callback = new BiConsumer<Integer, Boolean>() {
                    @Override
                    public void call(Integer o, Boolean isUpdated) {
                        if (isUpdated) {
                            // Switches on the stored value, not the position: 2 is custom mode and
                            // 1 is simple mode; -1 and 0 show no hint.
                            switch (o) {
                                case 2:
                                    GuideUtil.showMessageWithTitle(activity, "定制模式", "在此模式下：\n"
                                            + activity.getString(R.string.vpn_forbidden_in_app_monitor_advanced_hint));
                                    break;
                                case 1:
                                    GuideUtil.showMessageWithTitle(activity, "简易模式", "在此模式下：\n"
                                            + activity.getString(R.string.vpn_forbidden_in_app_monitor_easy_hint));
                                    break;
                            }
                        } else {
                            // Only the validation call, with false, reaches here and saves the
                            // value.
                            situationHandler.setDiyAppMonitorVPNSetting(o);
                        }
                    }
                };

                // Preselects the row's current setting so the dialog opens on it.
                showModeDialog(activity, title, indexOfValue(situationHandler.getDiyAppMonitorVPNSetting()), items, callback);
            } else if (view == binding.whitelistInPunishSwitch) {
                BaseActivity activity = (BaseActivity) context;
                String title = activity.getString(R.string.vpn_forbidden_whitelist_in_punish);
                CharSequence[] items = modeNames;
                BiConsumer<Integer, Boolean> callback = new BiConsumer<Integer, Boolean>() {
                    @Override
                    public void call(Integer o, Boolean isUpdated) {
                        if (isUpdated) {
                            // Uses the same value-to-hint mapping as the in-app-monitor row, with
                            // hint text for the whitelist.
                            switch (o) {
                                case 2:
                                    GuideUtil.showMessageWithTitle(activity, "定制模式", "在此模式下：\n"
                                            + activity.getString(R.string.vpn_forbidden_whitelist_in_punish_advanced_hint));
                                    break;
                                case 1:
                                    GuideUtil.showMessageWithTitle(activity, "简易模式", "在此模式下：\n"
                                            + activity.getString(R.string.vpn_forbidden_whitelist_in_punish_easy_hint));
                                    break;
                            }
                        } else {
                            situationHandler.setDiyPunishWhiteVPNSetting(o);
                        }
                    }
                };

                showModeDialog(activity, title, indexOfValue(situationHandler.getDiyPunishWhiteVPNSetting()), items, callback);
            } else if (view == binding.globalModeSwitch) {
                BaseActivity activity = (BaseActivity) context;
                String title = activity.getString(R.string.vpn_forbidden_job_config_mode);
                CharSequence[] items = modeNames;
                BiConsumer<Integer, Boolean> callback = new BiConsumer<Integer, Boolean>() {
                    @Override
                    public void call(Integer o, Boolean isUpdated) {
                        if (isUpdated) {
                            switch (o) {
                                case 2:
                                    // Global-mode hints use showMessageWithOptions with an extra
                                    // query-word string, unlike the two detail rows.
                                    GuideUtil.showMessageWithOptions(activity,
                                            "定制模式", "在定制模式下：\n" +
                                                    "1、可以选择在APP监督或屏保白名单中定制每一个APP是否允许联网\n" +
                                                    "\n注意：\n" +
                                                    "1、暂停APP监督/屏保时，也会同时允许APP联网",
                                            activity.getString(R.string.query_word_vpn));
                                    break;
                                case 1:
                                    GuideUtil.showMessageWithOptions(activity,
                                            "简易模式", "在简易模式下：\n" +
                                                    "1、APP监督中禁止使用的APP也禁止联网，手机控除外\n" +
                                                    "2、屏保时，屏保白名单以外的APP都禁止联网，手机控除外\n" +
                                                    "\n注意：\n" +
                                                    "1、APP达到使用量限制时，也会禁止联网。例如，" +
                                                    "若限制连续使用1分钟休息3分钟，" +
                                                    "则在1分钟内允许联网，超过1分钟则禁止联网，" +
                                                    "休息3分钟后恢复成允许联网\n" +
                                                    "2、暂停APP监督/屏保时，也会同时允许APP联网",
                                            activity.getString(R.string.query_word_vpn));

                                    break;
                            }
                        } else {
                            // Saving the global mode also decides, through the refresh that
                            // follows, whether the two detail rows are visible.
                            situationHandler.setDiyVPNSetting(o);
                        }
                    }
                };

                showModeDialog(activity, title, indexOfValue(situationHandler.getDiyVPNSetting()), items, callback);
            }
        }
    };
}
