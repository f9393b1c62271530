/*
 * Keeps the locked-points field of a RefundDialogBuilder in step with the points field, so that
 * the two add up to the builder's maxPoints. Input above limit or above maxPoints is replaced by
 * that cap, which fires this watcher again with the capped value. Empty or non-numeric text counts
 * as 0.
 */
package com.pl.getaway.component.Activity.user.deal;

import android.text.Editable;
import android.text.TextWatcher;

public class LockedPointsWatcher implements TextWatcher {
    private final RefundDialogBuilder dialog;
    private final int limit;

    public LockedPointsWatcher(RefundDialogBuilder builder, int limit) {
        this.dialog = builder;
        this.limit = limit;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int lockedPoints = 0;
        try {
            lockedPoints = Integer.parseInt(s.toString());
        } catch (NumberFormatException e) {
        }
        // Stops the loop that setText causes: when the partner watcher or a cap writes back the
        // current selection, nothing more happens. Example: maxPoints 100, limit 60, the user
        // types 80; the text becomes 60, the second call stores 60 and sets the points field to
        // 40.
        if (lockedPoints == dialog.selectedLockedPoints)
            return;
        if (lockedPoints > limit) {
            dialog.selectLockedPoints.setText(limit + "");
            RefundDialogBuilder.refreshSelection(dialog);
        } else if (lockedPoints > RefundDialogBuilder.getMaxPoints(dialog)) {
            dialog.selectLockedPoints.setText(RefundDialogBuilder.getMaxPoints(dialog) + "");
            RefundDialogBuilder.refreshSelection(dialog);
        } else {
            dialog.selectedLockedPoints = lockedPoints;
            dialog.selectedPoints = RefundDialogBuilder.getMaxPoints(dialog) - dialog.selectedLockedPoints;
            dialog.selectPoints.setText(dialog.selectedPoints + "");
            RefundDialogBuilder.refreshSelection(dialog);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
