/*
 * Callback pair for configuring a Dialog.Builder and for learning when the dialog has closed.
 */
package com.pl.getaway.view;

public interface DialogBuilderCallback {
    public void configure(Dialog.Builder builder);

    public void onClosed();
}
