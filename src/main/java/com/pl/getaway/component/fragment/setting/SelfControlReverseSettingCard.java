/*
 * Manages two scheduling settings: a switch for automatic on/off ("use_reserve_enable_setting")
 * and a three-way choice, stored as two booleans, for when closing them is forbidden. Switch
 * changes only reach the preference and SettingsSaver after the user has clicked, and switching on
 * requires membership or a purchase prompt is shown instead. The three-way option is picked in a
 * single-choice dialog. In that dialog, moving to a looser option also needs DelayTaskUtil's
 * approval. refresh() re-reads both values from preferences on construction and on each onResume
 * of the host BaseActivity.
 */
package com.pl.getaway.component.fragment.setting;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.databinding.CardSelfControlReverseSettingBinding;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.SimpleDialog;
import com.pl.getaway.view.SwitchTextView;

import app.shared.ToastUtil;
import app.shared.PreferenceHelper;
import app.shared.DensityUtil;
import app.shared.PunishState;

import java.util.ArrayList;
import java.util.List;

public class SelfControlReverseSettingCard extends AbsSettingCard {

    /**
     * Stays false until the first click, so the setChecked call made by refresh() during
     * construction does not run the membership check or rewrite the preference.
     */
    public boolean clicked = false;

    public SwitchTextView reserveEnableSwitch;
    public SwitchTextView reserveDisableSwitch;
    public CardSelfControlReverseSettingBinding binding;

