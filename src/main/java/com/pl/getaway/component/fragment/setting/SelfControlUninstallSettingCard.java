/*
 * Shows the anti-uninstall status as a colored label and opens AntiUninstallGuideActivity when the
 * switch row is tapped. updateStatus builds the label from four things: the
 * both_tag_is_anti_uninstall preference, the device-admin state, the accessibility service, and
 * whether the helper launcher package is installed and set as default. The lifecycle listener is
 * added on attach and removed on detach. Its onResume calls refresh, so the label is recomputed
 * when the user returns to the activity.
 */
package com.pl.getaway.component.fragment.setting;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.antiuninstall.AntiUninstallGuideActivity;
import com.pl.getaway.component.Activity.antiuninstall.SetDefaultLauncherHelper;
import com.pl.getaway.component.MonitorTaskService;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.databinding.CardSelfControlUninstallSettingBinding;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DeviceUtil;
import com.pl.getaway.view.SwitchTextView;

import app.shared.PreferenceHelper;
import app.shared.ToastUtil2;

public class SelfControlUninstallSettingCard extends AbsSettingCard {
    // 开关文本
    public TextView statusText;
    /**
     * The toast in updateStatus is shown only while this is true and the device admin is active.
     */
    public boolean showToast = false;
    public SwitchTextView switchView;
    public BaseActivity.ActivityLifecycleListener lifecycleListener = new BaseActivity.ActivityLifecycleListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onResume() {
            refresh();
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onDestroy() {
        }
    };
    public CardSelfControlUninstallSettingBinding binding;

    public SelfControlUninstallSettingCard(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Both helpers return the cardContext set in initView. The click handler uses one to build the
     * Intent and the other to start it.
     */
    public static Context getIntentContext(SelfControlUninstallSettingCard card) {
        return card.cardContext;
    }

    public static Context getActivityContext(SelfControlUninstallSettingCard card) {
        return card.cardContext;
    }

    public final void initView(Context context) {
        cardContext = context;
        binding = CardSelfControlUninstallSettingBinding.inflate(LayoutInflater.from(context), this, true);
        switchView = binding.antiUninstallRl;
        // statusText is looked up by id in the layout just inflated, so it exists only after the
        // inflate call.
        statusText = (TextView) findViewById(R.id.anti_uninstall);
        switchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getIntentContext(SelfControlUninstallSettingCard.this), AntiUninstallGuideActivity.class);
                getActivityContext(SelfControlUninstallSettingCard.this).startActivity(intent);
            }
        });
        refresh();
    }

    public final void updateStatus() {
        // There are four outcomes. With the preference off, the card shows the prompt label. With
        // admin or accessibility missing, it shows the missing-permission label. When both are
        // present and the launcher is installed and default, it shows the colorAccent label.
        // Otherwise it shows the final text_color_import label. For example, admin active and
        // accessibility on, with the launcher installed but not default, reaches that final case.
        if (PreferenceHelper.getBoolean("both_tag_is_anti_uninstall", false)) {
            //激活了设备管理器
            boolean needSetAdmin = false;
            if (DeviceUtil.isAdminActive(cardContext)) {
                if (showToast) {
                    ToastUtil2.show(R.string.anti_uninstall_toast);
                }
            } else {
                needSetAdmin = true;
            }
            // 检查无障碍
            boolean needSetRo = !MonitorTaskService.isAccessibilitySettingsOn(cardContext);
            if (needSetAdmin || needSetRo) {
                statusText.setText("缺少权限");
                statusText.setTextColor(getResources().getColor(R.color.text_color_import));
            } else {
                boolean launcherAppInstalled = DeviceUtil.isAppInstalled("com.pl.antiuninstall.launcher");
                SetDefaultLauncherHelper setDefaultLauncherHelper = new SetDefaultLauncherHelper(cardContext);
                // A new SetDefaultLauncherHelper is built on every update, and both the install
                // check and the default check must pass.
                if (launcherAppInstalled && setDefaultLauncherHelper.isDefaultLauncher()) {
                    statusText.setText("已开启");
                    statusText.setTextColor(getResources().getColor(R.color.colorAccent));
                } else {
                    statusText.setText("可加强");
                    statusText.setTextColor(getResources().getColor(R.color.text_color_import));
                }
            }
        } else {
            statusText.setText("点击设置");
            statusText.setTextColor(getResources().getColor(R.color.text_color_import));
        }
    }

    @Override
    public void onAttachedToWindow() {
        ((BaseActivity) cardContext).addLifecycleListener(lifecycleListener);
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        ((BaseActivity) cardContext).removeLifecycleListener(lifecycleListener);
        super.onDetachedFromWindow();
    }

    @Override
    public void refresh() {
        updateStatus();
    }
}
