/*
 * Supplies the hint dialog's confirm-button text and its message. Both are read as string
 * resources from the activity held by the FilterHintClickListener that created it, and all other
 * dialog behaviour comes from DialogUtil.DefaultDialogCallback.
 */
package com.pl.getaway.component.fragment.whitenoise;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DialogUtil;

public class FilterHintDialogConfig extends DialogUtil.DefaultDialogCallback {
    public final FilterHintClickListener listener;

    public FilterHintDialogConfig(FilterHintClickListener ref) {
        this.listener = ref;
    }

    @Override
    public String getPositiveText() {
        return listener.activity.getString(R.string.confirm_known);
    }

    @Override
    public String getMessage() {
        return listener.activity.getString(R.string.white_noise_comes_from_little_sleep_msg);
    }
}
