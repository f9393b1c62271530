/*
 * Single-button notice that the launcher is already up to date. LauncherUpdateObserver shows it,
 * and its button text is read from the activity of the observer's view.
 */
package com.pl.getaway.component.Activity.antiuninstall;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DialogUtil;

import app.shared.DensityUtil;

public class LauncherUpToDateDialog extends DialogUtil.DefaultDialogCallback {
    public final LauncherUpdateObserver owner;

    public LauncherUpToDateDialog(LauncherUpdateObserver owner) {
        this.owner = owner;
    }

    @Override
    public String getPositiveText() {
        return DensityUtil.getActivity(owner.view).getString(R.string.confirm);
    }

    @Override
    public String getMessage() {
        return "防卸载桌面已是最新版本";
    }
}
