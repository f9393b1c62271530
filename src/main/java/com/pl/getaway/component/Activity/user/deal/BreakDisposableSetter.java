/*
 * Receives the Disposable passed to the connectivity subscriber that
 * BreakDealCallback.watchConnectivity builds, and stores it on that callback's checker; the
 * message is ignored.
 */
package com.pl.getaway.component.Activity.user.deal;

import app.shared.BiConsumer;
import io.reactivex.disposables.Disposable;

public class BreakDisposableSetter implements BiConsumer<Disposable, String> {
    public final BreakDealCallback callback;

    public BreakDisposableSetter(BreakDealCallback callback) {
        this.callback = callback;
    }

    @Override
    public void call(Disposable disposable, String message) {
        DealBreakChecker.setBreakDisposable(callback.checker, disposable);
    }
}
