/*
 * Turns the finished-job dialog into a share image. On click it captures job_done_layout with
 * CheckJobFragment.captureBitmap, hiding the share button, hint button and detail link while
 * drawing and showing them again afterwards. The bitmap then goes to ShareObserver.
 */
package com.pl.getaway.component.Activity.statistics;

import android.view.View;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.RxUtils;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.bubble.BubbleManager;

public class ShareClickListener implements View.OnClickListener {
    public final CheckJobDoneDialogBuilder this$1;
    public final Dialog val$dialogFragment;
    public final View val$shareButton;
    public final View val$hintButton;

    public ShareClickListener(CheckJobDoneDialogBuilder builder, Dialog dialog, View shareButton, View hintButton) {
        this.this$1 = builder;
        this.val$dialogFragment = dialog;
        this.val$shareButton = shareButton;
        this.val$hintButton = hintButton;
    }

    // The buttons are hidden while the dialog content is drawn into the shared bitmap.
    private void hideShareViews(View shareBt, View hintBt) {
        // Also dismisses the bubble registered under the share hint text before the capture.
        BubbleManager.getInstance().dismiss(this.this$1.this$0.getActivity().getString(R.string.share_to_show_off));
        shareBt.setVisibility(View.GONE);
        hintBt.setVisibility(View.GONE);
        CheckJobDoneDialogBuilder.getRealJobDetail(this.this$1).setVisibility(View.GONE);
    }

    /**
     * Runs after drawing and before the bitmap is emitted.
     */
    private void showShareViews(View hintBt, View shareBt) {
        hintBt.setVisibility(View.VISIBLE);
        shareBt.setVisibility(View.VISIBLE);
        CheckJobDoneDialogBuilder.getRealJobDetail(this.this$1).setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // ShareObserver.onSubscribe hands the subscription to the builder so that onDismiss can
        // dispose it.
        CheckJobFragment.captureBitmap(this.val$dialogFragment.findViewById(R.id.job_done_layout),
                () -> hideShareViews(this.val$shareButton, this.val$hintButton),
                () -> showShareViews(this.val$hintButton, this.val$shareButton))
                .subscribe(RxUtils.createFromSubscriber(new ShareObserver(this)));
    }
}
