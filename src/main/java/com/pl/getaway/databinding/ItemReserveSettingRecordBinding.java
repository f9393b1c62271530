/*
 * Holds direct references to the CardView root and three TextViews of the reserve setting record
 * item. inflate builds the view tree and passes it to bind, which looks up each child by id in
 * turn. bind then either constructs the binding or fails with the name of the first id it could
 * not find.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;

/**
 * All fields are final and set once in the constructor, so a binding always points at the views it
 * was built from.
 */
public final class ItemReserveSettingRecordBinding implements ViewBinding {
    @NonNull
    public final CardView rootView;

    @NonNull
    public final TextView settingDesc;

    @NonNull
    public final TextView settingTime;

    @NonNull
    public final TextView settingType;

    public ItemReserveSettingRecordBinding(@NonNull CardView rootView,
            @NonNull TextView settingDesc, @NonNull TextView settingTime,
            @NonNull TextView settingType) {
        this.rootView = rootView;
        this.settingDesc = settingDesc;
        this.settingTime = settingTime;
        this.settingType = settingType;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemReserveSettingRecordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and adds the view by hand, so the parent still supplies layout params
        // during inflation. When attachToParent is true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.item_reserve_setting_record, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemReserveSettingRecordBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: each failed lookup breaks out with id still holding the missing view's
        // id, so the exception below names exactly that view.
        missingId: {
            id = R.id.setting_desc;
            TextView settingDesc = ViewBindings.findChildViewById(rootView, id);
            if (settingDesc == null) {
                break missingId;
            }

            id = R.id.setting_time;
            TextView settingTime = ViewBindings.findChildViewById(rootView, id);
            if (settingTime == null) {
                break missingId;
            }

            id = R.id.setting_type;
            TextView settingType = ViewBindings.findChildViewById(rootView, id);
            if (settingType == null) {
                break missingId;
            }

            // Casts the root to CardView, so a root of any other type throws ClassCastException.
            return new ItemReserveSettingRecordBinding((CardView) rootView, settingDesc,
                    settingTime, settingType);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
