/*
 * Confirmation shown before anti-uninstall is turned on. Confirming saves the preference, drops
 * any scheduled change, syncs the uninstall list and redraws the switch. A dismissal without
 * confirming turns the switch back off.
 */
package com.pl.getaway.component.Activity.antiuninstall;

import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.setting.DiyUninstallSaver;
import com.pl.getaway.db.setting.ReserveSettingSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DialogUtil;

import app.shared.PreferenceHelper;

public class EnableAntiUninstallDialog extends DialogUtil.DefaultDialogCallback {
    public final AntiUninstallSwitchListener owner;
    public final boolean enable;
    /**
     * Set on positive click so that onDismiss leaves the switch alone.
     */
    public boolean confirmed = false;

    public EnableAntiUninstallDialog(AntiUninstallSwitchListener owner, boolean enable) {
        this.owner = owner;
        this.enable = enable;
    }

    @Override
    public String getPositiveText() {
        return "继续开启";
    }

    @Override
    public String getNeutralText() {
        return "暂不开启";
    }

    @Override
    public String getTitle() {
        return "防卸载可能有副作用";
    }

    @Override
    public String getMessage() {
        return "开启防卸载以后，会无法进入一些设置项，所以：\n" +
                "\n" +
                "1.请先授予" + GetAwayApplication.getInstance().getString(R.string.app_name_short) + "需要的所有权限；\n" +
                "2.如果发现异常，请关闭此项，并给开发者反馈！";
    }

    @Override
    public void onPositiveClick() {
        // Any scheduled change of the key is removed before the new value is saved.
        ReserveSettingSaver.deleteScheduleSpReserveSetting("both_tag_is_anti_uninstall", enable, false);
        PreferenceHelper.put("both_tag_is_anti_uninstall", enable);
        confirmed = true;
        DiyUninstallSaver.sendSyncUninstallBroadcast();
        owner.activity.applySwitchState();
    }

    @Override
    public void onDismiss() {
        if (!confirmed) {
            owner.activity.switchView.setChecked(false);
        }
    }
}
