/*
 * Declares typed fields for the sleep situation list row, the SleepSituationItemViewModel
 * variable, and inflaters that create the binding for item_sleep_situation_list_normal.
 * setViewModel is abstract; the concrete class that inflateInternal creates supplies it and pushes
 * view-model values into these views.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.sleep.SleepSituationItemViewModel;
import com.pl.getaway.view.TextView_AutoFit;

public abstract class ItemSleepSituationListNormalBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView titleText;

  /**
   * A plain View, held only so callers can reach it, for example to change its visibility.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final SwitchCompat toggleSwitch;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final TextView_AutoFit describeText;

  @NonNull
  public final AppCompatTextView timeText;

  @NonNull
  public final AppCompatTextView statusText;

  @NonNull
  public final LinearLayout detailLayout;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final TextView countText;

  /**
   * The current view model, null until setViewModel is called; the concrete class reads it when
   * binding.
   */
  @Bindable
  public SleepSituationItemViewModel mViewModel;

  /**
   * Receives views that are already resolved from the concrete class; _localFieldCount is the
   * number of observable slots that class uses. Only the views listed as fields are kept.
   */
  public ItemSleepSituationListNormalBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout root, TextView titleText, View divider,
      SwitchCompat toggleSwitch, LinearLayout leadingLayout, AppCompatTextView subtitleText,
      TextView_AutoFit describeText, LinearLayout trailingLayout, AppCompatTextView timeText,
      AppCompatTextView statusText, LinearLayout detailLayout, AppCompatImageView iconImage,
      TextView countText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.titleText = titleText;
    this.divider = divider;
    this.toggleSwitch = toggleSwitch;
    this.subtitleText = subtitleText;
    this.describeText = describeText;
    this.timeText = timeText;
    this.statusText = statusText;
    this.detailLayout = detailLayout;
    this.iconImage = iconImage;
    this.countText = countText;
  }

  public abstract void setViewModel(@Nullable SleepSituationItemViewModel viewModel);

  /**
   * Uses the default DataBindingComponent; when attachToParent is true the inflated root is added
   * to parent.
   */
  @NonNull
  public static ItemSleepSituationListNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the layout and lets the data-binding library create the generated subclass; component
   * is passed on unchanged.
   */
  @Deprecated
  @NonNull
  public static ItemSleepSituationListNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ItemSleepSituationListNormalBinding>inflateInternal(inflater, R.layout.item_sleep_situation_list_normal, parent, attachToParent, component);
  }
}
