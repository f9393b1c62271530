/*
 * Receives the launcher update check result. A false value shows LauncherUpToDateDialog from the
 * clicked view's activity; a true value, errors and completion do nothing here.
 */
package com.pl.getaway.component.Activity.antiuninstall;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.pl.getaway.util.DialogUtil;

import app.shared.DensityUtil;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

public class LauncherUpdateObserver implements Observer<Boolean> {
    public final View view;

    public LauncherUpdateObserver(DefaultLauncherItemActions defaultLauncherItemActions, View view) {
        this.view = view;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Boolean value) {
        if (!value) {
            DialogUtil.showCallbackDialog((AppCompatActivity) (DensityUtil.getActivity(view)), new LauncherUpToDateDialog(this));
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