    public SelfControlReverseSettingCard(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {

        this.context = context;

        binding = CardSelfControlReverseSettingBinding.inflate(LayoutInflater.from(context), this, true);

        reserveEnableSwitch = findViewById(R.id.reserve_enable_setting_rl);
        reserveDisableSwitch = findViewById(R.id.reserve_disable_setting_rl);

        // Once clicked is set, turning the switch on without membership shows the purchase page
        // and forces the switch back off; turning it off, or on as a member, saves the value to
        // both the preference and SettingsSaver.
        reserveEnableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (clicked ) {
                    if (isChecked && !WePayManager.getInstance().isMember()) {
                        VipDescHelper.showPurchase((BaseActivity) DensityUtil.getActivity(context), VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.setting_reserve_open);
                        reserveEnableSwitch.setChecked(false);
                        return;
                    }
                    PreferenceHelper.putBoolean("use_reserve_enable_setting", isChecked);
                    SettingsSaver.getInstance().setReserveEnableSetting(isChecked);
                }
            }
        });

        reserveEnableSwitch.setOnClickListener(clickListener);
        // This row only explains the feature; it does not route through clickListener, so it is
        // not blocked during a punishment.
        reserveDisableSwitch.setOnClickListener(this::onExplainClicked);

        binding.closeReserveDisableSettingRl.setOnClickListener(clickListener);
        binding.reserveEnableSettingRecord.setOnClickListener(this::openRecordPage);

        refresh();

    }

    @Override
    public void onAttachedToWindow() {
        ((BaseActivity) context).addLifecycleListener(lifecycleCallback);
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        ((BaseActivity) context).removeLifecycleListener(lifecycleCallback);
        super.onDetachedFromWindow();
    }

    @Override
    public void refresh() {
        // 预定自动开关
        reserveEnableSwitch.setChecked(PreferenceHelper.getBoolean("use_reserve_enable_setting", true));
        refreshCloseDisableText();
    }

    public BaseActivity.ActivityLifecycleListener lifecycleCallback = new BaseActivity.ActivityLifecycleListener() {

        @Override
        public void onResume() {
            refresh();
        }

        @Override
        public void onPause() {

        }

        @Override
        public void onDestroy() {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onStop() {

        }
    };

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            clicked = true;

            int id = v.getId();
            // The delay check applies only to other view ids; the two rows this listener is
            // attached to skip it and go straight to the punishment check.
            if (id != R.id.reserve_enable_setting_rl && id != R.id.close_reserve_disable_setting_rl && !DelayTaskUtil.canRunTask(v)) {
                return;
            }
            if (PunishState.isInPunish()) {
                ToastUtil.show(v, R.string.detail_set_set_in_punish);
                return;
            }

            switch (id) {
                case R.id.close_reserve_disable_setting_rl:
                    showCloseDisableDialogOf(SelfControlReverseSettingCard.this, (BaseActivity) DensityUtil.getActivity(context));
                    break;
                case R.id.reserve_enable_setting_rl:
                    // Clicking the row flips the switch by hand; the checked-change listener above
                    // then applies the membership rule and saves the value.
                    reserveEnableSwitch.setChecked(!reserveEnableSwitch.isSwitchChecked());
                    break;
            }
        }
    };

    /**
     * Folds the two booleans into one code: 0 when closing is allowed, 1 when forbidden only in
     * periods that cannot be modified, 2 when always forbidden. The second flag is ignored while
     * the first is false, so false/true still gives 0.
     */
    public static int getCloseReserveDisableType() {
        boolean useCloseDisableSetting = PreferenceHelper.getBoolean("close_reserve_disable_setting", false);
        boolean onlyWhenCanNotModifyWhenClose = PreferenceHelper.getBoolean("close_reserve_disable_setting_only_when_can_not_modify", false);
        if (useCloseDisableSetting) {
            if (onlyWhenCanNotModifyWhenClose) {
                return 1;
            } else {
                return 2;
            }
        }
        return 0;
    }

    private void onExplainClicked(View view) {
        showReserveEnableExplainDialog();
    }

    private void openRecordPage(View view) {
        context.startActivity(new Intent(context, ReserveSettingRecordActivity.class));
    }


    /**
     * The texts match the three codes of getCloseReserveDisableType; for example both flags true
     * gives 1 and the two-line "only in unmodifiable periods" label.
     */
    public final void refreshCloseDisableText() {
        switch (getCloseReserveDisableType()) {
            case 0:
                binding.closeReserveDisableSetting.setText("不禁止");
                break;
            case 1:
                binding.closeReserveDisableSetting.setText("仅在不可修改\n的时段禁止");
                break;
            case 2:
                binding.closeReserveDisableSetting.setText("始终禁止");
                break;
        }
    }
    /**
     * Shows a fixed explanation of which switches support automatic on/off and how, with a single
     * acknowledge button.
     */
    public final void showReserveEnableExplainDialog() {
        BaseActivity activity = (BaseActivity) context;
        DialogUtil.showCallbackDialog(activity, new DialogUtil.DefaultDialogCallback() {
            @Override
            public String getPositiveText() {
                return activity.getString(R.string.confirm_known);
            }

            @Override
            public String getTitle() {
                return SelfControlReverseSettingCard.this.context.getString(R.string.reserve_enable_setting_record_title);
            }

            @Override
            public String getMessage() {
                return "顾名思义，可以设置一些功能在特定时间自动开启/关闭\n\n只有下列任务开关或功能的开关支持设置：\n● 番茄、监督、睡眠、和功能总开关，长按开关进行设置\n● 番茄、监督、睡眠每个任务单独的开关，点击任务在菜单中设置；\n● 防卸载总开关，长按开关进行设置\n● 编辑任务时定制【屏蔽页面】开关，长按开关进行设置\n● 屏蔽联网功能总开关，长按开关进行设置\n● 检测双开应用开关，长按开关进行设置\n\n注意：\n若当前开关是开启状态，则可以设置自动关闭；\n若当前开关是关闭状态，则可以设置自动开启";
            }
        });
    }

    /**
     * The option order matches the codes from getCloseReserveDisableType, so the stored code is
     * used directly as the preselected index.
     */
    public final void showCloseDisableDialog(final BaseActivity activity) {
        final int type = getCloseReserveDisableType();
        final List<String> optionList = new ArrayList<>();
        optionList.add("不禁止");
        optionList.add("仅在不可修改的时段禁止");
        optionList.add("始终禁止");
        DialogUtil.showSingleChoiceDialog(activity, new DialogUtil.SingleChoiceCallback() {

            @Override
            public void onDialogCreated(Dialog dialog) {
                super.onDialogCreated(dialog);
                SimpleDialog simpleDialog = (SimpleDialog) dialog;
            }

            @Override
            public int getSelectedIndex() {
                return type;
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
            public String getTitle() {
                return "请选择" + activity.getString(R.string.reserve_close_disable_setting_msg);
            }

            @Override
            public CharSequence[] getItems() {
                return optionList.toArray(new CharSequence[]{});
            }

            @Override
            public void onItemChecked(int position, boolean isClick) {

            }

            // Returns true only when the choice was saved. Non-members get the purchase page and
            // the choice is rejected. For members, a choice equal to or stricter than the current
            // one (position >= type) is saved at once, while a looser one needs DelayTaskUtil
            // approval; for example going from 2 to 0 is checked, going from 0 to 2 is not.
            @Override
            public boolean validateSelection(int position) {
                boolean reallyUse = WePayManager.getInstance().isMember();
                if (!reallyUse) {
                    VipDescHelper.showPurchase((BaseActivity) DensityUtil.getActivity(SelfControlReverseSettingCard.this.context), VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.setting_reserve_open);
                } else if (position >= type || DelayTaskUtil.canRunTask(SelfControlReverseSettingCard.this)) {
                    // Maps the index back to the two flags: 0 gives false/false, 1 gives
                    // true/true, 2 gives true/false, so getCloseReserveDisableType returns the
                    // same index afterwards.
                    boolean use = position != 0;
                    boolean onlyCanNotModify = position == 1;
                    PreferenceHelper.putBoolean("close_reserve_disable_setting", use);
                    PreferenceHelper.putBoolean("close_reserve_disable_setting_only_when_can_not_modify", onlyCanNotModify);
                    // After the preferences, SettingsSaver is updated and its JSON refreshed, then
                    // the card's label is redrawn to show the new choice.
                    SettingsSaver.getInstance().setCloseReserveDisableSetting(use);
                    SettingsSaver.getInstance().refreshOtherSettingSaverJson();
                    refreshCloseDisableLabel(SelfControlReverseSettingCard.this);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Static helpers that the anonymous listeners use to call back into a given card instance.
     */
    public static void showCloseDisableDialogOf(SelfControlReverseSettingCard that, BaseActivity activity) {
        that.showCloseDisableDialog(activity);
    }

    public static void refreshCloseDisableLabel(SelfControlReverseSettingCard that) {
        that.refreshCloseDisableText();
    }

}
