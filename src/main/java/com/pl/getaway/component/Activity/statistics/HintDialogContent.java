/*
 * Supplies the message and the single acknowledge button of the job-tag help dialog.
 */
package com.pl.getaway.component.Activity.statistics;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DialogUtil;

public class HintDialogContent extends DialogUtil.DefaultDialogCallback {
    public final HintClickListener this$2;

    public HintDialogContent(HintClickListener hintClickListener) {
        super();
        this.this$2 = hintClickListener;
    }

    @Override
    public String getPositiveText() {
        // Resolves the string through the listener's builder and its fragment, so the fragment
        // must still be attached.
        return this.this$2.this$1.this$0.getString(R.string.confirm_known);
    }

    @Override
    public String getMessage() {
        return "对已经完成的任务可以添加标签、记录任务内容。\n在任务统计时可以按标签进行汇总统计。\n默认会把任务名当成任务标签。\n\n提示：添加标签后，小红点才会消失";
    }
}
