/*
 * Confirmation for adding the home-screen shortcut built by ShortcutItemActions. Confirming adds
 * it only when ShortcutUtil does not already find it, so repeated taps do not add duplicates, and
 * the toast appears either way.
 */
package com.pl.getaway.component.Activity.antiuninstall;

import com.pl.getaway.util.DialogUtil;

import app.shared.ShortcutCreatedListener;
import app.shared.ShortcutUtil;
import app.shared.ToastUtil2;

public class ShortcutAddConfirmDialog extends DialogUtil.DefaultDialogCallback {
    public final ShortcutItemActions owner;

    public ShortcutAddConfirmDialog(ShortcutItemActions owner) {
        this.owner = owner;
    }

    @Override
    public String getPositiveText() {
        return "确认添加";
    }

    @Override
    public void onPositiveClick() {
        if (!ShortcutUtil.isShortcutAdded(owner.activity, owner.shortcutBuilder)) {
            ShortcutUtil.addShortcut(owner.activity, owner.shortcutBuilder, ShortcutCreatedListener::new);
        }
        ToastUtil2.show("已添加，请前往桌面检查");
    }

    @Override
    public String getMessage() {
        return "* 在有些手机上可能无法添加桌面快捷方式\n\n可以使用其他方式启动【手机控】";
    }
}
