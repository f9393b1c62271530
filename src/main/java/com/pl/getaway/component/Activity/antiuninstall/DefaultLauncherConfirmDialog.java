/*
 * Warning dialog shown before the launcher is made default on Android 10 and later. Confirming
 * calls the owner's helper, and the button and title texts come from the owner's activity
 * resources.
 */
package com.pl.getaway.component.Activity.antiuninstall;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DialogUtil;

public class DefaultLauncherConfirmDialog extends DialogUtil.DefaultDialogCallback {
    public final DefaultLauncherClickListener owner;

    public DefaultLauncherConfirmDialog(DefaultLauncherClickListener owner) {
        this.owner = owner;
    }

    @Override
    public String getPositiveText() {
        return owner.activity.getString(R.string.confirm_continue);
    }

    @Override
    public String getNegativeText() {
        return owner.activity.getString(R.string.cancel);
    }

    @Override
    public String getTitle() {
        return owner.activity.getString(R.string.attention_title);
    }

    @Override
    public String getMessage() {
        return "有些10以上系统手机已经不允许修改默认桌面了，继续尝试吗？";
    }

    @Override
    public void onPositiveClick() {
        owner.helper.setAsDefaultLauncher();
    }
}
