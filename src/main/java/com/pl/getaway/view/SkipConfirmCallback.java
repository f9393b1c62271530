/*
 * Supplies the texts and the confirm action of the warning shown when a skip costs more than the
 * remaining points. Confirming runs the same close, skip, tag save and analytics steps as
 * SkipPunishDialog's direct path.
 */
package com.pl.getaway.view;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DialogUtil;

import app.shared.Analytics;

public class SkipConfirmCallback extends DialogUtil.DefaultDialogCallback {
    public final SkipPunishDialog dialog;

    public SkipConfirmCallback(SkipPunishDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public String getTitle() {
        return dialog.punishView.context.getString(R.string.attention_title);
    }

    @Override
    public String getMessage() {
        // Only costs[0] is shown as the price; newlines become <br /> so the HTML message keeps
        // its breaks.
        return ("跳过屏保需要<font color=\"#279B5E\"><b>" + dialog.costs[0] + "</b></font>积分\n"
                + "而当前仅剩余<font color=\"#FF0000\"><b>" + dialog.remainingPoints + "</b></font>积分\n\n"
                + "积分大于0时才能透支积分跳过，<font color=\"#FF0000\"><b>请务必留到紧急的情况下使用！</b></font>\n\n"
                + "确认跳过屏保吗？").replace("\n", "<br />");
    }

    @Override
    public String getPositiveText() {
        return dialog.punishView.context.getString(R.string.confirm_skip);
    }

    @Override
    public String getNegativeText() {
        return dialog.punishView.context.getString(R.string.cancel);
    }

    @Override
    public void onPositiveClick() {
        dialog.punishView.onClosed();
        // The reason is read from the dialog at click time, so it is the one chosen before this
        // warning opened.
        PunishView.invokeSkipPunish(dialog.punishView, SkipPunishDialog.getReason(dialog));
        dialog.saveTagIfChanged();
        Analytics.onEvent("click__confirm_skip_punish");
    }
}
