/*
 * Shows a card with three choosers for notification filtering: a global mode and two per-area
 * settings, one for app monitoring and one for the punish whitelist. Each stored mode value is
 * shown through the label at the same index in MODE_VALUES and MODE_LABELS. Tapping a row opens a
 * single-choice dialog. Checking an item only explains simple or custom mode, while confirming
 * writes the value through the situation handler and calls refresh. refresh redraws the labels and
 * shows the per-area rows only in custom mode.
 */
package app.shared;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.baseCard.AbsFrameLayoutCard;
import com.pl.getaway.databinding.CardFilterNoticeJobConfigSettingBinding;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.BaseSituationHandler;
import com.pl.getaway.situation.punish.PunishSituationHandler;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.GuideUtil;

public class FilterNoticeCard extends AbsFrameLayoutCard {
    /**
     * Parallel to MODE_LABELS: -1 follow global, 0 not used, 1 simple mode, 2 custom mode.
     */
    public static final int[] MODE_VALUES = {-1, 0, 1, 2};
    public static final CharSequence[] MODE_LABELS = {"跟随全局", "不使用", "简易模式", "定制模式"};
    public BaseSituationHandler situationHandler;
    public boolean clicked;
    public CardFilterNoticeJobConfigSettingBinding binding;
    /**
     * One listener serves all three rows and tells them apart by comparing the clicked view with
     * the binding's views.
     */
    public View.OnClickListener clickListener = v -> {
        clicked = true;
        if (v == binding.filterNoticeForbiddenInAppMonitor) {
            BaseActivity baseActivity = (BaseActivity) context;
            showChoiceDialog(baseActivity, baseActivity.getString(R.string.filter_notice_in_app_monitor), indexOf(situationHandler.getDiyAppMonitorFilterNoticeSetting()), MODE_LABELS, (mode, isHint) -> {
                // isHint is true while an item is merely checked, so only the explanation shows;
                // the setting changes only when validateSelection passes isHint false.
                if (isHint) {
                    // Cases 1 and 2 are mode values, not list indices, because showChoiceDialog
                    // converts the index with valueAt first; the follow-global and not-used
                    // choices show nothing.
                    switch (mode) {
                        case 1:
                            GuideUtil.showMessageWithTitle(baseActivity, "简易模式", "在此模式下：\n" + baseActivity.getString(R.string.filter_notice_in_app_monitor_easy_hint));
                            break;
                        case 2:
                            GuideUtil.showMessageWithTitle(baseActivity, "定制模式", "在此模式下：\n" + baseActivity.getString(R.string.filter_notice_in_app_monitor_advanced_hint));
                            break;
                    }
                } else {
                    situationHandler.setDiyAppMonitorFilterNoticeSetting(mode);
                }
            });
        } else if (v == binding.filterNoticeWhitelistInPunish) {
            BaseActivity baseActivity = (BaseActivity) context;
            showChoiceDialog(baseActivity, baseActivity.getString(R.string.filter_notice_whitelist_in_punish), indexOf(situationHandler.getDiyPunishWhiteFilterNoticeSetting()), MODE_LABELS, (mode, isHint) -> {
                if (isHint) {
                    switch (mode) {
                        case 1:
                            GuideUtil.showMessageWithTitle(baseActivity, "简易模式", "在此模式下：\n" + baseActivity.getString(R.string.filter_notice_whitelist_in_punish_easy_hint));
                            break;
                        case 2:
                            GuideUtil.showMessageWithTitle(baseActivity, "定制模式", "在此模式下：\n" + baseActivity.getString(R.string.filter_notice_whitelist_in_punish_advanced_hint));
                            break;
                    }
                } else {
                    situationHandler.setDiyPunishWhiteFilterNoticeSetting(mode);
                }
            });
        } else if (v == binding.filterNoticeForbiddenGlobalMode) {
            BaseActivity baseActivity = (BaseActivity) context;
            showChoiceDialog(baseActivity, baseActivity.getString(R.string.filter_notice_job_config_mode), indexOf(situationHandler.getFilterNotice()), MODE_LABELS, (mode, isHint) -> {
                if (isHint) {
                    switch (mode) {
                        case 1:
                            // The global mode spells out its rules inline rather than through a
                            // string resource, and passes the query_word_filter_notice text as a
                            // further argument.
                            GuideUtil.showMessageWithOptions(baseActivity, "简易模式", "在简易模式下：\n" +
                                    "1、APP监督中禁止使用的APP也禁止发通知，手机控除外\n" +
                                    "2、屏保时，屏保白名单以外的APP都禁止发通知，手机控除外\n\n" +
                                    "注意：\n" +
                                    "1、APP达到使用量限制时，也会禁止发通知。例如，若限制连续使用1分钟休息3分钟，则在1分钟内允许发通知，超过1分钟则禁止发通知，休息3分钟后恢复成允许发通知\n" +
                                    "2、暂停APP监督/屏保时，也会同时允许APP发通知", baseActivity.getString(R.string.query_word_filter_notice));
                            break;
                        case 2:
                            GuideUtil.showMessageWithOptions(baseActivity, "定制模式", "在定制模式下：\n" +
                                    "1、可以选择在APP监督或屏保白名单中定制每一个APP是否允许发通知\n\n" +
                                    "注意：\n" +
                                    "1、暂停APP监督/屏保时，也会同时允许APP发通知", baseActivity.getString(R.string.query_word_filter_notice));
                            break;
                    }
                } else {
                    situationHandler.setFilterNotice(mode);
                }
            });
        }
    };

