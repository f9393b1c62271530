/*
 * Declares the typed view fields and model slot for a white-noise list item, plus inflate helpers
 * that build it from R.layout.item_white_noise_list_normal through
 * ViewDataBinding.inflateInternal. The concrete subclass supplies the views from its bindings
 * array and implements setViewModel, which stores mViewModel and schedules a rebind.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pl.getaway.component.fragment.whitenoise.WhiteNoiseListItemViewModel;
import com.pl.getaway.getaway.fast.R;

public abstract class ItemWhiteNoiseListNormalBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout itemRoot;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final View playingFlag;

  @NonNull
  public final AppCompatImageView startPlay;

  @NonNull
  public final AppCompatTextView thirdNoise;

  @NonNull
  public final AppCompatTextView secondNoise;

  @NonNull
  public final AppCompatTextView otherNoise;

  /**
   * Current model, null until setViewModel runs; the subclass's setViewModel writes it and
   * announces the change with notifyPropertyChanged.
   */
  @Bindable
  public WhiteNoiseListItemViewModel mViewModel;

  /**
   * _localFieldCount sizes the base class's table of observable listener slots; the subclass
   * passes 5.
   */
  public ItemWhiteNoiseListNormalBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout itemRoot, AppCompatTextView name, View playingFlag,
      AppCompatImageView startPlay, AppCompatTextView thirdNoise, AppCompatTextView secondNoise,
      AppCompatTextView otherNoise) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemRoot = itemRoot;
    this.name = name;
    this.playingFlag = playingFlag;
    this.startPlay = startPlay;
    this.thirdNoise = thirdNoise;
    this.secondNoise = secondNoise;
    this.otherNoise = otherNoise;
  }

  public abstract void setViewModel(@Nullable WhiteNoiseListItemViewModel viewModel);

  @NonNull
  public static ItemWhiteNoiseListNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, then defers to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemWhiteNoiseListNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The cast assumes the layout's binding is of this type; attachToRoot decides whether the
    // inflated view is added to root.
    return (ItemWhiteNoiseListNormalBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.item_white_noise_list_normal, root, attachToRoot, bindingComponent);
  }
}
