/*
 * Exposes a RelativeLayout as a ViewBinding root; nothing here assigns the public field, so
 * getRoot returns whatever was stored.
 */
package com.pl.getaway.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CardPomodoroFastStartBinding implements ViewBinding{
    @NonNull
    public RelativeLayout root;
    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }
}
