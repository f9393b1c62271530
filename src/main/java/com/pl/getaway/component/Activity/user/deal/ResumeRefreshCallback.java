/*
 * Fallback refresh for a user coming back from the payment app. On the first resume, it waits 1 s
 * and checks refreshPending. If the payment flow has not reported back, it schedules a refresh 10
 * s later, which itself polls after 3 s more. The listener removes itself, so it runs only once.
 */
package com.pl.getaway.component.Activity.user.deal;

import android.content.Context;

import com.pl.getaway.component.Activity.BaseActivity;

import app.shared.DelayedRunner;

public class ResumeRefreshCallback extends BaseActivity.ActivityDestroyCallback {
    public final DealDialogHelper.DealMakeBuilder owner;
    public final Context context;

    public ResumeRefreshCallback(DealDialogHelper.DealMakeBuilder owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onResume() {
        DelayedRunner.postDelayed(() -> {
            if (!owner.refreshPending)
                DelayedRunner.postDelayed(() -> {
                    owner.scheduleRefresh(false, false);
                }, 10 * 1000L);
        }, 1000);
        ((BaseActivity) context).removeLifecycleListener(this);
    }
}
