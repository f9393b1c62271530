/*
 * Hosts a custom Dialog in an androidx DialogFragment and hands its button clicks and lifecycle
 * events to a single Callback. newInstance stores the callback. onCreateDialog asks it to build
 * the Dialog and wires all three action buttons to buttonClickListener, which routes each click by
 * the view id. The callback survives recreation only if it is Parcelable: onSaveInstanceState
 * stores it and onCreate reads it back.
 */
package com.pl.getaway.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;

public class DialogFragment extends androidx.fragment.app.DialogFragment {
    public Callback callback;
    /**
     * Cleared by dismissWithoutNotify so the next onDismiss skips the callback; nothing sets it
     * back to true.
     */
    public boolean dismissOnDismiss = true;

    public View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (callback == null) return;

            // Buttons are told apart by comparing the clicked view's id with Dialog's action
            // constants.
            if (v.getId() == Dialog.ACTION_POSITIVE) {
                callback.onConfirmClick(DialogFragment.this);
            } else if (v.getId() == Dialog.ACTION_NEUTRAL) {
                callback.onExtraClick(DialogFragment.this);
            } else if (v.getId() == Dialog.ACTION_NEGATIVE) {
                callback.onCancelClick(DialogFragment.this);
            }
        }
    };

    public static DialogFragment newInstance(Callback callback) {
        DialogFragment fragment = new DialogFragment();
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        callback.onCancel(dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && callback == null) {
            // Restores the callback only when none was passed in; the key matches the one used in
            // onSaveInstanceState.
            callback = (Callback) savedInstanceState.getParcelable("arg_builder");
        }
    }

    @Override
    public void onDestroyView() {
        android.app.Dialog dialog = getDialog();
        // Only the custom Dialog type is dismissed immediately, before the base class destroys the
        // view.
        if (dialog != null && dialog instanceof Dialog) {
            ((Dialog) dialog).dismissImmediately();
        }
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissOnDismiss) {
            callback.onDismiss(dialog);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A callback that isn't Parcelable is not saved, so after recreation callback stays null
        // and onCreateDialog falls back to a bare Dialog.
        if (callback != null && callback instanceof Parcelable) {
            outState.putParcelable("arg_builder", (Parcelable) callback);
        }
    }

    /**
     * Closes the dialog without calling the callback's onDismiss.
     */
    public void dismissWithoutNotify() {
        dismissOnDismiss = false;
        dismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog;
        if (callback == null) {
            dialog = new Dialog(getActivity());
        } else {
            dialog = callback.createDialog(getActivity());
        }
        dialog.positiveActionClickListener(buttonClickListener)
                .negativeActionClickListener(buttonClickListener)
                .neutralActionClickListener(buttonClickListener);
        return dialog;
    }

    public interface Callback {
        void onDismiss(DialogInterface dialog);

        void onCancel(DialogInterface dialog);

        Dialog createDialog(Context context);

        void onConfirmClick(DialogFragment dialog);

        void onExtraClick(DialogFragment dialog);

        void onCancelClick(DialogFragment dialog);
    }
}
