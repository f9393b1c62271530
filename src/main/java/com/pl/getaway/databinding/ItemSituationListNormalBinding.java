/*
 * Declares the data-binding contract for the situation list row: typed fields for the root, the
 * switch and three text views, the view-model variable, and static inflaters. inflateInternal
 * creates the concrete ItemSituationListNormalBindingImpl for the item_situation_list_normal
 * layout. Callers set a SituationItemViewModel, and that subclass copies its values into these
 * views.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.SituationItemViewModel;

public abstract class ItemSituationListNormalBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final SwitchCompat toggleSwitch;

  @NonNull
  public final AppCompatTextView detailText;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView summaryText;

  /**
   * The current view model. setViewModel in the implementation writes it and executeBindings reads
   * it; it stays null until one is set.
   */
  @Bindable
  public SituationItemViewModel mViewModel;

  /**
   * Called by the implementation with views already resolved; _localFieldCount is the number of
   * observable slots the subclass registers listeners in.
   */
  public ItemSituationListNormalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout root, SwitchCompat toggleSwitch, AppCompatTextView detailText,
      LinearLayout situationDescribeLl, AppCompatTextView titleText,
      AppCompatTextView situationDescribeTo, AppCompatTextView summaryText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.toggleSwitch = toggleSwitch;
    this.detailText = detailText;
    this.titleText = titleText;
    this.summaryText = summaryText;
  }

  /**
   * Implemented to store the model, observe it and schedule a rebind; a null model leaves the
   * texts null and the switch unchecked on the next pass.
   */
  public abstract void setViewModel(@Nullable SituationItemViewModel viewModel);

  /**
   * Uses the default DataBindingComponent; when attachToParent is true the inflated root is added
   * to parent.
   */
  @NonNull
  public static ItemSituationListNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the layout and lets the data-binding library create the generated subclass for it;
   * component is passed on to it unchanged.
   */
  @Deprecated
  @NonNull
  public static ItemSituationListNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ItemSituationListNormalBinding>inflateInternal(inflater, R.layout.item_situation_list_normal, parent, attachToParent, component);
  }
}
