/*
 * Declares the data-binding class for the all-day punishment card: one root layout, four switch
 * rows and three text views, plus a bindable view model. Unlike the other bindings here, it
 * extends ViewDataBinding. Inflation runs through the data-binding framework, not a hand-written
 * bind, and setViewModel is left for a concrete subclass. The three-argument inflate adds the
 * default binding component and forwards to the four-argument form, which passes this card's
 * layout to inflateInternal.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pl.getaway.component.fragment.punish.PunishSettingCardAdvanceViewModel;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.SwitchTextView;

public abstract class CardPunishSettingAllDayBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final SwitchTextView firstSwitch;

  @NonNull
  public final AppCompatTextView firstText;

  @NonNull
  public final SwitchTextView secondSwitch;

  @NonNull
  public final AppCompatTextView secondText;

  @NonNull
  public final SwitchTextView thirdSwitch;

  @NonNull
  public final AppCompatTextView thirdText;

  @NonNull
  public final SwitchTextView fourthSwitch;

  /**
   * The variable bound to the layout. It is null until setViewModel is called, and expressions in
   * the layout read from it.
   */
  @Bindable
  public PunishSettingCardAdvanceViewModel mViewModel;

  public CardPunishSettingAllDayBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout root, SwitchTextView firstSwitch,
      AppCompatTextView firstText, SwitchTextView secondSwitch, AppCompatTextView secondText,
      SwitchTextView thirdSwitch, AppCompatTextView thirdText, SwitchTextView fourthSwitch) {
    // The binding component, the root view and the local field count go to ViewDataBinding, which
    // uses them to manage observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.firstSwitch = firstSwitch;
    this.firstText = firstText;
    this.secondSwitch = secondSwitch;
    this.secondText = secondText;
    this.thirdSwitch = thirdSwitch;
    this.thirdText = thirdText;
    this.fourthSwitch = fourthSwitch;
  }

  /**
   * Implemented by the concrete binding. It stores the model and schedules the layout expressions
   * to be re-evaluated. A null model is allowed.
   */
  public abstract void setViewModel(@Nullable PunishSettingCardAdvanceViewModel viewModel);

  @NonNull
  public static CardPunishSettingAllDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component set through DataBindingUtil, so callers that do not provide one still get
    // any configured binding adapters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CardPunishSettingAllDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the card layout and returns the binding cast to this type. When
    // attachToRoot is true, the view is added to root.
    return ViewDataBinding.<CardPunishSettingAllDayBinding>inflateInternal(inflater, R.layout.card_punish_setting_all_day, root, attachToRoot, component);
  }
}
