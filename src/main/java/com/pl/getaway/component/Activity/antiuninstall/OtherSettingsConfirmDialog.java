/*
 * Asks before the special-settings screen opens. The positive button declines and just closes;
 * only the negative button opens OtherAntiUninstallSettingActivity, with false as its flag.
 */
package com.pl.getaway.component.Activity.antiuninstall;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.util.DialogUtil;

public class OtherSettingsConfirmDialog extends DialogUtil.DefaultDialogCallback {
    public final OtherSettingsClickListener owner;

    public OtherSettingsConfirmDialog(OtherSettingsClickListener owner) {
        this.owner = owner;
    }

    @Override
    public String getPositiveText() {
        return "暂不查看";
    }

    @Override
    public String getNegativeText() {
        return "仍然查看";
    }

    @Override
    public String getTitle() {
        return "你确定要查看吗？";
    }

    @Override
    public String getMessage() {
        return "如果你已经发现了绕过监控的方法，可以进来看有没有已有的屏蔽方法\n" +
                "\n" +
                "否则，可能看到这些会减弱【手机控】的控制力";
    }

    @Override
    public void onNegativeClick() {
        OtherAntiUninstallSettingActivity.launch(((BaseActivity) owner.activity), false);
    }
}
