/*
 * Lists three system setting rows that keep the background service running. Each row opens the
 * matching system page when tapped, and in shortMode it shows only its title. refresh shows the
 * battery row's go icon only while the app is not yet exempt from battery optimisation.
 */
package com.pl.getaway.component.fragment.setting;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.util.DeviceUtil;
import com.pl.getaway.util.SystemSettingGuides;
import com.pl.getaway.view.SwitchTextView;

import app.shared.DensityUtil;

/**
 * The list of system settings that keep the background service alive: auto start, the battery
 * optimisation exemption and the app's own permission page. Each row opens the system page with
 * its guide. With shortMode the rows leave out their descriptions.
 */
public class BackgroundSettingCard extends AbsSettingCard {
    public boolean shortMode;
    public SwitchTextView autoStartView;
    public SwitchTextView batteryView;
    public SwitchTextView permissionView;

    /**
     * shortMode must be assigned before initView, because addRow reads it while building the rows.
     */
    public BackgroundSettingCard(Context context, boolean shortMode) {
        super(context);
        this.shortMode = shortMode;
        initView(context);
    }

    public final void initView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        autoStartView = addRow(layout, "允许自启动", "被系统清理后可以自动恢复运行");
        batteryView = addRow(layout, "关闭省电优化", "避免系统为了省电停止后台服务");
        permissionView = addRow(layout, "应用权限", "允许后台运行、后台弹出界面等权限");
        addView(layout);
        refresh();
    }

    /**
     * Builds one row with no switch, wired to the shared clickListener, which tells rows apart by
     * identity.
     */
    public final SwitchTextView addRow(LinearLayout layout, String title, String desc) {
        SwitchTextView row = new SwitchTextView(context);
        row.setSwitchVisible(false);
        if (shortMode) {
            row.setText(title);
        } else {
            row.showTitleAndDesc(title, desc);
        }
        row.setOnClickListener(clickListener);
        layout.addView(row);
        return row;
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == autoStartView) {
                SystemSettingGuides.openAutoStartSettings();
            } else if (v == batteryView) {
                // If no Activity can be found for the context, the tap does nothing.
                Activity activity = DensityUtil.getActivity(context);
                if (activity != null) {
                    DeviceUtil.requestIgnoreBatteryOptimizations(activity);
                }
            } else if (v == permissionView) {
                SystemSettingGuides.openPermissionSetting(v, SystemSettingGuides.getAppGuide());
            }
        }
    };

    @Override
    public void refresh() {
        // The icon shows while the exemption is missing and hides once it is granted; the other
        // rows never change state.
        batteryView.setGoIconVisible(!DeviceUtil.isIgnoringBatteryOptimizations(context));
    }
}
