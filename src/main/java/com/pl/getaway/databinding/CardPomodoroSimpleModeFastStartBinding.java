/*
 * Exposes rootLayout as the RelativeLayout root view that the ViewBinding interface requires
 * through getRoot.
 */
package com.pl.getaway.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CardPomodoroSimpleModeFastStartBinding implements ViewBinding {
    @NonNull
    public RelativeLayout rootLayout;
    
    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }

}
