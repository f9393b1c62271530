package com.pl.getaway.component.fragment.labs.page;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.SimpleDialog;
import com.pl.getaway.view.WheelViewDialogUtil;

import app.shared.DiyUninstallItem;
import app.shared.PunishState;
import app.shared.ToastUtil;

import java.util.List;

class DiyUninstallListActivity$8 extends SimpleDialog.Builder {
    public final DiyUninstallListActivity activity;
    public final List items;

    public DiyUninstallListActivity$8(DiyUninstallListActivity activity, int position, List items) {
        super(position);
        this.activity = activity;
        this.items = items;
    }

    /**
     * Sets the punish type on every non-header item, then leaves select mode and redraws the list.
     */
    public final void applyPunishType(int phase) {
        for (DiyUninstallItem item : (List<DiyUninstallItem>) items) {
            if (item.isHeader)
                continue;
            item.pageUninstall.setPunishType(phase);
        }
        DiyUninstallListActivity.setSelectMode(activity, false);
        activity.adapter.setSelectMode(false);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onNegativeActionClicked(DialogFragment dialogFragment) {
        super.onNegativeActionClicked(dialogFragment);
    }

    @Override
    public void onPositiveActionClicked(final DialogFragment dialogFragment) {
        // Index 0 stores -1, index 2 stores 0, any other index asks for a duration in seconds.
        final int phase = getSelectedIndex();
        // Bail out quietly when the toolbar cannot run delayed tasks.
        if(!DelayTaskUtil.canRunTask(activity.toolbar))
            return;
        //在执行的时候，不允许操作。
        if (PunishState.isPunishing()) {
            ToastUtil.show(activity.toolbar, R.string.detail_set_set_in_punish);
            return;
        }
        if (phase == 0) {
            applyPunishType(-1);
        } else if (phase == 2) {
            applyPunishType(0);
        } else {
            // The picker starts at 0 h 0 m 30 s; the result arrives later through the listener,
            // after this dialog has already closed.
            WheelViewDialogUtil.showThreeWheelPicker(activity, "请选择屏保时长", "屏蔽页面屏保中会屏蔽所有操作，不能暂停、不能跳过、不能使用白名单", 0, 0, 30, new DiyUninstallListActivity$8$DurationPickerListener(this));
        }

        super.onPositiveActionClicked(dialogFragment);
    }

    @Override
    public void onBuildDone(Dialog dialog) {
        dialog.layoutParams(-1, -2);
    }
}
