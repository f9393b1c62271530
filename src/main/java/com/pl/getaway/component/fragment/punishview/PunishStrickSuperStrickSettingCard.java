/*
 * Shows two rows for the brick punish view: how many button presses end it, and what those presses
 * do. A tap is refused during a punish; otherwise a single choice dialog opens with the current
 * value preselected. Confirming a choice persists it through an IndexSaver and refreshes the card,
 * which hides the action row while presses are not allowed.
 */
package com.pl.getaway.component.fragment.punishview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.view.SwitchTextView;

import app.shared.PreferenceHelper;
import app.shared.PunishState;
import app.shared.ToastUtil;

/**
 * Settings of the super strict (brick) punish view: how many presses of its button end it, and
 * what those presses do.
 */
public class PunishStrickSuperStrickSettingCard extends AbsSettingCard {
    public static final String KEY_TIMES = "both_tag_super_strick_press_btn_times_to_skip";
    public static final String KEY_ACTION = "both_tag_super_strick_press_btn_times_to_skip_action";

    /**
     * Parallel to pressTimesLabels: index i stores value pressTimesValues[i], and 0 at index 0
     * means "不允许".
     */
    public static final int[] pressTimesValues = {0, 5, 10, 20, 50, 100};
    public static final CharSequence[] pressTimesLabels = {"不允许", "5次", "10次", "20次", "50次", "100次"};
    public static final CharSequence[] actionLabels = {"直接跳过屏保", "打开屏保白名单"};

    public SwitchTextView timesView;
    public SwitchTextView actionView;

    public PunishStrickSuperStrickSettingCard(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        timesView = new SwitchTextView(context);
        timesView.setSwitchVisible(false);
        timesView.setOnClickListener(clickListener);
        actionView = new SwitchTextView(context);
        actionView.setSwitchVisible(false);
        actionView.setOnClickListener(clickListener);
        layout.addView(timesView);
        layout.addView(actionView);
        addView(layout);
        refresh();
    }

    public static int getSuperStrickButtonPressTimesToSkip() {
        // A device with no stored value gets 10 presses.
        return PreferenceHelper.getInt(KEY_TIMES, 10);
    }

    public static SuperStrickPressAction getPressAction() {
        // Enum.valueOf throws IllegalArgumentException if the stored name matches no constant;
        // skipDirectly is used when nothing is stored.
        return SuperStrickPressAction.valueOf(PreferenceHelper.getString(KEY_ACTION, SuperStrickPressAction.skipDirectly.name()));
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (PunishState.isPunishing()) {
                ToastUtil.showMessage(v, R.string.detail_set_set_in_punish);
                return;
            }
            BaseActivity activity = (BaseActivity) context;
            // Finds the index of the stored count to preselect it; a stored count not in
            // pressTimesValues leaves the selection at index 0.
            if (v == timesView) {
                int selected = 0;
                for (int i = 0; i < pressTimesValues.length; i++) {
                    if (pressTimesValues[i] == getSuperStrickButtonPressTimesToSkip()) {
                        selected = i;
                    }
                }
                showChoice(activity, "连续点击多少次可结束变砖屏保", pressTimesLabels, selected, index -> {
                    // The count goes both to the preference and to SettingsSaver; the action
                    // branch below stores only the preference and then refreshes the SettingsSaver
                    // JSON.
                    PreferenceHelper.putInt(KEY_TIMES, pressTimesValues[index]);
                    SettingsSaver.getInstance().setSuperStrickPressedTimesToSkip(pressTimesValues[index]);
                });
            } else if (v == actionView) {
                // ordinal doubles as the label index because actionLabels follows the enum's
                // order: skipDirectly is 0 and openWhiteList is 1.
                showChoice(activity, "连续点击后", actionLabels, getPressAction().ordinal(), index -> {
                    PreferenceHelper.putString(KEY_ACTION, SuperStrickPressAction.values()[index].name());
                    SettingsSaver.getInstance().refreshOtherSettingSaverJson();
                });
            }
        }
    };

    /**
     * Lets each row supply its own way of persisting the chosen index to showChoice.
     */
    public interface IndexSaver {
        void save(int index);
    }

    /**
     * Changing an existing choice goes through the delay task check first.
     */
    public void showChoice(BaseActivity activity, String title, CharSequence[] items, int selected, IndexSaver saver) {
        DialogUtil.showSingleChoiceDialog(activity, new DialogUtil.SingleChoiceCallback() {
            @Override
            public boolean validateSelection(int index) {
                // Re-picking the current index saves without the check; any other index is saved
                // only if DelayTaskUtil.canRunTask allows it, and otherwise false is returned with
                // nothing stored.
                if (index != selected && !DelayTaskUtil.canRunTask(PunishStrickSuperStrickSettingCard.this)) {
                    return false;
                }
                saver.save(index);
                refresh();
                return true;
            }

            @Override
            public void onItemChecked(int index, boolean isChecked) {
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
                return selected;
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
        int times = getSuperStrickButtonPressTimesToSkip();
        timesView.showTitleAndDesc("连续点击结束屏保", times > 0 ? "变砖屏保时连续点击按钮" + times + "次" : "不允许");
        actionView.showTitleAndDesc("连续点击后", actionLabels[getPressAction().ordinal()].toString());
        // The action row only matters when presses can end the punish, so a count of 0 hides it.
        actionView.setVisibility(times > 0 ? VISIBLE : GONE);
    }
}
