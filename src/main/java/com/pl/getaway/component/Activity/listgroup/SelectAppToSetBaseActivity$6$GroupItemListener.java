package com.pl.getaway.component.Activity.listgroup;

import android.text.TextUtils;

import com.pl.getaway.component.Activity.listgroup.item.GroupNormalWithDetailItem;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.component.fragment.punishview.PunishWhiteListDefaultSettingCard;
import com.pl.getaway.situation.BaseSituationHandler;
import com.pl.getaway.util.WePayManager;

import app.shared.ComparableWhiteList;
import app.shared.CollectionUtil;

import java.util.List;

/**
 * Handles taps on group rows in the dialog: it toggles selection in select mode, or shows usage
 * otherwise. Non-members may only act on the basic group, the one with createId 1.
 */
public class SelectAppToSetBaseActivity$6$GroupItemListener implements GroupNormalWithDetailItem.ItemActionListener<ComparableWhiteList> {
    public final SelectAppToSetBaseActivity$6 parentBuilder;

    public SelectAppToSetBaseActivity$6$GroupItemListener(SelectAppToSetBaseActivity$6 parentBuilder) {
        this.parentBuilder = parentBuilder;
    }

    @Override
    public void onItemClick(ComparableWhiteList item) {
        if (item.getCreateId().longValue() == 1L || WePayManager.getInstance().isMember()) {
            if (parentBuilder.selectMode) {
                // Deselecting clears the select-all box. selectAllFlag is set to false around
                // setChecked so the listener does not re-select everything.
                if (SelectAppToSetBaseActivity$6.getSelectedItems(this.parentBuilder).contains(item)) {
                    SelectAppToSetBaseActivity$6.getSelectedItems(this.parentBuilder).remove(item);
                    this.parentBuilder.selectAllFlag = false;
                    this.parentBuilder.selectAllBox.setChecked(false);
                    this.parentBuilder.selectAllFlag = true;
                } else {
                    SelectAppToSetBaseActivity$6.getSelectedItems(this.parentBuilder).add(item);
                }
                SelectAppToSetBaseActivity$6.refreshItems(this.parentBuilder);
                SelectAppToSetBaseActivity$6.getGroupAdapter(this.parentBuilder).notifyDataSetChanged();
                return;
            }

            // In view mode the dialog lists the situations using this group. Its edit action
            // removes the item and closes the dialog.
            List<BaseSituationHandler> handlers = this.parentBuilder.owner.getUsageSituations(item);
            String title = "";
            if (TextUtils.isEmpty(item.getName())) {
                title = "【未命名" + parentBuilder.owner.groupName + "】使用情况";
            } else {
                title = parentBuilder.owner.groupName + "-" + "【" + item.getName() + "】使用情况";
            }
            String message = "";
            if (CollectionUtil.isEmpty(handlers)) {
                message = "目前没有任务任务使用这条" + parentBuilder.owner.groupName;
            } else {
                message = "以下任务正在在使用这条" + parentBuilder.owner.groupName;
            }
            PunishWhiteListDefaultSettingCard.showEffectDialogNoCallback(
                    parentBuilder.owner,
                    handlers,
                    title,
                    message,
                    null,
                    () -> doNothing(),
                    "编辑" + parentBuilder.owner.groupName,
                    () -> removeAndDismiss(item));
            return;
        }
        // 非会员编辑非基础组合时，提示开通会员
        VipDescHelper.showDescDialogWithButton(
                this.parentBuilder.owner,
                VipDescHelper.PurchaseSource.TYPE_GET_VIP,
                VipDescHelper.VipItemType.punish_view_white_list_bind_job,
                true,
                "编辑【基础" + parentBuilder.owner.groupName + "】",
                new SelectAppToSetBaseActivity$6$GroupItemListener$OpenGetAwayCallback(this)
        );
    }

    /**
     * This deletes the group item itself through the owner and then dismisses the dialog. The list
     * is not rebuilt here.
     */
    private Boolean removeAndDismiss(ComparableWhiteList item) {
        this.parentBuilder.owner.deleteItem(item);
        SelectAppToSetBaseActivity$6.getDialog(this.parentBuilder).dismiss();
        return Boolean.TRUE;
    }

    public static void doNothing() {
    }

    @Override
    public void onItemLongClick(ComparableWhiteList punishWhiteList, int position) {
    }
}
