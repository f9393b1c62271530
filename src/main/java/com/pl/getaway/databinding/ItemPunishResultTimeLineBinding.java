/*
 * Holds a RelativeLayout root as a ViewBinding; getRoot returns the public rootLayout field as
 * last assigned.
 */
package com.pl.getaway.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 以时间轴形式显示惩罚结果
 */

public final class ItemPunishResultTimeLineBinding implements ViewBinding {

    @NonNull
    public RelativeLayout rootLayout;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }
}