    public FilterNoticeCard(Context context, BaseSituationHandler situationHandler) {
        super(context);
        this.situationHandler = situationHandler;
        setUp(context);
    }

    public final void setUp(Context context) {
        // Inflating with attachToRoot true places the layout inside this card; the listener and
        // refresh both use binding, so it must be assigned first.
        binding = CardFilterNoticeJobConfigSettingBinding.inflate(LayoutInflater.from(context), this, true);
        binding.filterNoticeForbiddenInAppMonitor.setOnClickListener(clickListener);
        binding.filterNoticeWhitelistInPunish.setOnClickListener(clickListener);
        binding.filterNoticeForbiddenGlobalMode.setOnClickListener(clickListener);
        refresh();
    }

    /**
     * Maps a stored mode value to its label index; any value not in MODE_VALUES falls back to
     * index 0, the follow-global label, so refresh never indexes out of range. Example: mode 2
     * gives index 3.
     */
    public final int indexOf(int mode) {
        for (int i = 0; i < MODE_VALUES.length; i++) {
            if (MODE_VALUES[i] == mode) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Reverse of indexOf; an index outside 0..3 yields mode value 0, not -1, so a bad index
     * becomes not used rather than follow global.
     */
    public final int valueAt(int index) {
        if (index < 0 || index >= MODE_VALUES.length) {
            return 0;
        }
        return MODE_VALUES[index];
    }

    /**
     * checkIndex and items are fixed when the dialog opens, so a later change to the setting does
     * not move the selection in a dialog that is already open.
     */
    public void showChoiceDialog(BaseActivity baseActivity, String title, int checkIndex, CharSequence[] items, BiConsumer<Integer, Boolean> callback) {
        DialogUtil.showSingleChoiceDialog(baseActivity, new DialogUtil.SingleChoiceCallback() {
            @Override
            public void onItemChecked(int which, boolean isChecked) {
                // Only a check, not an uncheck, triggers the hint path.
                if (isChecked) {
                    callback.call(valueAt(which), true);
                }
            }

            @Override
            public CharSequence[] getItems() {
                return items;
            }

            @Override
            public int getSelectedIndex() {
                return checkIndex;
            }

            @Override
            public String getTitle() {
                return title;
            }

            @Override
            public String getPositiveText() {
                return baseActivity.getString(R.string.confirm);
            }

            @Override
            public String getNegativeText() {
                return baseActivity.getString(R.string.cancel);
            }

            @Override
            public boolean validateSelection(int index) {
                // Confirming stores the chosen value and redraws the card; returning true accepts
                // every index.
                callback.call(valueAt(index), false);
                refresh();
                return true;
            }
        });

    }

    @Override
    public void refresh() {
        int index = indexOf(situationHandler.getFilterNotice());
        binding.filterNoticeForbiddenGlobalModeName.setText(MODE_LABELS[index]);
        // Index 3 is custom mode (value 2); any other global mode, including an unknown value
        // mapped to index 0, hides both per-area rows.
        if (index == 3) {
            binding.filterNoticeForbiddenInAppMonitor.setVisibility(VISIBLE);
            binding.filterNoticeWhitelistInPunish.setVisibility(VISIBLE);
        } else {
            binding.filterNoticeForbiddenInAppMonitor.setVisibility(GONE);
            binding.filterNoticeWhitelistInPunish.setVisibility(GONE);
        }
        // The app-monitor row is hidden for handlers other than PunishSituationHandler even in
        // custom mode, so this check must follow the visibility block above.
        if (!(situationHandler instanceof PunishSituationHandler)) {
            binding.filterNoticeForbiddenInAppMonitor.setVisibility(GONE);
        }
        // The per-area labels are updated even while their rows are hidden, so they are current
        // when custom mode shows them.
        int appMonitorIndex = indexOf(situationHandler.getDiyAppMonitorFilterNoticeSetting());
        binding.filterNoticeForbiddenInAppMonitorName.setText(MODE_LABELS[appMonitorIndex]);
        int whitelistIndex = indexOf(situationHandler.getDiyPunishWhiteFilterNoticeSetting());
        binding.filterNoticeForbiddenWhitelistInPunishName.setText(MODE_LABELS[whitelistIndex]);
    }
}
