/*
 * Shows which screen lock is configured (read from the "main_tag_use_lock_type" preference, where
 * 1 is the digit lock and 2 is the gesture lock) and lets the user change it. A tap on the switch
 * opens a bottom sheet whose buttons store the new type and launch LockActivity, or open a dialog
 * that saves the "both_tag_use_lock_*" preferences. The label is rebuilt in the constructor and
 * again on every onResume of the hosting BaseActivity. That callback is registered when the card
 * is attached and removed when it is detached. The card must live in a BaseActivity, because the
 * context is cast to it.
 */
package com.pl.getaway.component.fragment.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.lock.LockActivity;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.databinding.CardSelfControlPasswordSettingBinding;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DelayTaskUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.SimpleDialog;
import com.pl.getaway.view.SwitchTextView;

import app.shared.ToastUtil;
import app.shared.ToastUtil2;
import app.shared.PreferenceHelper;
import app.shared.Analytics;
import app.shared.PunishState;
import app.shared.StatusBarUtil;

public class SelfControlPasswordSettingCard extends AbsSettingCard {

    public boolean clicked;

    public SwitchTextView lockScreenSwitch;
    public TextView lockScreenTypeText;

    public BottomSheetDialog bottomSheetDialog;

    public SelfControlPasswordSettingCard(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Inflates the card layout into this view and wires the switch; refresh() runs last because it
     * writes into lockScreenTypeText, which is only looked up once the layout is inflated.
     */
    public final void initView(Context context) {

        this.context = context;

        CardSelfControlPasswordSettingBinding.inflate(LayoutInflater.from(context), this, true);

        lockScreenSwitch = findViewById(R.id.set_lock_screen);
        lockScreenTypeText = findViewById(R.id.lock_screen_type);

        lockScreenSwitch.setOnClickListener(clickListener);

        refresh();

    }

    //*********************************activity的生命周期监听******************************************

    @Override
    public void onAttachedToWindow() {
        ((BaseActivity) context).addLifecycleListener(lifecycleCallback);
        // The listener added here is the same instance removed in onDetachedFromWindow, so the
        // activity stops calling refresh() on a card that is no longer on screen.
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        ((BaseActivity) context).removeLifecycleListener(lifecycleCallback);
        super.onDetachedFromWindow();
    }

    @Override
    public void refresh() {
        // Any stored value other than 1 or 2, including the default 0, shows "not set"; for
        // example a value of 3 falls into the last branch.
        int useLockType = PreferenceHelper.getInt("main_tag_use_lock_type", 0);
        if (useLockType == 1) {
            lockScreenTypeText.setText("数字锁");
        } else if (useLockType == 2) {
            lockScreenTypeText.setText("手势锁");
        } else {
            lockScreenTypeText.setText("未设置");
        }
    }

    /**
     * Only onResume does work: returning from LockActivity resumes the host activity, so the label
     * picks up whatever lock type is now stored.
     */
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
            // While PunishState reports an active punishment the click only shows a toast, so the
            // bottom sheet, and through it the lock-range dialog, cannot be reached.
            if (PunishState.isInPunish()) {
                ToastUtil.show(v, R.string.detail_set_set_in_punish);
                return;
            }
            switch (id) {
                case R.id.set_lock_screen:
                    // 点击打开锁屏设置
                    Analytics.onEvent("click_setting_lock_screen");
                    showLockTypeBottomSheet();
                    break;
            }
        }
    };

    /**
     * 显示设置锁屏方式的 bottomSheet
     */
    public final void showLockTypeBottomSheet() {
        // A fresh dialog is built on every call and kept in the field so each button's listener
        // can dismiss it after acting.
        bottomSheetDialog = new BottomSheetDialog(context) {
            @Override
            public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                StatusBarUtil.setLightMode(getWindow(), true);
            }
        };
        View bottomSheetView = LayoutInflater.from(context).inflate(R.layout.view_advanced_setting_bottomsheet, null, false);
        Button setPatternLock = bottomSheetView.findViewById(R.id.set_pattern_lock);
        Button setPinLock = bottomSheetView.findViewById(R.id.set_pin_lock);
        Button clearLock = bottomSheetView.findViewById(R.id.clear_lock);
        Button setLockRange = bottomSheetView.findViewById(R.id.set_lock_range);
        // The gesture and digit buttons exclude each other: with type 1 stored the gesture button
        // refuses, with type 2 stored the digit button refuses, so one lock must be cleared before
        // the other is set.
        setPatternLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PreferenceHelper.getInt("main_tag_use_lock_type", 0) == 1) {
                    ToastUtil2.show(getContext().getString(R.string.clear_pin_lock_first));
                    return;
                }
                // The type is written before LockActivity starts, and both set buttons pass the
                // same work_mode 2, so the stored type is the only thing that tells the two paths
                // apart.
                PreferenceHelper.putInt("main_tag_use_lock_type", 2);
                Intent intent = new Intent(context, LockActivity.class);
                intent.putExtra("work_mode", 2);
                context.startActivity(intent);
                Analytics.onEvent("click_setting_lock_pattern");
                bottomSheetDialog.dismiss();
            }
        });
        // Clearing does not change the preference here; the label is corrected by the onResume
        // refresh when LockActivity returns.
        clearLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LockActivity.class);
                intent.putExtra("work_mode", 3);
                context.startActivity(intent);
                Analytics.onEvent("click_setting_lock_clear");
                bottomSheetDialog.dismiss();
            }
        });
        setPinLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PreferenceHelper.getInt("main_tag_use_lock_type", 0) == 2) {
                    ToastUtil2.show(getContext().getString(R.string.clear_pattern_lock_first));
                    return;
                }
                PreferenceHelper.putInt("main_tag_use_lock_type", 1);
                Intent intent = new Intent(context, LockActivity.class);
                intent.putExtra("work_mode", 2);
                context.startActivity(intent);
                Analytics.onEvent("click_setting_lock_pin");
                bottomSheetDialog.dismiss();
            }
        });
        setLockRange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is opened before this sheet is dismissed; it is shown through the
                // activity's fragment manager, so it does not depend on the sheet staying open.
                showLockRangeDialogOf(SelfControlPasswordSettingCard.this);
                bottomSheetDialog.dismiss();
            }
        });
        bottomSheetDialog.setContentView(bottomSheetView);
        // The sheet's parent view exists only after setContentView above, so the behavior lookup
        // must come after it; expanding in onShow opens the sheet fully instead of at its peek
        // height.
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) bottomSheetView.getParent());
        bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        bottomSheetDialog.show();
    }

    /**
     * Builds a confirm/cancel dialog with one checkbox per lock scope, filled from the stored
     * preferences and written back only on confirm.
     */
    public final void showLockRangeDialog() {
        Dialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            public CheckBox settingPageCheck;
            public CheckBox pauseAppMonitorCheck;
            public CheckBox pausePunishCheck;
            public CheckBox tgPunishCheck;
            public CheckBox closeServiceCheck;

            @Override
            public void onBuildDone(final Dialog dialog) {
                dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The settings-page box is always checked and cannot be toggled, so that scope is
                // shown as fixed and is never written back on confirm.
                settingPageCheck = (CheckBox) dialog.findViewById(R.id.setting_page);
                pauseAppMonitorCheck = (CheckBox) dialog.findViewById(R.id.pause_app_monitor);
                pausePunishCheck = (CheckBox) dialog.findViewById(R.id.pause_punish);
                tgPunishCheck = (CheckBox) dialog.findViewById(R.id.tg_punish);
                closeServiceCheck = (CheckBox) dialog.findViewById(R.id.setting_page_when_close_service);

                settingPageCheck.setChecked(true);
                settingPageCheck.setClickable(false);
                settingPageCheck.setFocusable(false);
                // Defaults when nothing is stored: the first three scopes start checked and the
                // "service not running" scope starts unchecked.
                pauseAppMonitorCheck.setChecked(PreferenceHelper.getBoolean("both_tag_use_lock_in_pause_app_monitor", true));
                pausePunishCheck.setChecked(PreferenceHelper.getBoolean("both_tag_use_lock_in_pause", true));
                tgPunishCheck.setChecked(PreferenceHelper.getBoolean("both_tag_use_lock_in_skip", true));
                closeServiceCheck.setChecked(PreferenceHelper.getBoolean("both_tag_use_lock_when_service_not_run", false));
            }

            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                // The four preferences are saved only if DelayTaskUtil allows the task for this
                // card and no punishment is active; otherwise nothing is written.
                if (DelayTaskUtil.canRunTask(SelfControlPasswordSettingCard.this)){
                    if (PunishState.isInPunish()) {
                        ToastUtil2.show("屏保中不能修改设置，请屏保结束后操作");
                    } else {
                        PreferenceHelper.putBoolean("both_tag_use_lock_in_pause_app_monitor", pauseAppMonitorCheck.isChecked());
                        PreferenceHelper.putBoolean("both_tag_use_lock_in_pause", pausePunishCheck.isChecked());
                        PreferenceHelper.putBoolean("both_tag_use_lock_in_skip", tgPunishCheck.isChecked());
                        PreferenceHelper.putBoolean("both_tag_use_lock_when_service_not_run", closeServiceCheck.isChecked());
                    }
                }
                // Called on every path, so the dialog's usual confirm handling happens even when
                // the choices were not saved.
                super.onPositiveActionClicked(fragment);
            }

            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                super.onNegativeActionClicked(fragment);
            }
        };

        builder.contentView(R.layout.dialog_lock_range)
            .title(context.getString(R.string.set_lock_range));
        builder.positiveAction(context.getString(R.string.confirm)).negativeAction(context.getString(R.string.cancel));

        DialogFragment dialogFragment = DialogFragment.newInstance(builder);
        dialogFragment.show(((BaseActivity)context).getSupportFragmentManager(), null);
    }

    /**
     * Static entry point used by the bottom-sheet listener to open the lock-range dialog on a
     * given card.
     */
    public static void showLockRangeDialogOf(SelfControlPasswordSettingCard that) {
        that.showLockRangeDialog();
    }
}
