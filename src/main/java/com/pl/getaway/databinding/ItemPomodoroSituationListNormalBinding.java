/*
 * Declares the data-binding base for a pomodoro situation list row. It holds thirteen public view
 * fields and a bindable view model. A concrete subclass, created through DataBindingUtil,
 * implements setViewModel to push model values into these views. The three-argument inflate fills
 * in the default binding component and delegates to the four-argument form. That form inflates the
 * row layout through ViewDataBinding.inflateInternal and casts the result to this type.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.pomodoro.PomodoroSituationItemViewModel;
import com.pl.getaway.view.TextView_AutoFit;

public abstract class ItemPomodoroSituationListNormalBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout actionSettings;

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TextView desc;

    @NonNull
    public final View divider;

    @NonNull
    public final SwitchCompat enableSwitch;

    @NonNull
    public final TextView_AutoFit name;

    @NonNull
    public final AppCompatTextView nextTimeDesc;

    @NonNull
    public final View separator;

    @NonNull
    public final AppCompatTextView situationNextTime;

    @NonNull
    public final TextView_AutoFit situationTitle;

    @NonNull
    public final AppCompatTextView statusText;

    @NonNull
    public final AppCompatTextView stopAction;

    @Bindable
    public PomodoroSituationItemViewModel mViewModel;

    /**
     * _bindingComponent, _root and _localFieldCount go to ViewDataBinding, which uses the count to
     * size the tracking of observed fields. The header and state layouts are accepted but not
     * stored.
     */
    public ItemPomodoroSituationListNormalBinding(Object _bindingComponent, View _root,
            int _localFieldCount, LinearLayout actionSettings, RelativeLayout container,
            LinearLayout contentLayout, TextView desc, View divider,
            SwitchCompat enableSwitch, LinearLayout headerLayout, TextView_AutoFit name,
            AppCompatTextView nextTimeDesc, View separator, AppCompatTextView situationNextTime,
            TextView_AutoFit situationTitle, LinearLayout stateLayout, AppCompatTextView statusText,
            AppCompatTextView stopAction) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionSettings = actionSettings;
        this.container = container;
        this.contentLayout = contentLayout;
        this.desc = desc;
        this.divider = divider;
        this.enableSwitch = enableSwitch;
        this.name = name;
        this.nextTimeDesc = nextTimeDesc;
        this.separator = separator;
        this.situationNextTime = situationNextTime;
        this.situationTitle = situationTitle;
        this.statusText = statusText;
        this.stopAction = stopAction;
    }

    /**
     * Implemented by the concrete binding; it accepts null.
     */
    public abstract void setViewModel(@Nullable PomodoroSituationItemViewModel viewModel);

    @NonNull
    public static ItemPomodoroSituationListNormalBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Passing DataBindingUtil.getDefaultComponent keeps any app-wide binding component in use
        // without the caller supplying one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Marked deprecated; callers are expected to use the overload without the component argument.
     */
    @Deprecated
    @NonNull
    public static ItemPomodoroSituationListNormalBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // inflateInternal inflates the row layout and returns the matching binding, which this
        // cast assumes belongs to this class.
        return (ItemPomodoroSituationListNormalBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_pomodoro_situation_list_normal, root, attachToRoot, component);
    }
}
