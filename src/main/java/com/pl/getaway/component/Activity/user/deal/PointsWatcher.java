/*
 * Mirror of LockedPointsWatcher for the points field. A value above the owned-points limit or
 * maxPoints is replaced by that cap. An accepted value sets the locked-points field to maxPoints
 * minus that value. Empty or non-numeric text counts as 0.
 */
package com.pl.getaway.component.Activity.user.deal;

import android.text.Editable;
import android.text.TextWatcher;

public class PointsWatcher implements TextWatcher {
    private final RefundDialogBuilder dialog;
    private final int limit;

    public PointsWatcher(RefundDialogBuilder builder, int limit) {
        this.dialog = builder;
        this.limit = limit;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int points = 0;
        try {
            points = Integer.parseInt(s.toString());
        } catch (NumberFormatException e) {
        }
        // Equal values return at once, which ends the back-and-forth between the two watchers. For
        // example, maxPoints 100 and a typed 30 give 70 locked; the locked watcher then sees 70
        // and stops.
        if (points == dialog.selectedPoints)
            return;
        if (points > limit) {
            dialog.selectPoints.setText(limit + "");
            RefundDialogBuilder.refreshSelection(dialog);
        } else if (points > RefundDialogBuilder.getMaxPoints(dialog)) {
            dialog.selectPoints.setText(RefundDialogBuilder.getMaxPoints(dialog) + "");
            RefundDialogBuilder.refreshSelection(dialog);
        } else {
            dialog.selectedPoints = points;
            dialog.selectedLockedPoints = RefundDialogBuilder.getMaxPoints(dialog) - dialog.selectedPoints;
            dialog.selectLockedPoints.setText(dialog.selectedLockedPoints + "");
            RefundDialogBuilder.refreshSelection(dialog);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
