package com.pl.getaway.util;

import com.pl.getaway.component.Activity.help.CommonProblemActivity;
import com.pl.getaway.getaway.fast.R;

/**
 * The help dialog that explains per-task strictness; its neutral button opens a video help page.
 */
public class DialogUtil$16$ModeClickListener$VideoHelpItem extends DialogUtil.DefaultDialogCallback {
    public final DialogUtil$16$ModeClickListener owner;

    public DialogUtil$16$ModeClickListener$VideoHelpItem(DialogUtil$16$ModeClickListener listener) {
        owner = listener;
    }

    @Override
    public String getPositiveText() {
        return owner.owner.activity.getString(R.string.confirm_known);
    }

    @Override
    public String getNeutralText() {
        return "视频说明";
    }

    @Override
    public String getTitle() {
        return "定制任务的屏保强度";
    }

    @Override
    public String getMessage() {
        return "若选择【跟随全局设置】，会根据“屏保设置”->“屏保强度”设置页面中的设置执行。\n" +
                "\n" +
                "高级会员可以选择其他项，给不同的任务设置不同的屏保强度";
    }

    @Override
    public void onNeutralClick() {
        // The neutral button opens the help page in CommonProblemActivity, using the owning
        // dialog's activity.
        CommonProblemActivity.startWithUrl(owner.owner.activity, "https://www.yuque.com/example-team/xa82bq/lxfuwd");
    }
}
