/*
 * Handles taps on a whitelist in the picker dialog. The list with create id 1 is open to everyone,
 * and the others need membership. A tap sets the task's whitelist id, dismisses the dialog and
 * redraws the summary; a non-member sees a VIP dialog whose callback leaves for the main page.
 */
package com.pl.getaway.component.Activity;

import com.pl.getaway.component.Activity.listgroup.item.GroupNormalItem;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.db.setting.PunishWhiteListSaver;
import com.pl.getaway.util.WePayManager;

public class WhiteListItemListener implements GroupNormalItem.ItemActionListener<PunishWhiteListSaver> {
    public final WhiteListDialogBuilder builder;

    public WhiteListItemListener(WhiteListDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onItemClick(PunishWhiteListSaver saver) {
        // The create id, not a row position, is stored in the handler, and refreshWhiteListText
        // later loads the whitelist by that id.
        if (saver.getCreateId() == 1 || WePayManager.getInstance().isMember()) {
            // 设置到番茄设置的白名单
            builder.activity.pomoHandler.setPunishWhiteId(saver.getCreateId());
            builder.dialog.dismiss();
            builder.activity.refreshWhiteListText();
        } else {
            VipDescHelper.showDescDialogWithButton(
                    builder.activity,
                    VipDescHelper.PurchaseSource.TYPE_GET_VIP,
                    VipDescHelper.VipItemType.punish_view_white_list_bind_job,
                    true,
                    "编辑【基础屏保白名单】",
                    new VipRequiredCallback(this)
            );
        }
    }

    /**
     * Long presses do nothing here.
     */
    @Override
    public void onItemLongClick(PunishWhiteListSaver saver, int position) {
    }
}
