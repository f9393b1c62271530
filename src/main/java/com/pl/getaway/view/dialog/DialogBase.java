/*
 * Builds an AlertDialog without a title. setOnShowListener only stores the listener, and it is
 * called on show only after registerShowListener installs the dialog as the real listener.
 */
package com.pl.getaway.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

import com.pl.getaway.getaway.fast.R;

public class DialogBase extends AlertDialog implements DialogInterface.OnShowListener {

    public DialogBase(Context context, boolean rounded_big, int style) {
        // A style of 0 picks the big rounded theme when rounded_big is set, otherwise 0, the
        // context's default dialog theme.
        super(context, style == 0 ? (rounded_big ? R.style.Theme_AppCompat_Light_Dialog_Alert_Roundedbig : 0) : style);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public final void registerShowListener(){
        super.setOnShowListener(this);
    }

    public void useCustomView(View view){
        setView(view);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The field is read at show time, so setOnShowListener may come before or after
        // registerShowListener.
        DialogInterface.OnShowListener os = showListener;
        if(os != null){
            os.onShow(dialog);
        }
    }

    public DialogInterface.OnShowListener showListener;

    @Override
    public final void setOnShowListener(DialogInterface.OnShowListener listener) {
        showListener = listener;
    }
}
