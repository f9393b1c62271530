package com.pl.getaway.component.Activity.listgroup;

import com.pl.getaway.component.Activity.getaway.GetAwayActivity;

import app.shared.Callback;
import app.shared.GetAwayRequest;

/**
 * Opens the main GetAway screen from the membership prompt and closes the selection activity.
 */
public class SelectAppToSetBaseActivity$6$GroupItemListener$OpenGetAwayCallback implements Callback {
    public final SelectAppToSetBaseActivity$6$GroupItemListener itemListener;

    public SelectAppToSetBaseActivity$6$GroupItemListener$OpenGetAwayCallback(SelectAppToSetBaseActivity$6$GroupItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void call() {
        // The owner activity starts the target and is then finished, so back navigation does not
        // return here.
        GetAwayActivity.start(this.itemListener.parentBuilder.owner, new GetAwayRequest());
        this.itemListener.parentBuilder.owner.finish();
    }
}
