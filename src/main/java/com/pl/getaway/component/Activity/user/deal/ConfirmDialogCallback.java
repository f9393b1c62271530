/*
 * Supplies the texts for the confirmation dialog UsageTypeDialog shows after an app category is
 * picked as the limited target: a localized confirm button and attention title from resources, and
 * a fixed message string.
 */
package com.pl.getaway.component.Activity.user.deal;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DialogUtil;

public class ConfirmDialogCallback extends DialogUtil.DefaultDialogCallback{
    public final UsageTypeDialog owner;

    public ConfirmDialogCallback(UsageTypeDialog owner) {
        this.owner = owner;
    }

    @Override
    public String getPositiveText() {
        return owner.activity.getString(R.string.confirm);
    }

    @Override
    public String getTitle() {
        return owner.activity.getString(R.string.attention_title);
    }

    @Override
    public String getMessage() {
        return "为了避免产生漏洞，限制【APP分类】的使用量后，在戒机保证金生效期间将禁止修改此APP分类";
    }
}
